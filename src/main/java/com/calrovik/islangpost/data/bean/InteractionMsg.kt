package com.calrovik.islangpost.data.bean

import android.os.Parcelable

data class InteractionMsg(
        var id: Long = 0,
        var updateTime: Long = 0,
        var comment: Comment? = null,
        var likeProvider: Provider? = null,
        var draveno: DraveNo? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(updateTime)
        // Writes a 0/1 presence marker before the inline comment fields, so the reader knows
        // whether to parse a Comment.
        dest.writeInt(if (comment == null) 0 else 1)
        comment?.writeToParcel(dest, flags)
        // Unlike comment and draveno, likeProvider goes through writeParcelable, which records
        // its own null and class name.
        dest.writeParcelable(likeProvider, flags)
        dest.writeInt(if (draveno == null) 0 else 1)
        draveno?.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<InteractionMsg> = object : Parcelable.Creator<InteractionMsg> {
            // Argument order mirrors the write order; each 0 marker yields null without consuming
            // Comment or DraveNo data.
            override fun createFromParcel(source: android.os.Parcel): InteractionMsg = InteractionMsg(source.readLong(), source.readLong(), if (source.readInt() == 0) null else Comment.CREATOR.createFromParcel(source), source.readParcelable<Provider>(InteractionMsg::class.java.classLoader), if (source.readInt() == 0) null else DraveNo.CREATOR.createFromParcel(source))
            override fun newArray(size: Int): Array<InteractionMsg?> = arrayOfNulls(size)
        }
    }
}
