package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/**
 * Where the user came into the feed from: the entry's name, its unit and its session.
 */
class EntryPoint(val name: String, val unitId: String?, val sessionId: UUID?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(unitId)
        parcel.writeString(sessionId?.toString())
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EntryPoint> {
        override fun createFromParcel(parcel: Parcel) =
            EntryPoint(parcel.readString()!!, parcel.readString(), parcel.readString()?.let(UUID::fromString))

        override fun newArray(size: Int): Array<EntryPoint?> = arrayOfNulls(size)
    }
}
