package com.zenrovel.sdk.cashbutton.core.entity.banking

/**
 * A bank account transferred to before.
 */
class BankingRecentlyEntity(
    val bankCode: String,
    val bankName: String,
    val bankIcon: String,
    val bankIconImageUrl: String,
    val bankAccountName: String,
    val bankAccountNumber: String
)
