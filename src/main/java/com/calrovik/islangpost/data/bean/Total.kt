/*
 * Carries nine integer counters, each defaulting to 0, as a Parcelable. writeToParcel writes them
 * in constructor order, and CREATOR rebuilds the object by reading them back by position, so
 * adding or reordering a field needs the same change in both places.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Total(var draveNoNum: Int = 0,
                 var penPalNum: Int = 0,
                 var integralNum: Int = 0,
                 var noticeNum: Int = 0,
                 var mailNum: Int = 0,
                 var fansTotal: Int = 0,
                 var followTotal: Int = 0,
                 var likeTreeholdTotal: Int = 0,
                 var newlyInteractionNum: Int = 0) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Total> {
            override fun createFromParcel(parcel: Parcel): Total {
                // Reads are positional, with each readInt filling the next constructor parameter.
                // A parcel written in a different field order would silently swap counts rather
                // than fail.
                return Total(parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<Total?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract that createFromParcel above relies on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(draveNoNum)
        out.writeInt(penPalNum)
        out.writeInt(integralNum)
        out.writeInt(noticeNum)
        out.writeInt(mailNum)
        out.writeInt(fansTotal)
        out.writeInt(followTotal)
        out.writeInt(likeTreeholdTotal)
        out.writeInt(newlyInteractionNum)
    }

}
