/*
 * Passes an item's store ID, inventory name and list position to its detail screen through a
 * Parcel.
 */
package com.zenrovel.sdk.cashbutton.core.entity.parcel

import android.os.Parcel
import android.os.Parcelable

/**
 * The inventory item a detail screen opens on.
 */
class InventoryDetailParcel(
    val storeID: String,
    val inventoryName: String,
    val itemPosition: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(storeID)
        dest.writeString(inventoryName)
        // Written last and read last; createFromParcel keeps the string, string, int order.
        dest.writeInt(itemPosition)
    }

    companion object CREATOR : Parcelable.Creator<InventoryDetailParcel> {
        /**
         * Null strings read back as empty.
         */
        override fun createFromParcel(source: Parcel): InventoryDetailParcel = InventoryDetailParcel(source.readString().orEmpty(), source.readString().orEmpty(), source.readInt())

        override fun newArray(size: Int): Array<InventoryDetailParcel?> = arrayOfNulls(size)
    }
}
