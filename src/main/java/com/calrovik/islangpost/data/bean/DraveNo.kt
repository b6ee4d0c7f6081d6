/*
 * Holds one DraveNo record, with its counters, 0/1 flag fields and optional provider and topic,
 * and passes it between Android components as a Parcelable. writeToParcel emits the fields in
 * constructor order, and CREATOR reads them back in that same order, so the two must always change
 * together. lastComment is declared outside the constructor, so it is not parcelled and is not
 * part of equals, hashCode or copy.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

data class DraveNo(var id: Long,
                    var content: String? = null,
                    var commentNum: Int = 0,
                    var updateTime: Long = 0L,
                    var provider: Provider? = null,
                    var publicity: Int = DRAVENO_PUBLICITY_NO,
                    var anonymity: Int = DRAVENO_ANONYMITY_NO,
                    var acceptReply: Int = DRAVENO_ACCEPTREPLY_NO,
                    var deliver: Int = DRAVENO_DELIVER_NO,
                    var likeNum: Int = 0,
                    var ilike: Int = DRAVENO_LIKE_NO,
                    var iLikeTime: Long = 0,
                    var iCommentTime: Long = 0L,
                    var topic: TopicTag?) : Parcelable {

    /**
     * Each flag field holds one of these pairs, with NO as 0 and YES as 1; NO is also every flag's
     * constructor default.
     */
    companion object {
        const val DRAVENO_PUBLICITY_NO = 0
        const val DRAVENO_PUBLICITY_YES = 1
        const val DRAVENO_ANONYMITY_NO = 0
        const val DRAVENO_ANONYMITY_YES = 1
        const val DRAVENO_ACCEPTREPLY_NO = 0
        const val DRAVENO_ACCEPTREPLY_YES = 1
        const val DRAVENO_LIKE_NO = 0
        const val DRAVENO_LIKE_YES = 1
        const val DRAVENO_DELIVER_NO = 0
        const val DRAVENO_DELIVER_YES = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<DraveNo> {
            override fun createFromParcel(parcel: Parcel): DraveNo {
                // Arguments are read in exactly the order writeToParcel writes them. The last int
                // marks whether a topic is present: 0 yields null, and otherwise TopicTag's fields
                // follow inline and its CREATOR reads them directly.
                return DraveNo(parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readParcelable(DraveNo::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else TopicTag.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<DraveNo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An anonymous record returns the fixed 匿名 label whatever the provider holds; otherwise it
     * returns the provider's pen name, or an empty string when that is unavailable.
     */
    val penName: String get() {
        return if (anonymity == DRAVENO_ANONYMITY_YES) {
            "匿名"
        } else {
            provider?.penName ?: ""
        }
    }

    /** 最后一条评论（我的树洞卡片显示） */
    var lastComment: Comment? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(content)
        out.writeInt(commentNum)
        out.writeLong(updateTime)
        out.writeParcelable(provider, flags)
        out.writeInt(publicity)
        out.writeInt(anonymity)
        out.writeInt(acceptReply)
        out.writeInt(deliver)
        out.writeInt(likeNum)
        out.writeInt(ilike)
        out.writeLong(iLikeTime)
        out.writeLong(iCommentTime)
        // The topic is written as a 0/1 marker followed by its own fields, not through
        // writeParcelable, so no class name is stored and the reader must call TopicTag.CREATOR
        // itself.
        if (topic == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            topic!!.writeToParcel(out, flags)
        }
    }

}
