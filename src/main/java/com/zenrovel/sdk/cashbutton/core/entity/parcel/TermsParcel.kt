package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The terms page to show, by its ID in the terms list.
 */
class TermsParcel(
    val id: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object CREATOR : Parcelable.Creator<TermsParcel> {
        override fun createFromParcel(source: Parcel): TermsParcel = TermsParcel(source.readString().orEmpty())

        override fun newArray(size: Int): Array<TermsParcel?> = arrayOfNulls(size)
    }
}
