/*
 * Holds one question-and-answer entry and moves it across a Parcel: writeToParcel writes id, title
 * and content, and CREATOR reads them back.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable

/**
 * ```
 * desc  : 问答
 * ```
 */
data class Faq(
        var id: Long,
        var title: String? = null,
        var content: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<Faq> = object : Parcelable.Creator<Faq> {
            // Reads the fields in exactly the order writeToParcel wrote them; reordering either
            // side would put title into content or misread the long id.
            override fun createFromParcel(source: android.os.Parcel): Faq = Faq(
                    source.readLong(),
                    source.readString(),
                    source.readString()
            )

            override fun newArray(size: Int): Array<Faq?> = arrayOfNulls(size)
        }
    }
}
