/*
 * Maps each landing target to a lowercase string; from compares ignoring case and returns NONE for
 * any text that no constant matches.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class AppLandingType(val value: String) {
    NONE(""),
    OFFERWALL("offerwall"),
    NEWSPICK("newspick"),
    ITEMPICK("itempick"),
    INVENTORY("inventory"),
    NOTICE("notice"),
    EXTERNAL_LINK("external_link"),
    EXTERNAL_PAGE("external_page"),
    FROM_NOTIFICATION("from_notification");

    companion object {
        fun from(value: String): AppLandingType = entries.firstOrNull { it.value.equals(value, true) } ?: NONE
    }
}
