package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

/**
 * A code was sent to the phone; the ID names that verification when the code is confirmed.
 */
class ResVerificationCode(val verificationID: String)
