package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item

/**
 * A transfer or exchange product: the won sent to the bank account, or the host app's currency
 * given, for its price in cash. bgResId is the icon's background, chosen when the row is shown.
 */
class ProductItemEntity(val productID: String, val name: String, val won: Int, val cash: Int, val iconUrl: String, var bgResId: Int = 0)
