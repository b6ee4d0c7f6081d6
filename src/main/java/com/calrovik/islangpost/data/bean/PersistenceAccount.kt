package com.calrovik.islangpost.data.bean

/**
 * 记住的登录账号：账号、密码（原文）、登录方式、昵称。
 */
data class PersistenceAccount(
    var account: String = "",
    var pwd: String = "",
    var way: String = "",
    var uname: String = ""
)
