/*
 * Pairs an optional path and title and passes them through a Parcel as two strings, written and
 * read in the same order.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Portrait @JvmOverloads constructor(var path: String? = null, var title: String? = null) : Parcelable {

    private constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    /**
     * Turns a null path into an empty string so callers always get a non-null value.
     */
    val url: String
        get() = path ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(path)
            writeString(title)
        }
    }

    companion object CREATOR : Parcelable.Creator<Portrait> {
        override fun createFromParcel(parcel: Parcel): Portrait {
            return Portrait(parcel)
        }

        override fun newArray(size: Int): Array<Portrait?> {
            return arrayOfNulls(size)
        }
    }
}
