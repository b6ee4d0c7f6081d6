/*
 * Wraps one non-null Total value under the field total.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Total

data class TotalWrapper(
    val total: Total
)
