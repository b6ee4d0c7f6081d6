/*
 * Holds a category name with its list of child strings and flattens both into a Parcel, which
 * CREATOR reads back in the same order.
 */
package com.calrovik.islangpost.data.bean

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class Label(
        var category: String? = null,
        var childs: ArrayList<String>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.category)
        dest.writeStringList(this.childs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Label> = object : Parcelable.Creator<Label> {
            override fun createFromParcel(source: Parcel): Label {
                // createStringArrayList pairs with writeStringList, so a null childs list comes
                // back as null rather than as an empty list.
                return Label(source.readString(), source.createStringArrayList())
            }

            override fun newArray(size: Int): Array<Label?> {
                return arrayOfNulls(size)
            }
        }
    }
}
