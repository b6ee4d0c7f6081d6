/*
 * Keeps the token both in memory and in DataController.StateStore under one key, and writes both
 * on save.
 */
package com.calrovik.islangpost.data.account

import app.account.DataController

/**
 * 当前账号的登录凭证，存于 MMKV，读取后缓存在内存。
 */
object AccountManager {

    private const val TOKEN_KEY = "key_account_token"

    private var cachedToken: AccountToken? = null

    fun getToken(): AccountToken? {
        // While nothing is stored, the cache stays null, so every call reads the store again.
        if (cachedToken == null) {
            cachedToken = DataController.StateStore.restoreState(TOKEN_KEY, AccountToken::class.java, null)
        }
        return cachedToken
    }

    fun saveToken(token: AccountToken?) {
        cachedToken = token
        DataController.StateStore.saveState(TOKEN_KEY, AccountToken::class.java, token)
    }

    fun clear() = saveToken(null)
}
