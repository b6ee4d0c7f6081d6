/*
 * Holds a list of path strings in one field named paths.
 */
package com.calrovik.islangpost.data.bean.wrapper

import java.util.ArrayList

data class UploadWrapper(
    val paths: ArrayList<String>
)
