/*
 * Wraps one non-null WXPay value under the field pay.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class PayWXWrapper(
    val pay: WXPay
)
