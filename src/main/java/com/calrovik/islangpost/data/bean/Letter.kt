/*
 * Letter is a Parcelable data class that holds a letter's texts, attached images, sender and
 * receiver providers, stamp and paper goods, and a set of Int flags whose values are named by the
 * companion constants. writeToParcel and CREATOR.createFromParcel must stay exact mirrors, because
 * a Parcel has no field names and is read back strictly in order. Each nullable nested Image or
 * Goods value is written as a 0/1 presence Int followed by its own fields. stampUrl is derived
 * from stamp and is never parcelled.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class Letter(
        var id: Long,
        var sendTime: Long = 0L,
        var salutation: String? = null,
        var essay: String? = null,
        var content: String? = null,
        var cImg: ArrayList<Image>? = null,
        var senderProvider: Provider? = null,
        var receiverProvider: Provider? = null,
        var stamp: Goods? = null,
        var paper: Goods? = null,
        var status: Int = 0,
        var receiverObj: Int = 0,//1 children 2 future
        var receiverWay: Int = 0,//0 email 1 paperMail
        var read: Int = 0,
        var reply: Int = 0,
        var anonymity: Int = 0
) : Parcelable {

    companion object {
        const val LETTER_OLD = -1

        /**
         * SUCCEED is 0, the same as status's default, so a Letter built without a status reads as
         * succeeded.
         */
        const val LETTER_STATUS_AUDIT = 1
        const val LETTER_STATUS_BACK = 2
        const val LETTER_STATUS_SUCCEED = 0

        /**
         * receiverObj defaults to 0, which is LETTER_RECEIVER_OBJ_WRITE.
         */
        const val LETTER_RECEIVER_OBJ_WRITE = 0
        const val LETTER_RECEIVER_OBJ_CHILDREN = 1
        const val LETTER_RECEIVER_OBJ_FUTURE = 2

        const val RECEIVER_WAY_EMAIL = 0
        const val RECEIVER_WAY_PAPER = 1

        const val LETTER_UNREAD = 0
        const val LETTER_READ = 1

        const val LETTER_UNREPLY = 0
        const val LETTER_REPLY = 1

        const val LETTER_ANONYMITY_NO = 0
        const val LETTER_ANONYMITY_YES = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<Letter> {
            override fun createFromParcel(parcel: Parcel): Letter {
                return Letter(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        //cImg
                        if (parcel.readInt() == 0) null else {
                            val list = ArrayList<Image>()
                            val count = parcel.readInt()
                            for (i in 0 until count) {
                                list.add(Image.CREATOR.createFromParcel(parcel))
                            }
                            list
                        },
                        parcel.readParcelable(Letter::class.java.classLoader),
                        parcel.readParcelable(Letter::class.java.classLoader),
                        //stamp
                        if (parcel.readInt() == 0) null else {
                            Goods.CREATOR.createFromParcel(parcel)
                        },
                        //paper
                        if (parcel.readInt() == 0) null else {
                            Goods.CREATOR.createFromParcel(parcel)
                        },
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Letter?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * This is an empty string when there is no stamp or the stamp has no url, so callers never get
     * null.
     */
    val stampUrl: String get() {
        return stamp?.url ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeLong(sendTime)
            writeString(salutation)
            writeString(essay)
            writeString(content)
            //cImg
            if (cImg == null) {
                writeInt(0)
            } else {
                // The size must follow the presence flag, because the reader uses it to know how
                // many Image records to consume.
                writeInt(1)
                writeInt(cImg!!.size)
                cImg!!.forEach { it.writeToParcel(dest, flags) }
            }
            writeParcelable(senderProvider, flags)
            writeParcelable(receiverProvider, flags)
            //stamp
            if (stamp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                stamp!!.writeToParcel(dest, flags)
            }
            //paper
            if (paper == null) {
                writeInt(0)
            } else {
                writeInt(1)
                paper!!.writeToParcel(dest, flags)
            }

            // The Ints come last, in the same order as the constructor parameters that
            // createFromParcel fills.
            writeInt(status)
            writeInt(receiverObj)
            writeInt(receiverWay)
            writeInt(read)
            writeInt(reply)
            writeInt(anonymity)
        }
    }
}
