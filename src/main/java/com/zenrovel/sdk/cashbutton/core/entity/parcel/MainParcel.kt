/*
 * Names the tab to open, plus the offer and attendance flag for the offerwall case, written as tab
 * name, ID and an int flag; two factory methods build the offerwall and plain-tab variants.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType

/**
 * The tab MainActivity opens on, with the offerwall item and attendance flag it lands on.
 */
class MainParcel(
    val bottomTabMenuType: BottomTabMenuType,
    val advertiseID: String = "",
    val isClickMainAttendanceBox: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The tab goes as its constant name for valueOf; the Boolean goes as 1 or 0 and reads back
        // true only for 1.
        dest.writeString(bottomTabMenuType.name)
        dest.writeString(advertiseID)
        dest.writeInt(if (isClickMainAttendanceBox) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<MainParcel> {
        override fun createFromParcel(source: Parcel): MainParcel =
            MainParcel(BottomTabMenuType.valueOf(source.readString().orEmpty()), source.readString().orEmpty(), source.readInt() == 1)

        override fun newArray(size: Int): Array<MainParcel?> = arrayOfNulls(size)

        fun createWithOfferwall(advertiseID: String, isClickMainAttendanceBox: Boolean = false): MainParcel =
            MainParcel(BottomTabMenuType.OFFERWALL, advertiseID, isClickMainAttendanceBox)

        /**
         * Leaves advertiseID empty and the attendance flag false.
         */
        fun createWithTab(bottomTabMenuType: BottomTabMenuType): MainParcel = MainParcel(bottomTabMenuType)
    }
}
