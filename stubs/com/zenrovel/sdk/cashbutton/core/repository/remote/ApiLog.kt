// Stand-in for the CashButton company server's log API (the server can't be had): it keeps what it
// is sent.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import org.json.JSONObject

internal object ApiLog {
    fun postLog(eventName: String, params: JSONObject, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.logs.add("$eventName $params")
        CashButtonServer.answer(callback) { ResVoid() }
    }

    fun postCrash(reason: String, log: String, callback: IEnvelopeCallback<ResVoid>) {
        CashButtonServer.logs.add("crash $reason\n$log")
        CashButtonServer.answer(callback) { ResVoid() }
    }
}
