package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item

/**
 * A roulette that tickets spin, with what it gives.
 */
class RouletteItemEntity(val rouletteID: String, val title: String, val description: String)
