/*
 * Carries one notice ID, as a single string, to the screen that shows it; a null read back becomes
 * an empty ID.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

class NoticeParcel(val noticeID: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(noticeID)
    }

    companion object CREATOR : Parcelable.Creator<NoticeParcel> {
        override fun createFromParcel(source: Parcel): NoticeParcel = NoticeParcel(source.readString().orEmpty())

        override fun newArray(size: Int): Array<NoticeParcel?> = arrayOfNulls(size)
    }
}
