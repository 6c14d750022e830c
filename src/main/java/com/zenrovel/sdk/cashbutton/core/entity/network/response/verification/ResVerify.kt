package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

/**
 * The code matched; isInUse tells that the number already belongs to an account.
 */
class ResVerify(val isInUse: Boolean)
