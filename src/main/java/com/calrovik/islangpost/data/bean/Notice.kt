/*
 * Notice is a Parcelable data class for a notification: a type code, title, content, url, time,
 * read flag and two linked ids. The companion names the type and read codes. writeToParcel writes
 * the fields in a fixed order and CREATOR rebuilds them in that same order. It has no nested
 * objects, and the nullable strings go through writeString and readString, which carry null
 * themselves.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Notice(
        var id: Long,
        var type: Int = 0,
        var title: String? = null,
        var content: String? = null,
        var url: String? = null,
        var time: Long = 0L,
        var read: Int = 0,
        var letterId: Long = 0L,
        var draveNoId: Long = 0L
) : Parcelable {
    companion object {
        /**
         * These are the values of type, whose default of 0 is TYPE_NOR.
         */
        const val TYPE_NOR = 0
        const val TYPE_NEWMAIL = 1

        /**
         * These are the values of read, whose default of 0 means unread.
         */
        const val STATUS_UNREAD = 0
        const val STATUS_READ = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<Notice> {
            override fun createFromParcel(parcel: Parcel): Notice {
                // Reads back in writeToParcel's order: id, type, three strings, time, read,
                // letterId, draveNoId. Changing a Long to an Int on just one side desynchronises
                // every later field.
                return Notice(
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<Notice?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeInt(type)
            writeString(title)
            writeString(content)
            writeString(url)
            writeLong(time)
            writeInt(read)
            // Both ids are written as Longs, and reading either back as an Int would shift the
            // other.
            writeLong(letterId)
            writeLong(draveNoId)
        }
    }
}
