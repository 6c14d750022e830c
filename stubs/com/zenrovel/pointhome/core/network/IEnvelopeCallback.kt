// Stand-in for the PointHome server's answer callback: each request gets exactly one of the two.
package com.zenrovel.pointhome.core.network

internal interface IEnvelopeCallback<T> {
    fun onSuccess(success: T)
    fun onFailure(failure: EnvelopeFailure)
}
