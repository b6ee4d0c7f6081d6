/*
 * Holds one recruitment entry (title, content, time range, willNum and status) as a parcelable
 * data class. writeToParcel and CREATOR handle the seven properties in one fixed order. The
 * companion names the status values 1 and 0.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equals, hashCode and copy cover all seven constructor properties.
 */
data class Recruit(
        var id: Long,
        var title: String? = null,
        var content: String? = null,
        var startTime: Long = 0,
        var endTime: Long = 0,
        var willNum: Int = 0,
        var status: Int = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must stay in step with createFromParcel, since values are read back by position
     * only.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        dest.writeInt(willNum)
        dest.writeInt(status)
    }

    companion object {

        const val STATUS_APPLY_YES = 1
        const val STATUS_APPLY_NO = 0

        @JvmField
        val CREATOR: Parcelable.Creator<Recruit> = object : Parcelable.Creator<Recruit> {
            override fun createFromParcel(source: Parcel): Recruit {
                // Reads are evaluated left to right in constructor order, which mirrors the write
                // order above.
                return Recruit(source.readLong(), source.readString(),
                        source.readString(), source.readLong(), source.readLong(),
                        source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<Recruit?> {
                return arrayOfNulls(size)
            }
        }
    }
}
