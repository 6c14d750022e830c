/*
 * Carries one CPC reward page's four strings through a Parcel; writeToParcel and CREATOR must list
 * the fields in the same order, because a Parcel is read back strictly in sequence.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * A CPC reward page: the click it pays for and where it lands.
 */
class QuantumBitViewParcel(
    val clickID: String,
    val landingUrl: String,
    val destUrl: String,
    val packageName: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clickID)
        dest.writeString(landingUrl)
        dest.writeString(destUrl)
        dest.writeString(packageName)
    }

    companion object CREATOR : Parcelable.Creator<QuantumBitViewParcel> {
        /**
         * A null read becomes an empty string, so every field is non-null after the trip.
         */
        override fun createFromParcel(source: Parcel): QuantumBitViewParcel = QuantumBitViewParcel(source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int): Array<QuantumBitViewParcel?> = arrayOfNulls(size)
    }
}
