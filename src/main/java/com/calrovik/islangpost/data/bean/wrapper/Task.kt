/*
 * Holds five integer counters, each defaulting to 0, and makes them Parcelable so they can be
 * passed between Android components as five consecutive ints.
 */
package com.calrovik.islangpost.data.bean.wrapper

import android.os.Parcel
import android.os.Parcelable

data class Task(var randomLetter: Int = 0, var continuousCheck: Int = 0,
                var draveNoComment: Int = 0, var replyLetter: Int = 0,
                var receiveLetter: Int = 0) : Parcelable{

    /**
     * Write order is the parcel format: randomLetter, continuousCheck, draveNoComment,
     * replyLetter, receiveLetter.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(randomLetter)
        out.writeInt(continuousCheck)
        out.writeInt(draveNoComment)
        out.writeInt(replyLetter)
        out.writeInt(receiveLetter)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Task> {
        /**
         * Kotlin evaluates these arguments left to right, so the ints are read in write order and
         * passed positionally to the constructor; reordering either side would silently swap
         * counters.
         */
        override fun createFromParcel(parcel: Parcel) =
                Task(parcel.readInt(), parcel.readInt(),
                        parcel.readInt(), parcel.readInt(),
                        parcel.readInt())

        override fun newArray(size: Int): Array<out Task?> = arrayOfNulls(size)
    }


}
