/*
 * Holds the remaining and maximum counts for sending and for picking up random letters, each
 * defaulting to 5. It passes them between Android components as a Parcelable of four ints.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class RandomLetterQuota(
    var remainingTimesSend: Int = 5,
    var maxSendTotal: Int = 5,
    var remainingTimesPickUp: Int = 5,
    var maxPickUpTotal: Int = 5
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(remainingTimesSend)
        out.writeInt(maxSendTotal)
        out.writeInt(remainingTimesPickUp)
        out.writeInt(maxPickUpTotal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RandomLetterQuota> = object : Parcelable.Creator<RandomLetterQuota> {
            override fun createFromParcel(parcel: Parcel): RandomLetterQuota {
                // Reads the four ints back in the order writeToParcel wrote them, which is also
                // the constructor's parameter order. Reordering either side would silently swap
                // the counters.
                return RandomLetterQuota(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<RandomLetterQuota?> {
                return arrayOfNulls(size)
            }
        }
    }
}
