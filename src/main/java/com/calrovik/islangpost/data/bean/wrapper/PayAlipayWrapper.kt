package com.calrovik.islangpost.data.bean.wrapper

/** Data class PayAlipayWrapper
 *
 * @property pay AliPay
 * @constructor
 */
data class PayAlipayWrapper(val pay: AliPay)
