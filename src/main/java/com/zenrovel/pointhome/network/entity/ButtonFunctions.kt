/*
 * Two suspending ResAbleCoin fetches. getCoin goes through ApiButton.getCash with CoinCallback,
 * and getCoinWithChanneling goes through getCashBasic with ChannelingCoinCallback. Each call stays
 * suspended until its callback resumes it with the coin or a PointHomeError.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.network.reomte.ApiButton
import com.zenrovel.pointhome.network.response.ResAbleCoin
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ButtonFunctions {
    const val NAME = "ButtonFunctions"

    suspend fun getCoin(): ResAbleCoin {
        return suspendCancellableCoroutine { continuation ->
            ApiButton.getCash(CoinCallback(continuation))
        }
    }

    suspend fun getCoinWithChanneling(): ResAbleCoin {
        return suspendCancellableCoroutine { continuation ->
            ApiButton.getCashBasic(ChannelingCoinCallback(continuation))
        }
    }

}
