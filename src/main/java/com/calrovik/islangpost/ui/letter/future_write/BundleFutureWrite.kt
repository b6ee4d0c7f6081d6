/*
 * Carries a future-letter request (delivery time, recipient details, salutation and body text)
 * between screens as a Parcelable. Two factory methods build the type 0 and type 1 variants, each
 * with a default salutation. writeToParcel and BundleCreator.createFromParcel must keep the same
 * field order: one int, two longs, then five strings.
 */
package com.calrovik.islangpost.ui.letter.future_write

import android.os.Parcel
import android.os.Parcelable

class BundleFutureWrite(
    var type: Int = 0,
    var receiverTime: Long = 0, // 收信时间
    var receiverId: Long = 0, // 收信人 id

    var receiverName: String? = null,
    var receiverPhone: String? = null,

    var receiverAddress: String? = null,
    var salutation: String? = null,
    var content: String? = null

) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order so createFromParcel can read them back by position.
     * A field added on one side only would shift every later value into the wrong slot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeLong(receiverTime)

        dest.writeLong(receiverId)

        dest.writeString(receiverName)
        dest.writeString(receiverPhone)
        dest.writeString(receiverAddress)

        dest.writeString(salutation)
        dest.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleFutureWrite> = BundleCreator()

        /**
         * Type 0 draft: only receiverName is set, and phone, address and content
         * stay null.
         */
        fun forMellerix(receiverId: Long, receiverName: String?, receiverTime: Long): BundleFutureWrite {
            val param = BundleFutureWrite()
            param.type = 0
            param.receiverId = receiverId
            param.receiverName = receiverName
            param.receiverTime = receiverTime
            param.salutation = "亲爱的朋友"
            return param
        }

        /**
         * Type 1 letter addressed to a named recipient; receiverId stays 0 because it is never
         * assigned here.
         */
        fun forPaper(
            rName: String, rPhone: String, rAddress: String,
            receiverTime: Long
        ): BundleFutureWrite {
            val param = BundleFutureWrite()
            param.type = 1
            param.receiverName = rName
            param.receiverPhone = rPhone
            param.receiverAddress = rAddress
            param.receiverTime = receiverTime
            param.salutation = "亲爱的朋友"
            return param
        }

        class BundleCreator : Parcelable.Creator<BundleFutureWrite> {
            override fun createFromParcel(parcel: Parcel): BundleFutureWrite {
                // Reads back in write order: type, receiverTime, receiverId, then receiverName,
                // receiverPhone, receiverAddress, salutation and content. This matches the
                // constructor's parameter order.
                return BundleFutureWrite(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),

                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            /**
             * arrayOfNulls returns an array of the requested size with every slot null.
             */
            override fun newArray(size: Int): Array<BundleFutureWrite?> {
                return arrayOfNulls(size)
            }
        }
    }
}
