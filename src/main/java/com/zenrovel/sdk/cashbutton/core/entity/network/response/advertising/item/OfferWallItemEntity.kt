package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType

/**
 * An offer: what to do for how much cash, in its section, and how far the user went with it.
 */
class OfferWallItemEntity(
    val advertiseID: String,
    val section: String,
    val title: String,
    val description: String,
    val reward: Int,
    val iconUrl: String,
    var journeyType: OfferWallJourneyType = OfferWallJourneyType.NONE
)
