/*
 * Describes a shop item, either a stamp or a letter paper as set by goodsType, with its image,
 * text, money and point prices, and count. It is Parcelable: writeToParcel writes the twelve
 * fields in a fixed order, putting a 1 or 0 marker before the optional image. CREATOR reads them
 * back in that same order, so both sides must change together. Helper members switch or test the
 * type, build a default paper item, and give the image url or an empty string.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 商品
 */
data class Goods(
    var id: Long,
    var img: Image? = null,
    var title: String? = null,
    var content: String? = null,
    var exchangeMoney: Float = 0F,
    var originalMoney: Float = 0F,
    var exchangeIntegral: Int = 0,
    var hot: Int = 0,
    var arrival: Int = 0,
    var style: String? = null,
    var goodsType: Int = GOODS_TYPE_STAMP,
    var goodsCount: Int = 1
) : Parcelable {
    companion object {
        // 邮票
        const val GOODS_TYPE_STAMP = 0
        // 信纸
        const val GOODS_TYPE_PAPER = 1

        /**
         * Builds a paper item with id 0 and default label text. Every other field keeps its
         * constructor default, such as zero prices, zero points and a count of 1.
         */
        fun createDefPaper(): Goods {
            val goods = Goods(0)
            goods.title = "默认"
            goods.style = "默认"
            goods.content = "默认信纸"
            goods.goodsType = GOODS_TYPE_PAPER
            return goods
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Goods> =
            object : Parcelable.Creator<Goods> {
                override fun createFromParcel(source: Parcel): Goods {
                    return Goods(source.readLong(),
                            source.run {
                                // A 0 marker means no image was written. Otherwise the image is
                                // read inline from the same parcel, right after the marker.
                                if (readInt() == 0) null else Image.CREATOR.
                                createFromParcel(this)
                            },
                            source.readString(),
                            source.readString(),
                            source.readFloat(),
                            source.readFloat(),
                            source.readInt(),
                            source.readInt(),
                            source.readInt(),
                            source.readString(),
                            source.readInt(),
                            source.readInt())
                }

                override fun newArray(size: Int): Array<Goods?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(id)
        // The image is written inline after a 1 marker rather than through writeParcelable, which
        // matches the marker check in createFromParcel.
        img?.let {
            parcel.run {
                writeInt(1)
                it.writeToParcel(this, i)
            }
        }?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeFloat(exchangeMoney)
        parcel.writeFloat(originalMoney)
        parcel.writeInt(exchangeIntegral)
        parcel.writeInt(hot)
        parcel.writeInt(arrival)
        parcel.writeString(style)
        parcel.writeInt(goodsType)
        parcel.writeInt(goodsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 获取商品的图片地址
     */
    val url: String get() {
        // Gives an empty string when either the image or its url is null.
        return img?.url?: ""
    }

    /**
     * 设置商品为信纸
     */
    fun setGoodsTypeByPaper() {
        goodsType = GOODS_TYPE_PAPER
    }

    /**
     * 设置商品为邮票
     */
    fun setGoodsTypeByStamp() {
        goodsType = GOODS_TYPE_STAMP
    }

    /**
     * 是否是信纸
     * @return Boolean
     */
    val isPaper: Boolean get() {
        return goodsType == GOODS_TYPE_PAPER
    }

    /**
     * 是否是邮票
     * @return Boolean
     */
    val isStamp: Boolean get() {
        return goodsType == GOODS_TYPE_STAMP
    }
}
