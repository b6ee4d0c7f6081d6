/*
 * Converts server lifetimes in seconds into absolute expiry times and tells whether a new login is
 * needed.
 */
package com.calrovik.islangpost.data.account

import com.calrovik.islangpost.data.bean.AccessToken

/**
 * 保存下来的登录凭证，过期时间在保存时换算成绝对时间（毫秒）。
 */
data class AccountToken(
    val accessToken: String?,
    val refreshToken: String?,
    val accessExpiresAt: Long,
    val refreshExpiresAt: Long
) {

    /** 刷新凭证也已过期，只能重新登录 */
    val isExpired: Boolean get() = System.currentTimeMillis() >= refreshExpiresAt

    /**
     * False for both null and empty strings.
     */
    val hasRefreshToken: Boolean get() = !refreshToken.isNullOrEmpty()

    companion object {

        // Example: expiresIn of 7200 seconds gives accessExpiresAt of now plus 7,200,000 ms.
        fun fromAccessToken(token: AccessToken): AccountToken {
            val now = System.currentTimeMillis()
            return AccountToken(token.accessToken, token.refreshToken,
                now + token.expiresIn * 1000, now + token.refreshExpiresIn * 1000)
        }
    }
}
