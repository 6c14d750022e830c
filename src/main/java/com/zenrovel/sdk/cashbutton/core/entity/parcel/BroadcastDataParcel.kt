/*
 * Sends a landing in a broadcast as two strings: the enum's constant name, then its detail.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType

/**
 * A landing carried by the ACTION_NAME_LANDING broadcast.
 */
class BroadcastDataParcel(val landingType: AppLandingType, val landingDetail: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes name, not value, because createFromParcel rebuilds the type with valueOf, which
        // needs the exact constant name.
        dest.writeString(landingType.name)
        dest.writeString(landingDetail)
    }

    companion object CREATOR : Parcelable.Creator<BroadcastDataParcel> {
        /**
         * An empty or unknown name makes valueOf throw IllegalArgumentException; it does not fall
         * back to NONE.
         */
        override fun createFromParcel(source: Parcel): BroadcastDataParcel =
            BroadcastDataParcel(AppLandingType.valueOf(source.readString().orEmpty()), source.readString().orEmpty())

        override fun newArray(size: Int): Array<BroadcastDataParcel?> = arrayOfNulls(size)
    }
}
