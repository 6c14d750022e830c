/*
 * Builds the info log text for a successful cash request from the coin's raw value, when invoked.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.network.response.ResAbleCoin

internal class CoinSuccessMessage(private val coin: ResAbleCoin) : () -> String {

    override fun invoke(): String {
        return "ButtonFunctions -> getC() -> Success -> ${coin.rawValue}"
    }

}
