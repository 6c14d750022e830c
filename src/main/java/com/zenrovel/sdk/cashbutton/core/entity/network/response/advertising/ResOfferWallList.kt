/*
 * Keeps the server's offers and builds a tab's list from them, filtering by section and by the
 * offer IDs that PrefRepository marks hidden.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The offers open to the account, which each tab filters by its sections.
 */
class ResOfferWallList(val offerWalls: List<OfferWallItemEntity> = emptyList()) {

    /**
     * Changes the item object itself, so lists already built from offerWalls also show the new
     * journeyType.
     */
    fun changeSection(item: OfferWallItemEntity, journeyType: OfferWallJourneyType) {
        item.journeyType = journeyType
    }

    /**
     * The tab's offers, less those the user hid.
     */
    fun makeOfferwallList(tab: OfferWallTabEntity): List<OfferWallItemEntity> {
        val hiddenItems = PrefRepository.OfferWall.hiddenItems
        // An ALL tab ignores sections; a SECTION tab with sections [a] keeps only the offers in a,
        // then drops any hidden IDs.
        return offerWalls.filter {
            (tab.listType == OfferWallListType.ALL || it.section in tab.sectionList) && it.advertiseID !in hiddenItems
        }
    }
}
