/*
 * Holds one order's payment and count fields plus an optional receiver, package and goods, and
 * passes them through an Android Parcel. writeToParcel writes the fields in a fixed sequence, and
 * the private Parcel constructor reads them back in that same sequence, so the two must change
 * together. The package and goods are each preceded by an int flag, 0 for null and 1 for present.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Order(
        var id: Long = 0,
        var orderNum: String = "",
        var buyTime: Long = 0,
        var buyCount: Int = 0,
        var payWay: Int = 0,
        var payAmount: Float = 0f,
        var payIntegral: Int = 0,
        var receiver: Provider? = null,
        var goodsPackage: GoodsPackage? = null,
        var goods: Goods? = null) : Parcelable {

    /**
     * Reads follow writeToParcel's order exactly; readString()!! throws if the orderNum slot holds
     * null.
     */
    private constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readLong(),
            source.readInt(),
            source.readInt(),
            source.readFloat(),
            source.readInt(),
            source.readParcelable<Provider>(Order::class.java.classLoader),
            source.run {
                // A 0 flag means the package was null when written; any other flag reads a
                // GoodsPackage from the bytes that follow.
                if (readInt() == 0) {
                    null
                } else {
                    GoodsPackage.CREATOR.createFromParcel(source)
                }
            },
            source.run {
                if (readInt() == 0) {
                    null
                } else {
                    Goods.CREATOR.createFromParcel(source)
                }
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeLong(id)
            writeString(orderNum)
            writeLong(buyTime)
            writeInt(buyCount)
            writeInt(payWay)
            writeFloat(payAmount)
            writeInt(payIntegral)
            // Unlike the two fields below, the receiver goes through writeParcelable, which
            // readParcelable rebuilds using Order's class loader.
            writeParcelable(receiver, flags)
            if (goodsPackage == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The !! is needed because a mutable property cannot be smart-cast after the null
                // check.
                goodsPackage!!.writeToParcel(this, flags)
            }
            if (goods == null) {
                writeInt(0)
            } else {
                writeInt(1)
                goods!!.writeToParcel(this, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
