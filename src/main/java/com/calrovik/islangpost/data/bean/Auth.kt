package com.calrovik.islangpost.data.bean

/**
 * 登录成功后换取凭证用的授权码。
 */
data class Auth(val authCode: String)
