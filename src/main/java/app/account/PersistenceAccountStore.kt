/*
 * Keeps the list of remembered login accounts as one Gson JSON array under a single MmkvStore key.
 * Every method reads the whole list, changes it and writes it all back, matching entries by their
 * account field. addAccount adds at the end, while addOrUpdateAccount puts its entry at index 0,
 * which is what getFirstAccount returns.
 */
package app.account

import com.google.gson.reflect.TypeToken
import com.calrovik.islangpost.data.bean.PersistenceAccount
import storage.MmkvStore
import util.GsonUtil
import kotlin.jvm.JvmStatic

object PersistenceAccountStore {
    private const val ACCOUNT_KEY = "CONFIG_PERSISTENCE_ACCOUNT"

    @JvmStatic
    fun addAccount(account: String, password: String, grantType: String, name: String): PersistenceAccount {
        val persistenceAccount = PersistenceAccount()
        persistenceAccount.account = account
        persistenceAccount.pwd = password
        persistenceAccount.way = grantType
        persistenceAccount.uname = name
        // Any earlier entry for this account is dropped and the new one is added at the end. For
        // example, [a, b] with a added again becomes [b, a].
        val array = getAccounts()
        var index = 0
        for (pa in array) {
            if (pa.account == persistenceAccount.account) {
                // Removing inside the loop is fine because the loop breaks straight after.
                array.removeAt(index)
                // keep the stored name when no new one is given
                if (persistenceAccount.uname.isEmpty()) {
                    persistenceAccount.uname = pa.uname
                }
                break
            }
            index++
        }
        array.add(persistenceAccount)
        val json = GsonUtil.getGson().toJson(array)
        MmkvStore.putString(ACCOUNT_KEY, json)
        return persistenceAccount
    }

    @JvmStatic
    fun getFirstAccount(): PersistenceAccount? {
        val array = getAccounts()
        return if (array.size > 0) array[0] else null
    }

    @JvmStatic
    fun getAccounts(): ArrayList<PersistenceAccount> {
        // Each call parses a new list, so callers may change the result without touching the
        // stored data until they write it back.
        val json = MmkvStore.getString(ACCOUNT_KEY)
        if (json.isNullOrEmpty()) {
            return ArrayList<PersistenceAccount>()
        } else {
            val type = object : TypeToken<ArrayList<PersistenceAccount>>() {}.type
            return GsonUtil.getGson().fromJson(json, type)
        }
    }

    @JvmStatic
    fun addOrUpdateAccount(newPA: PersistenceAccount) {
        // Only password logins are kept here; other grant types are ignored.
        if ("password" != newPA.way)  return
        val array = getAccounts()
        var index = 0
        for (pa in array) {
            if (pa.account == newPA.account) {
                array.removeAt(index)
                break
            }
            index++
        }
        // Unlike addAccount, the old entry's name is not carried over, and the entry moves to the
        // front.
        array.add(0, newPA)
        val json = GsonUtil.getGson().toJson(array)
        MmkvStore.putString(ACCOUNT_KEY, json)
    }

    @JvmStatic
    fun addPasswordAccount(account:String,password:String,grantType:String,name:String) {
        if ("password" != grantType)  return
        val persistenceAccount = PersistenceAccount().apply {
            this.account  = account
            this.pwd      = password
            this.way      = grantType
            this.uname    = name
        }
        addOrUpdateAccount(persistenceAccount)
    }

    @JvmStatic
    fun updateAccountName(account: String,name: String) {
        val array = getAccounts()
        // Only the first matching entry is renamed, and nothing is written when there is no match.
        val item = array.find { it.account == account }
        item?.apply {
            this.uname = name
            val json = GsonUtil.getGson().toJson(array)
            MmkvStore.putString(ACCOUNT_KEY, json)
        }
    }

    @JvmStatic
    fun updateAccountPhone(currPhone:String,newPhone:String) {
        if(currPhone == newPhone) return
        val array = getAccounts()
        // The entry stored under the old phone now takes the new phone as its account; nothing is
        // written if no entry matches.
        val item = array.find { it.account == currPhone }
        item?.apply {
            this.account = newPhone
            val json = GsonUtil.getGson().toJson(array)
            MmkvStore.putString(ACCOUNT_KEY, json)
        }
    }

    @JvmStatic
    fun updateAccountPassword(account: String,password: String) {
        val array = getAccounts()
        val item = array.find { it.account == account }
        item?.apply {
            this.pwd = password
            val json = GsonUtil.getGson().toJson(array)
            MmkvStore.putString(ACCOUNT_KEY, json)
        }
    }


    fun removeAccount(account: String) {
        val array = getAccounts()
        // indexOfFirst gives -1 when there is no match, and takeIf skips the removal in that case.
        array.indexOfFirst { it.account == account }.takeIf { it != -1 }?.apply {
            array.removeAt(this)
        }
        // The list is written back even when nothing was removed.
        val json = GsonUtil.getGson().toJson(array)
        MmkvStore.putString(ACCOUNT_KEY, json)
    }

}
