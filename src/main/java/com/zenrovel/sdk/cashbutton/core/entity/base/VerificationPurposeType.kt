package com.zenrovel.sdk.cashbutton.core.entity.base

/**
 * Why a phone number is verified: to sign it to the account, or to recover an account by it.
 */
enum class VerificationPurposeType(val value: String) {
    DEFALUT("default"),
    RECOVERY("recovery")
}
