package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick

import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item.PickItemEntity

/**
 * The items to buy with cash, in one list.
 */
class ResPickItems(val pickList: List<PickItemEntity>)
