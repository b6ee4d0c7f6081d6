/*
 * Holds one flag saying whether a letter is charged (LETTER_CHARGE, 0, the default) or free
 * (LETTER_FREE, 1). It is Parcelable, writing and reading only that int.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 是否收费
 */

data class Free(

    /**
     * 是否收费的定义
     */
    var free: Int = LETTER_CHARGE
) : Parcelable {

    companion object {
        /**
         * 信收费
         */
        const val LETTER_CHARGE = 0

        /**
         * 信免费
         */
        const val LETTER_FREE = 1

        @JvmField
        val CREATOR: Parcelable.Creator<Free> =
            object : Parcelable.Creator<Free> {
                override fun createFromParcel(source: Parcel): Free {
                    return Free(source.readInt())
                }

                override fun newArray(size: Int): Array<Free?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Only the int is written, and createFromParcel reads it back with readInt. No range check is
     * made, so values other than 0 or 1 pass through unchanged.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(free)
    }

    override fun describeContents(): Int {
        return 0
    }
}
