/*
 * Carries a pick item to its detail screen as three strings, an int, a string and a 1/0 flag, read
 * back in that same order.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The item a detail screen opens on.
 */
class PickParcel(
    val pickItemID: String,
    val brandName: String,
    val title: String,
    val amount: Int,
    val imageUrl: String,
    val absolute: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pickItemID)
        dest.writeString(brandName)
        dest.writeString(title)
        dest.writeInt(amount)
        dest.writeString(imageUrl)
        // absolute travels as 1 or 0; createFromParcel turns only 1 back into true.
        dest.writeInt(if (absolute) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PickParcel> {
        /**
         * Null strings from the parcel become empty, so every string field ends up non-null.
         */
        override fun createFromParcel(source: Parcel): PickParcel = PickParcel(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(), source.readInt(), source.readString().orEmpty(), source.readInt() == 1)

        override fun newArray(size: Int): Array<PickParcel?> = arrayOfNulls(size)
    }
}
