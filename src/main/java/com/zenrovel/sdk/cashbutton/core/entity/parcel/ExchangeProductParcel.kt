/*
 * Carries an exchange product to the confirmation screen as three strings followed by three ints,
 * read back in the order writeToParcel writes them.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The exchange product the confirmation screen shows: what it gives and what it costs.
 */
class ExchangeProductParcel(
    val id: String,
    val title: String,
    val imageUrl: String,
    val iconBgResId: Int,
    val exchangeAmount: Int,
    val useAmount: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // createFromParcel reads id, title, imageUrl, iconBgResId, exchangeAmount and useAmount in
        // exactly this order; swapping two ints here mixes up the amounts without any error.
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(imageUrl)
        dest.writeInt(iconBgResId)
        dest.writeInt(exchangeAmount)
        dest.writeInt(useAmount)
    }

    companion object CREATOR : Parcelable.Creator<ExchangeProductParcel> {
        /**
         * Strings missing from the parcel come back empty through orEmpty.
         */
        override fun createFromParcel(source: Parcel): ExchangeProductParcel = ExchangeProductParcel(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(), source.readInt(), source.readInt(), source.readInt())

        override fun newArray(size: Int): Array<ExchangeProductParcel?> = arrayOfNulls(size)
    }
}
