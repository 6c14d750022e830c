package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The news pick a reader opens, with the cash its read pays after scrolling this far.
 */
class NewsPickViewParcel(
    val newsID: String,
    val cash: Int,
    val scroll: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(newsID)
        dest.writeInt(cash)
        dest.writeInt(scroll)
    }

    companion object CREATOR : Parcelable.Creator<NewsPickViewParcel> {
        override fun createFromParcel(source: Parcel): NewsPickViewParcel = NewsPickViewParcel(source.readString().orEmpty(), source.readInt(), source.readInt())

        override fun newArray(size: Int): Array<NewsPickViewParcel?> = arrayOfNulls(size)
    }
}
