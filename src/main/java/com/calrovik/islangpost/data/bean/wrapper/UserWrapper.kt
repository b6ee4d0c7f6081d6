/*
 * Holds a single User value in one field named user.
 */
package com.calrovik.islangpost.data.bean.wrapper

import com.calrovik.islangpost.data.bean.User

data class UserWrapper(
    val user: User
)
