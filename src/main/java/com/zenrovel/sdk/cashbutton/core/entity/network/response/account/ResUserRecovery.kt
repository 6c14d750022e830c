package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

/**
 * How the account of a phone number is recovered: its member code, or the email it was sent to.
 */
class ResUserRecovery(val email: String, val recoveryCode: String)
