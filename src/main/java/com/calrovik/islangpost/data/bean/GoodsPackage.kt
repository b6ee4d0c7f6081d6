/*
 * Parcels a goods package by hand, writing and reading its fields in one fixed order.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 商品套餐：包含的商品在 goodsSubs 中。
 */
data class GoodsPackage(
    var id: Long = 0,
    var img: Image? = null,
    var title: String? = null,
    var content: String? = null,
    var exchangeMoney: Float = 0f,
    var exchangeIntegral: Int = 0,
    var goodsSubs: ArrayList<Goods>? = null
) : Parcelable {

    /**
     * The write order here must match the argument order in createFromParcel, or fields would be
     * read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(img, flags)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeFloat(exchangeMoney)
        parcel.writeInt(exchangeIntegral)
        // A null list is written as null, and createTypedArrayList reads it back as null.
        parcel.writeTypedList(goodsSubs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsPackage> = object : Parcelable.Creator<GoodsPackage> {
            override fun createFromParcel(source: Parcel): GoodsPackage = GoodsPackage(
                source.readLong(),
                source.readParcelable(Image::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readFloat(),
                source.readInt(),
                source.createTypedArrayList(Goods.CREATOR)
            )

            override fun newArray(size: Int): Array<GoodsPackage?> = arrayOfNulls(size)
        }
    }
}
