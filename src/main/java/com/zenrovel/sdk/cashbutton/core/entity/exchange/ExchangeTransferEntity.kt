package com.zenrovel.sdk.cashbutton.core.entity.exchange

/**
 * What an exchange gives, in the host app's currency, for its price in cash.
 */
class ExchangeTransferEntity(var won: Int = 0, var cash: Int = 0)
