/*
 * Holds one Free value under the field name status; no logic.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.Free

data class FreeWrapper(
    val status: Free
)
