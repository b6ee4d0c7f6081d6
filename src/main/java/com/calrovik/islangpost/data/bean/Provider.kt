/*
 * Holds a user profile as a mutable parcelable bean and builds display text from its raw fields.
 * Location strings come from province and city in several formats. combinationInfo joins address3,
 * genderStr, a birth-decade label and constellation into one summary line, and gender also picks
 * the default-avatar image options. identity is read as a bit set through the companion's IDENTITY
 * flags. writeToParcel and CREATOR must list the fields in the same order, because a Parcel
 * carries no field names, so a new constructor property has to go in at the same position in both.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.calrovik.islangpost.R
import image.DisplayImageOptions
import java.util.Calendar

/**
 * Every property has a default, so an instance can be built empty and filled by assignment;
 * CREATOR instead passes all values by position, in constructor order.
 */
open class Provider(
        var uid: Long = 0,
        var phone: String? = "",
        var uname: String? = "",
        var penName: String? = "",
        var identity: Int = 0,
        var gender: Int = 0,
        var portrait: Image? = null,
        var position: String? = "",
        var age: Int = 0,
        var birthday: Long = 0,
        var constellation: String? = null,
        var signature: String? = null,
        var interests: ArrayList<String>? = null,
        var wasLooking: String? = null,
        var province: String? = null,
        var city: String? = null,
        var school: String? = null,
        var major: String? = null,
        var grade: Int = 0,
        var receiverAddress: String? = null,
        var receiverName: String? = null,
        var receiverPhone: String? = null,
        var top: Int = 0,
        var keep: Int = 0,
        var followed: Int = 0,
        var shielded: Int = 0,
        var updateTime: Long = 0,
        var updateShow: Long = 0,
        var interestEqual: Int = 0
) : Parcelable {

    /**
     * Joins province and city with no separator and treats null as empty, so province "A" with
     * city null gives "A".
     */
    val address: String
        get() {
            val sb = StringBuilder()
            sb.append(if (province == null) "" else province)
            sb.append(if (city == null) "" else city)
            return sb.toString()
        }

    val address2: String
        get() {
            // Equal values, such as a city-level region stored in both fields or both null, are
            // shown once instead of being doubled.
            return if (province == city) {
                if (province == null) "" else province!!
            } else {
                val sb = StringBuilder()
                sb.append(if (province == null) "" else province)
                sb.append(if (city == null) "" else city)
                sb.toString()
            }
        }

    val address3: String
        get() {
            // Works like address2 but puts a space between the parts; trim drops that space when
            // one side is null, so province null with city "X" gives "X" rather than " X".
            return if (province == city) {
                if (province == null) "" else province!!
            } else {
                val sb = StringBuilder()
                sb.append(if (province == null) "" else province)
                sb.append(" ")
                sb.append(if (city == null) "" else city)
                sb.toString().trim()
            }
        }

    // Prefers the city, then the province, when they differ
    val address4: String
        get() {
            // Both null gives "", and both empty strings are also equal, so they give "" and never
            // reach the "未知" fallback.
            return if (province == city) {
                if (province == null) "" else province!!
            } else if (city != null && city!!.length > 0) {
                city!!
            } else if (province != null && province!!.length > 0) {
                province!!
            } else {
                "未知"
            }
        }

    val combinationInfo: String
        get() {
            val builder = StringBuilder()
            val address = address3
            // The " / " separator is added only after a non-empty address, so an unknown location
            // does not leave a leading separator.
            if (!TextUtils.isEmpty(address)) {
                builder.append(address).append(" / ")
            }

            builder.append(genderStr)

            if (birthday > 0) {
                // The year comes from the device's default time zone, so a birthday near New Year
                // can land in a different decade on other devices.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = birthday
                // Birth decade, e.g. "90后"
                builder.append(" / ").append(calendar.get(Calendar.YEAR) % 100 / 10).append("0后")
            }
            if (!TextUtils.isEmpty(constellation)) {
                builder.append(" / ").append(constellation)
            }
            return builder.toString()
        }

    val genderStr: String
        get() = if (gender == Provider.GENDER_TYPE_BOY) "男" else "女"


    val interest: String
        get() {
            val size = interests?.size ?: 0
            val builder = StringBuilder()
            var index = 0
            // Puts a full-width comma between items but not after the last one, by comparing index
            // with size - 1; a null or empty list gives "".
            interests?.forEach {
                builder.append(it)
                if (index != size - 1) {
                    builder.append("，")
                }
                index++
            }
            return builder.toString()
        }

    val options: DisplayImageOptions
        get() = if (gender == GENDER_TYPE_BOY) {
            option
        } else option2

    val portraitPath: String
        get() = if (portrait == null || portrait!!.path == null) "" else portrait!!.path!!

    val isAmbassador: Boolean
        get() = identity and IDENTITY_AMBASSADOR == IDENTITY_AMBASSADOR

    val isFirstAnniversary: Boolean
        get() = identity and IDENTITY_FIRST_ANNIVERSARY == IDENTITY_FIRST_ANNIVERSARY

    val isNewUser: Boolean
        get() = identity and IDENTITY_FIRST_NEWUSER == IDENTITY_FIRST_NEWUSER

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(uid)
        dest.writeString(phone)
        dest.writeString(uname)
        dest.writeString(penName)
        dest.writeInt(identity)
        dest.writeInt(gender)
        // A 0/1 marker is written before the optional portrait so that CREATOR knows whether Image
        // fields follow.
        if (portrait == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            portrait!!.writeToParcel(dest, flags)
        }
        dest.writeString(position)
        dest.writeInt(age)
        dest.writeLong(birthday)
        dest.writeString(constellation)
        dest.writeString(signature)
        dest.writeStringList(interests)
        dest.writeString(wasLooking)
        dest.writeString(province)
        dest.writeString(city)
        dest.writeString(school)
        dest.writeString(major)
        dest.writeInt(grade)
        dest.writeString(receiverAddress)
        dest.writeString(receiverName)
        dest.writeString(receiverPhone)
        dest.writeInt(top)
        dest.writeInt(keep)
        dest.writeInt(followed)
        dest.writeInt(shielded)
        dest.writeLong(updateTime)
        dest.writeLong(updateShow)
        dest.writeInt(interestEqual)
    }

    companion object {
        const val GENDER_TYPE_BOY = 0
        const val GENDER_TYPE_GIRL = 1

        const val KEEP_TYPE_NO = 0
        const val KEEP_TYPE_YES = 1

        const val TOP_TYPE_NO = 0
        const val TOP_TYPE_YES = 1

        const val FOLLOWED_NO = 0
        const val FOLLOWED_YES = 1

        const val SHIELDED_NO = 0
        const val SHIELDED_YES = 1

        const val IDENTITY_COMMON = 0x00
        const val IDENTITY_AMBASSADOR = 0x01
        const val IDENTITY_FIRST_ANNIVERSARY = 0x02
        const val IDENTITY_FIRST_NEWUSER = 0x04

        /**
         * Built once and shared by every Provider rather than created on each options call.
         */
        val option: DisplayImageOptions = DisplayImageOptions.placeholderOf(R.drawable.ic_default_avatar).applyStyle().dontAnimate()

        val option2: DisplayImageOptions = DisplayImageOptions.placeholderOf(R.drawable.ic_default_avatar2).applyStyle().dontAnimate()

        fun getGenderType(genderStr: String): Int {
            // Maps any string other than "男" to GENDER_TYPE_GIRL, which matches genderStr's
            // fallback.
            return if (genderStr == "男") GENDER_TYPE_BOY else GENDER_TYPE_GIRL
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Provider> = object : Parcelable.Creator<Provider> {
            override fun createFromParcel(source: Parcel): Provider {
                // Kotlin evaluates arguments left to right, so these reads run in the same order
                // as writeToParcel writes; createStringArrayList pairs with writeStringList.
                return Provider(source.readLong(), source.readString(),
                        source.readString(), source.readString(),
                        source.readInt(), source.readInt(),
                        if (source.readInt() == 0) null else Image.CREATOR.createFromParcel(source),
                        source.readString(), source.readInt(),
                        source.readLong(), source.readString(), source.readString(),
                        source.createStringArrayList(), source.readString(), source.readString(),
                        source.readString(), source.readString(), source.readString(),
                        source.readInt(), source.readString(), source.readString(),
                        source.readString(), source.readInt(), source.readInt(),
                        source.readInt(), source.readInt(), source.readLong(),
                        source.readLong(), source.readInt())
            }

            override fun newArray(size: Int): Array<Provider?> {
                return arrayOfNulls(size)
            }
        }
    }
}
