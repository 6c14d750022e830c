// Stand-in for the CashButton company server's client layer (the server can't be had): a refused
// request, with the server's code and the message to show.
package com.zenrovel.sdk.cashbutton.core.network

data class EnvelopeFailure(
    val serverCode: String,
    val failureType: Envelope.FailureType,
    val displayMessage: String
)
