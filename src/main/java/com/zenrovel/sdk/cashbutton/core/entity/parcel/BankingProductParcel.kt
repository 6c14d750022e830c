/*
 * Carries a transfer product between screens by writing its five fields to a Parcel and reading
 * them back in the same order.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The transfer product the confirmation screen shows.
 */
class BankingProductParcel(
    val name: String,
    val won: Int,
    val cash: Int,
    val iconUrl: String,
    val bgResId: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match createFromParcel (name, won, cash, iconUrl, bgResId), because
        // values are read by position and a swap would go unnoticed.
        dest.writeString(name)
        dest.writeInt(won)
        dest.writeInt(cash)
        dest.writeString(iconUrl)
        dest.writeInt(bgResId)
    }

    companion object CREATOR : Parcelable.Creator<BankingProductParcel> {
        /**
         * A null string read back becomes empty through orEmpty.
         */
        override fun createFromParcel(source: Parcel): BankingProductParcel = BankingProductParcel(source.readString().orEmpty(), source.readInt(), source.readInt(), source.readString().orEmpty(), source.readInt())

        override fun newArray(size: Int): Array<BankingProductParcel?> = arrayOfNulls(size)
    }
}
