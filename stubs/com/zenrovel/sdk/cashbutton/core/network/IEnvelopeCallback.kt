// Stand-in for the CashButton company server's client layer (the server can't be had): the answer
// of one request, delivered on the main thread.
package com.zenrovel.sdk.cashbutton.core.network

interface IEnvelopeCallback<T> {
    fun onSuccess(success: T)
    fun onFailure(failure: EnvelopeFailure)
}
