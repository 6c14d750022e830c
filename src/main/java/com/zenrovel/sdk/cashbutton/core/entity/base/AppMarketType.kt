package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The store the host app is sold in, from the manifest's zenrovel_market value.
 */
enum class AppMarketType(val value: String) {
    GOOGLEPLAY("googleplay");

    companion object {
        fun from(value: String): AppMarketType = entries.firstOrNull { it.value.equals(value, true) } ?: GOOGLEPLAY
    }
}
