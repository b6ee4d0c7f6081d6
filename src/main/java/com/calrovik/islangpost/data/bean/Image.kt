/*
 * Holds an image's path, url and size, and parcels them in the order path, url, w, h.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片：服务端的 path / url，本地选图时 path 为文件路径，w、h 为宽高。
 */
data class Image(
    var path: String? = null,
    var url: String? = null,
    var w: Int = 0,
    var h: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(url)
        parcel.writeInt(w)
        parcel.writeInt(h)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            // Kotlin evaluates arguments left to right, so these reads line up with the writes
            // above.
            override fun createFromParcel(source: Parcel): Image =
                Image(source.readString(), source.readString(), source.readInt(), source.readInt())

            // Returns an array of nulls of the requested size for Parcelable's array creation.
            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }
    }
}
