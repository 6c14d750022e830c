package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * How far the user went with an offer on its page; NONE means the offer's section stays as it is.
 */
enum class OfferWallJourneyType {
    NONE
}
