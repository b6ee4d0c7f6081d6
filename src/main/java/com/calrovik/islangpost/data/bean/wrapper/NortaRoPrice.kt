package com.calrovik.islangpost.data.bean.wrapper

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable by hand, so every field added here must also be written in writeToParcel and read
 * back in createFromParcel.
 */
data class NortaRoPrice(var emailPrice: Float = 0f,
                             var paperPrice: Float = 0f) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is the wire format: emailPrice first, then paperPrice.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeFloat(emailPrice)
        out.writeFloat(paperPrice)
    }

    companion object CREATOR : Parcelable.Creator<NortaRoPrice> {
        /**
         * Create a new instance of the Parcelable class, instantiating it
         * from the given Parcel whose data had previously been written by
         * [Parcelable.writeToParcel].
         *
         * @param source The Parcel to read the object's data from.
         * @return Returns a new instance of the Parcelable class.
         */
        override fun createFromParcel(source: Parcel): NortaRoPrice {
            // Arguments are evaluated left to right, so the first read fills emailPrice and the
            // second paperPrice, matching the write order.
            return NortaRoPrice(source.readFloat(),
                    source.readFloat())
        }

        /**
         * Create a new array of the Parcelable class.
         *
         * @param size Size of the array.
         * @return Returns an array of the Parcelable class, with every entry
         * initialized to null.
         */
        override fun newArray(size: Int): Array<out NortaRoPrice?> = arrayOfNulls(size)
    }
}
