/*
 * Passes an inquiry's title, advertise ID, contact ID and state through a Parcel as four strings;
 * the read in CREATOR follows the write order exactly, so a new field must go in at the same place
 * in both.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The offer an inquiry is about, and the contact it answers.
 */
class RewardInquiryParcel(
    val title: String,
    val advertiseID: String,
    val contactID: String,
    val state: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(advertiseID)
        dest.writeString(contactID)
        dest.writeString(state)
    }

    companion object CREATOR : Parcelable.Creator<RewardInquiryParcel> {
        /**
         * Null reads come back as empty strings.
         */
        override fun createFromParcel(source: Parcel): RewardInquiryParcel = RewardInquiryParcel(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int): Array<RewardInquiryParcel?> = arrayOfNulls(size)
    }
}
