package com.calrovik.islangpost.ui.letter.future_write

import android.os.Parcel
import android.os.Parcelable

class BundleFutureWrite(
    var type: Int = 0,
    var createTime: Long = 0, // 创建日期
    var deliverTime: Long = 0, // 制定派送时间

    var receiverName: String? = null,
    var receiverPhone: String? = null,

    var receiverAddress: String? = null,
    var salutation: String? = null,
    var content: String? = null

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the read order in BundleCreator.createFromParcel exactly;
     * reordering or inserting a field on one side only shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeLong(createTime)

        dest.writeLong(deliverTime)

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
         * Type 0 draft: only receiverName is set from contactValue, and phone, address and content
         * stay null.
         */
        fun forMellerix(deliverTime: Long, contactValue: String?, createTime: Long): BundleFutureWrite {
            val param = BundleFutureWrite()
            param.type = 0
            param.deliverTime = deliverTime
            param.receiverName = contactValue
            param.createTime = createTime
            param.salutation = "亲爱的朋友"
            return param
        }

        /**
         * Type 1 letter addressed to a named recipient; deliverTime stays 0 because it is never
         * assigned here.
         */
        fun forPaper(
            rName: String, rPhone: String, rAddress: String,
            createTime: Long
        ): BundleFutureWrite {
            val param = BundleFutureWrite()
            param.type = 1
            param.receiverName = rName
            param.receiverPhone = rPhone
            param.receiverAddress = rAddress
            param.createTime = createTime
            param.salutation = "亲爱的朋友"
            return param
        }

        class BundleCreator : Parcelable.Creator<BundleFutureWrite> {
            override fun createFromParcel(parcel: Parcel): BundleFutureWrite {
                // Reads the fields in the order writeToParcel wrote them: Int, two Longs, then
                // five nullable Strings.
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

            override fun newArray(size: Int): Array<BundleFutureWrite?> {
                return arrayOfNulls(size)
            }
        }
    }
}
