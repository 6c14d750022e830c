/*
 * A function object that builds an OfferWallTabEntity from each tab JSON object passed to it and
 * appends it to the given list, in the order of the calls.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item.OfferWallTabEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue

import org.json.JSONObject

internal class OfferWallTabListCallback(private val tabList: ArrayList<OfferWallTabEntity>) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        // sectionList arrives as a comma-separated string and is split into a list, so "a,b" gives
        // [a, b]. An empty string gives a list with one empty element.
        val entity = OfferWallTabEntity(
            tabID = json.toStringValue("tabID"),
            tabName = json.toStringValue("tabName"),
            listType = OfferWallListType.from(json.toIntValue("listType")),
            sortOrder = json.toIntValue("sortOrder"),
            sectionList = json.toStringValue("sectionList").split(",")
        )
        // There is no deduplication, so the same tab passed twice is added twice.
        this.tabList.add(entity)
    }
}
