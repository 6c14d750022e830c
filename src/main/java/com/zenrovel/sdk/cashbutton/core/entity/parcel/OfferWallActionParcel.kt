/*
 * Reports from an offer's page the list position, the journey reached and whether to reload,
 * written as an int, a constant name and an int flag.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType

/**
 * What an offer's page reports back to the offerwall.
 */
class OfferWallActionParcel(
    val currentPosition: Int,
    val journeyType: OfferWallJourneyType,
    val forceRefresh: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(currentPosition)
        // Read back with valueOf, so the exact constant name must survive; an empty string throws.
        dest.writeString(journeyType.name)
        // 1 means true; any other value read back means false.
        dest.writeInt(if (forceRefresh) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OfferWallActionParcel> {
        override fun createFromParcel(source: Parcel): OfferWallActionParcel = OfferWallActionParcel(source.readInt(), OfferWallJourneyType.valueOf(source.readString().orEmpty()), source.readInt() == 1)

        override fun newArray(size: Int): Array<OfferWallActionParcel?> = arrayOfNulls(size)
    }
}
