/*
 * Holds one nullable captcha certificate string and makes it Parcelable: writeToParcel stores only
 * that string, and CREATOR rebuilds the object from it.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class CaptchaCert(
        var captchaCertificate: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(captchaCertificate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CaptchaCert> =
            object : Parcelable.Creator<CaptchaCert> {
                override fun createFromParcel(source: Parcel): CaptchaCert {
                    // Reads back the single string that writeToParcel wrote, so a null certificate
                    // comes back as null.
                    return CaptchaCert(source.readString())
                }

                override fun newArray(size: Int): Array<CaptchaCert?> {
                    return arrayOfNulls(size)
                }
            }
    }

}
