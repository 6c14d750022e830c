package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

/**
 * Whether the external offerwall is open to the account, with its list as the server sent it.
 */
class ResExternal(val useExternal: Boolean, val dataString: String?)
