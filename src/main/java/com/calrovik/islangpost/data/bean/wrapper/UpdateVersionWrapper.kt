/*
 * Holds a single UpdateVersion value in one field named version.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.UpdateVersion

data class UpdateVersionWrapper(
    val version: UpdateVersion
)
