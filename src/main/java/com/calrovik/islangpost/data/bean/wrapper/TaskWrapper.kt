/*
 * Wraps one Task, which may be null, under the field task.
 */
package com.calrovik.islangpost.data.bean.wrapper

data class TaskWrapper(
    val task: Task?
)
