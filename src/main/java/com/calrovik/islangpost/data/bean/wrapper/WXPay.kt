/*
 * Carries seven string fields as a Parcelable for passing between Android components;
 * writeToParcel and createFromParcel match values by position alone, so both must keep the same
 * field order.
 */
package com.calrovik.islangpost.data.bean.wrapper

import android.os.Parcel
import android.os.Parcelable

data class WXPay(var appId: String, var partnerId: String, var prepayId: String,
                 var nonceStr: String, var timeStamp: String, var packageValue: String, var sign: String) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appId)
        out.writeString(partnerId)
        out.writeString(prepayId)
        out.writeString(nonceStr)
        out.writeString(timeStamp)
        out.writeString(packageValue)
        out.writeString(sign)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WXPay> {
        /**
         * Reads the seven strings back in write order, appId through sign; any null read from the
         * parcel makes its !! throw NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = WXPay(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)

        override fun newArray(size: Int): Array<out WXPay?> = arrayOfNulls(size)
    }

}
