// Stand-in for the CashButton company server's item API (the server can't be had): it offers no
// item to buy; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiUseCash {
    fun getPickItems(itemPickType: ItemPickType, response: IEnvelopeCallback<ResPickItems>) {
        CashButtonServer.answerSignedIn(response) { ResPickItems(emptyList()) }
    }
}
