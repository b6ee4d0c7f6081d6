/*
 * Parcelable user record that adds a points total and an invitation code to the fields inherited
 * from Provider. copy() builds a new User and assigns every property by hand.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * fun: 用户信息
 */
@Parcelize
data class User(
    var integralTotal: Int = 0, // 积分总数
    var invitationCode: String = "" // 邀请码
) : Provider(), Parcelable {

    /**
     * The generated data-class copy only carries the constructor properties, so this version also
     * copies the inherited Provider fields; any field later added to Provider or User must be
     * assigned here, or the copy keeps its default.
     */
    fun copy(): User {
        return User().also {
            it.uid = uid
            it.phone = phone
            it.uname = uname
            it.penName = penName
            it.identity = identity
            it.gender = gender
            it.portrait = portrait
            it.position = position
            it.age = age
            it.birthday = birthday
            it.constellation = constellation
            it.signature = signature
            it.interests = interests
            it.wasLooking = wasLooking
            it.province = province
            it.city = city
            it.school = school
            it.major = major
            it.grade = grade
            it.integralTotal = integralTotal
            it.invitationCode = invitationCode
        }
    }

}
