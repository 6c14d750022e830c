// Stand-in for the CashButton company server's roulette API (the server can't be had): the
// catalogue's roulettes; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item.RouletteItemEntity
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiRoulette {
    fun getRouletteList(callback: IEnvelopeCallback<ResRouletteList>) {
        CashButtonServer.answerSignedIn(callback) {
            ResRouletteList(CashButtonServer.rows("roulette").map { RouletteItemEntity(it.getString("rouletteID"), it.getString("title"), it.getString("description")) })
        }
    }
}
