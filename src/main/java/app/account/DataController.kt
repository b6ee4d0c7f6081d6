/*
 * Keeps the signed-in User in memory and persists it as JSON in MmkvStore under one key. getUser
 * loads it from the store on first use, the getters and updaters read or change that cached
 * object, and saveUser writes the cache and the store together. StateStore does the JSON
 * conversion, and clearing goes through saveUser(null). A changed phone is also passed on to
 * PersistenceAccountStore.
 */
package app.account

import com.calrovik.islangpost.data.bean.User
import storage.MmkvStore
import app.util2.LogUtil
import util.GsonUtil

/*
DataController 收敛了对数据的存储。
 */
object DataController {

    /**
     * Returns the object itself, so StateStore.clearUser reaches saveUser through it.
     */
    val INSTANCE: DataController get() = this


    /**
     * DataStore
     */

    private var cachedUser: User? = null

    /**
     * Loads from the store only while the cache is null. If nothing is stored or the JSON fails to
     * parse, the result stays null and the next call tries the store again.
     */
    fun getUser(): User? {
        if (null == cachedUser) {
            cachedUser =
                StateStore.restoreState(this.userKey, User::class.java, null)
        }
        return cachedUser
    }

    private val userKey = "key_user"


    /**
     * Java names the getters uidValue and penNameValue so they do not clash with the getUid() and
     * getPenName() functions below.
     */
    @get:JvmName("uidValue")
    val uid: Long get() = getUid()

    @get:JvmName("penNameValue")
    val penName: String get() = getPenName()

    fun getId(): Long = getUid()

    /**
     * Both clear and clearCache end in saveUser(null), which empties the cache and removes the
     * stored key.
     */
    fun clear() = StateStore.clearUser()

    fun clearCache() = StateStore.clearUser()

    /**
     * Returns 0 when there is no user, so callers cannot tell a missing user from a uid of 0.
     */
    fun getUid(): Long {
        return getUser()?.uid ?: 0
    }

    fun getPenName(): String {
        return getUser()?.penName ?: ""
    }

    fun getPhone(): String {
        return getUser()?.phone ?: ""
    }

    /**
     * Does nothing when there is no user; otherwise it changes the cached object and writes it
     * back.
     */
    fun updateIntegralTotal(integralTotal :Int){
        getUser()?.let { user ->
            user.integralTotal = integralTotal
            saveUser(user)
        }

    }

    fun updatePhone(newPhone :String){
        if(newPhone.isEmpty()) return
        var currPhone: String? = null
        // getUser has just filled cachedUser, so the object changed here is the same one that
        // saveUser writes below.
        getUser()?.apply{
            currPhone = this.phone
            this.phone = newPhone
        }
        // When there is no user, currPhone stays null and differs from newPhone, so saving and
        // updating accounts still go ahead.
        if(currPhone == newPhone) return
        saveUser(cachedUser)

        // keep the remembered login account in step with the new phone
        PersistenceAccountStore.updateAccountPhone(currPhone ?: "",newPhone);

    }


    /*
     * StateStore
     */

    object StateStore {

        private const val STATE_TAG = "DataController_DataState"

        /*
         * user
         */

        fun clearUser() {
            DataController.INSTANCE.saveUser(null)
        }


        fun <T> restoreState(
            key: String, clazz: Class<T>, defaultValue: T?
        ): T? {
            // The default is returned unchanged when the stored string is null or empty, or when
            // reading or parsing throws.
            var value: T? = defaultValue
            try {
                LogUtil.debug(STATE_TAG, "try restore instance state from store-for..." + clazz)
                val json = MmkvStore.getString(key)
                if (!json.isNullOrEmpty()) {
                    value = GsonUtil.getGson().fromJson(json, clazz)
                }
                LogUtil.debug(
                    STATE_TAG,
                    "try restore instance state from store-for-" + clazz + "=" + value + ", " + json
                )
            } catch (e: Exception) {
                LogUtil.debug(STATE_TAG, e.message)
            }

            return value
        }

        fun <T> saveState(
            key: String, clazz: Class<T>, value: T?
        ) {
            try {
                LogUtil.debug(STATE_TAG, "try save instance state into store-for..." + clazz)
                // A null value gives null JSON, which removes the key below instead of storing
                // anything.
                val json = if (null != value) GsonUtil.getGson().toJson(value) else null
                if (json.isNullOrEmpty()) {
                    MmkvStore.remove(key)
                    LogUtil.debug(STATE_TAG, "try save instance state into store-for" + clazz + " removed.")
                    return
                }

                // Writes only when the JSON differs from what is stored, so saving an unchanged
                // user costs one read and no write.
                val curString = MmkvStore.getString(key)
                if (json == curString) {
                    LogUtil.debug(STATE_TAG, "try save instance state into store-for" + clazz + " unneccesary.")
                } else {
                    MmkvStore.putString(key, json)
                    LogUtil.debug(
                        STATE_TAG,
                        "try save instance state into store-for" + clazz + "=" + value + ", " + json
                    )
                }
            } catch (e: Exception) {
                LogUtil.error(STATE_TAG, e.message)
            }

        }


    }


    /*
    Public
     */
    fun saveUser(user: User?) {
        // The cache is set before the write, so it holds the new value even when the store write
        // fails and only logs an error.
        cachedUser = user
        StateStore.saveState(this.userKey, User::class.java, user)
    }

}
