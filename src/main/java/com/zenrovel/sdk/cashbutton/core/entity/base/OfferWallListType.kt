package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * What an offerwall tab lists: every offer, or only those of its sections.
 */
enum class OfferWallListType(val value: Int) {
    ALL(0),
    SECTION(1);

    companion object {
        fun from(value: Int): OfferWallListType = entries.firstOrNull { it.value == value } ?: ALL
    }
}
