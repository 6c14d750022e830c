package com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox

/**
 * Whether the account's cash box can be opened now.
 */
class ResCashBox(val isAvailable: Boolean)
