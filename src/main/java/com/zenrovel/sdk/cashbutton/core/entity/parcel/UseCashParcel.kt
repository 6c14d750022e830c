package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether a use-cash screen was opened from the use-cash menu, and the item it lands on.
 */
class UseCashParcel(val fromUseCashMenu: Boolean, var landingItemID: String? = null) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (fromUseCashMenu) 1 else 0)
        dest.writeString(landingItemID)
    }

    companion object CREATOR : Parcelable.Creator<UseCashParcel> {
        override fun createFromParcel(source: Parcel): UseCashParcel = UseCashParcel(source.readInt() == 1, source.readString())

        override fun newArray(size: Int): Array<UseCashParcel?> = arrayOfNulls(size)
    }
}
