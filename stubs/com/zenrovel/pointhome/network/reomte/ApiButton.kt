// Stand-in for the PointHome server's button API (see StandInServer): a new user can take no coins,
// and the server gives no colour or icon of its own.
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResAbleCoin
import org.json.JSONObject

internal object ApiButton {

    fun getCash(callback: IEnvelopeCallback<ResAbleCoin>) = StandInServer.answer(callback, needsSignIn = true) {
        ResAbleCoin(JSONObject().put("coin", 0).put("color", "").put("icon", "").toString())
    }

    fun getCashBasic(callback: IEnvelopeCallback<ResAbleCoin>) = getCash(callback)
}
