package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType

/**
 * An offerwall tab: its name, and the sections it lists unless it lists them all.
 */
class OfferWallTabEntity(
    val tabID: String,
    val tabName: String,
    val listType: OfferWallListType,
    val sortOrder: Int,
    val sectionList: List<String>
)
