/*
 * The tabs a MainParcel can name for the main screen.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class BottomTabMenuType {
    NONE, OFFERWALL, NEWS, USE, INVENTORY, MORE
}
