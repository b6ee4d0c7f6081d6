/*
 * Pairs a WXPay and an AliPay value, both non-null, as wechat and alipay.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class PayWrapper(
    val wechat: WXPay,
    val alipay: AliPay
)
