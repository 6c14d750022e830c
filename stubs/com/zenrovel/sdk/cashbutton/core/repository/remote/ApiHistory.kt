// Stand-in for the CashButton company server's cash history API (the server can't be had): the
// changes of cash it recorded for the signed-in account, newest first; see CashButtonServer.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.history.ResCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.history.item.CashHistoryItemEntity
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal object ApiHistory {
    fun getCashHistory(callback: IEnvelopeCallback<ResCashHistory>) {
        CashButtonServer.answerSignedIn(callback) { account ->
            ResCashHistory(account.history.map { CashHistoryItemEntity(it.title, it.amount, it.balance, it.dateTime) })
        }
    }
}
