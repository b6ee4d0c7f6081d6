/*
 * Describes a comment on a message: its id, text, update time, author, anonymity flag and floor
 * number. It is also Parcelable. writeToParcel and CREATOR handle the six fields by position, so
 * they must keep the same order and types, and adding a field means changing both. penName picks
 * the name to show and hides the provider when the comment is anonymous.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 信息的评论
 */
data class Comment (
    var id: Long,
    var content: String? = null,
    var updateTime: Long = 0,
    var provider: Provider? = null,
    var anonymity: Int = COMMENT_ANONYMITY_NO,
    var floorNum: Int = 1
) : Parcelable {
    /**
     * The order here is id, content, updateTime, provider, anonymity, floorNum, and
     * createFromParcel reads the fields back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeLong(id)
        parcel.writeString(content)
        parcel.writeLong(updateTime)
        parcel.writeParcelable(provider, i)
        parcel.writeInt(anonymity)
        parcel.writeInt(floorNum)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val COMMENT_ANONYMITY_YES = 1
        const val COMMENT_ANONYMITY_NO = 0

        @JvmField
        val CREATOR: Parcelable.Creator<Comment> =
            object : Parcelable.Creator<Comment> {
                override fun createFromParcel(source: Parcel): Comment {
                    return Comment(source.readLong(),
                        source.readString(),
                        source.readLong(),
                        source.readParcelable(Comment::class.java.classLoader),
                        source.readInt(),
                        source.readInt())
                }

                override fun newArray(size: Int): Array<Comment?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Any anonymity other than COMMENT_ANONYMITY_YES falls back to the provider's pen name. For
     * example, anonymity 1 gives "匿名", and anonymity 0 with no provider gives an empty string.
     */
    val penName: String get() {
        return when (anonymity) {
            COMMENT_ANONYMITY_YES -> "匿名"
            else -> provider?.penName ?: ""
        }
    }
}
