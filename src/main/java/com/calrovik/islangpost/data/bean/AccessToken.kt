package com.calrovik.islangpost.data.bean

/**
 * 服务端发放的登录凭证，有效期单位为秒。
 */
data class AccessToken(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long,
    val refreshExpiresIn: Long
)
