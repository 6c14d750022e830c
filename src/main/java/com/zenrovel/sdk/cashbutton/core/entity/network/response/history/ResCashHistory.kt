package com.zenrovel.sdk.cashbutton.core.entity.network.response.history

import com.zenrovel.sdk.cashbutton.core.entity.network.response.history.item.CashHistoryItemEntity

/**
 * The cash balance changes, as one list from the server.
 */
class ResCashHistory(val historyList: List<CashHistoryItemEntity>)
