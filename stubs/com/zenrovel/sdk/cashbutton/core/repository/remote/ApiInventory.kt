// Stand-in for the CashButton company server's inventory API (the server can't be had): a new
// user holds no voucher; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiInventory {
    fun getItems(callback: IEnvelopeCallback<ResInventoryItems>) {
        CashButtonServer.answerSignedIn(callback) { ResInventoryItems(emptyList()) }
    }
}
