/*
 * Wraps a single order string as a Parcelable so it can be passed between Android components; the
 * parcel holds just that one string.
 */
package com.calrovik.islangpost.data.bean.wrapper

import android.os.Parcel
import android.os.Parcelable

data class AliPay(var orderInfo: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderInfo)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AliPay> {
        /**
         * Reads back the one string writeToParcel wrote; the !! throws if the parcel held null
         * there.
         */
        override fun createFromParcel(parcel: Parcel) = AliPay(parcel.readString()!!)

        override fun newArray(size: Int): Array<out AliPay?> = arrayOfNulls(size)
    }
}
