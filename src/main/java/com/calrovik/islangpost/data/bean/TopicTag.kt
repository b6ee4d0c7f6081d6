/*
 * Describes a topic tag with a counter, two 0/1 flags and an optional latest DraveNo, and sends it
 * through a Parcel. writeToParcel emits the scalar fields, then a presence marker and the nested
 * DraveNo; CREATOR reads them back in the same order and hands the nested part to DraveNo.CREATOR.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcelable

data class TopicTag(
        var id: Long,
        var content: String? = null,
        var newest: Int = 0,
        var hottest: Int = 0,
        var dynamicNum: Int = 0,
        var lastTreeHold: DraveNo? = null
) : Parcelable {

    /**
     * Only the exact value 1 counts as hottest; 0, 2 or any other number reads as false, and
     * isNewest applies the same rule to newest.
     */
    val isHottest: Boolean get() = hottest == 1
    val isNewest: Boolean get() = newest == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeInt(newest)
        dest.writeInt(hottest)
        dest.writeInt(dynamicNum)
        // Writes a 0/1 marker so a null lastTreeHold is skipped on read instead of parsed as
        // DraveNo data.
        dest.writeInt(if (lastTreeHold == null) 0 else 1)
        lastTreeHold?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<TopicTag> = object : Parcelable.Creator<TopicTag> {
            override fun createFromParcel(source: android.os.Parcel): TopicTag = TopicTag(
                    source.readLong(),
                    source.readString(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt(),
                    if (source.readInt() == 0) null else DraveNo.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<TopicTag?> = arrayOfNulls(size)
        }
    }
}
