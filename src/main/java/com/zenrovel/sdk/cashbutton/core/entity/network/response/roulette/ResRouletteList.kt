package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteItemEntity

/**
 * The list of roulettes the server returned, each with its ID.
 */
class ResRouletteList(val rouletteList: List<RouletteItemEntity>)
