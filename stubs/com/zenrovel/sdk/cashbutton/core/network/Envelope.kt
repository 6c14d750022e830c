// Stand-in for the CashButton company server's client layer (the server can't be had): how an
// answer failed.
package com.zenrovel.sdk.cashbutton.core.network

object Envelope {
    enum class FailureType {
        NETWORK,
        SERVER,
        INSPECTION,
        FORBIDDEN,
        UNAUTHENTICATED
    }
}
