/*
 * Carries one session id across parcels and into event attributes: writeToParcel writes only that
 * string, and CREATOR reads it back from the same position.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.os.Parcel
import android.os.Parcelable

/**
 * One opening of the pop, which the events tracked during it carry.
 */
class PopEventSession(val sessionId: String) : Parcelable {
    fun toAttributes(): Map<String, Any?> = mapOf(KEY_SESSION_ID to sessionId)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sessionId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PopEventSession> {
        private const val KEY_SESSION_ID = "pop_session_id"

        /**
         * readString is non-null here because writeToParcel always writes the id.
         */
        override fun createFromParcel(parcel: Parcel) = PopEventSession(parcel.readString()!!)

        override fun newArray(size: Int): Array<PopEventSession?> = arrayOfNulls(size)
    }
}
