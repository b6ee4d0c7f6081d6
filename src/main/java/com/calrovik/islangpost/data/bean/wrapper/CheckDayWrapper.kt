/*
 * Holds one CheckDay under the field name check; no logic.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class CheckDayWrapper(
    val check: CheckDay
)
