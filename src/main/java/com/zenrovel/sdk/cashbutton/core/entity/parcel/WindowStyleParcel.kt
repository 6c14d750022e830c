/*
 * Passes a WindowStyleType through a Parcel by its constant name.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType

class WindowStyleParcel(val type: WindowStyleType) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
    }

    companion object CREATOR : Parcelable.Creator<WindowStyleParcel> {
        /**
         * valueOf throws IllegalArgumentException when the name matches no constant; a null read
         * becomes empty, which also throws.
         */
        override fun createFromParcel(source: Parcel): WindowStyleParcel = WindowStyleParcel(WindowStyleType.valueOf(source.readString().orEmpty()))

        override fun newArray(size: Int): Array<WindowStyleParcel?> = arrayOfNulls(size)
    }
}
