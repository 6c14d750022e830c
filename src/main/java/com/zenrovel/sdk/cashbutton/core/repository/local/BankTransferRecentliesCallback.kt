/*
 * A function object that turns each recent bank transfer JSON entry it receives into a
 * BankingRecentlyEntity and appends it to the given list, based on the entry's index.
 */
package com.zenrovel.sdk.cashbutton.core.repository.local

import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue

import org.json.JSONObject

internal class BankTransferRecentliesCallback(private val list: ArrayList<BankingRecentlyEntity>): (Int, JSONObject) -> Unit {
    override fun invoke(index: Int, json: JSONObject) {
        // Only indices of 1 or less are kept. Indices 0 and 1 are added, while index 2 and
        // anything higher are dropped.
        if (index <= 1) {
            // The "imageUrl" key fills bankIconImageUrl. Every other key matches its field name.
            list.add(BankingRecentlyEntity(
                bankCode = json.toStringValue("bankCode"),
                bankName = json.toStringValue("bankName"),
                bankIcon = json.toStringValue("bankIcon"),
                bankIconImageUrl =  json.toStringValue("imageUrl"),
                bankAccountName = json.toStringValue("bankAccountName"),
                bankAccountNumber = json.toStringValue("bankAccountNumber")
            ))
        }
    }
}
