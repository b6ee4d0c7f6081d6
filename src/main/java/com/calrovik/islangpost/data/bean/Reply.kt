/*
 * Carries a reply's integer type and two text fields through a Parcel, written as int, string,
 * string and read back by CREATOR in that same order.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable

data class Reply(
        var type: Int = 0,
        var content: String? = null,
        var replyContent: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(content)
        dest.writeString(replyContent)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<Reply> = object : Parcelable.Creator<Reply> {
            // A null content or replyContent survives the round trip, since writeString and
            // readString both handle null.
            override fun createFromParcel(source: android.os.Parcel): Reply = Reply(
                    source.readInt(),
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<Reply?> = arrayOfNulls(size)
        }
    }
}
