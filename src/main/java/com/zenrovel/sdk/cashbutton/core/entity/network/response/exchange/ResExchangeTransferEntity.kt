package com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange

/**
 * The exchange was taken; the host app completes it under this transaction ID.
 */
class ResExchangeTransferEntity(val transactionID: String)
