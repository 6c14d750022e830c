package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * The ad networks the SSP reports by number that the SDK treats apart.
 */
enum class ADNetworkType(val value: Int) {
    ADFIT(1),
    FENNERA(2)
}
