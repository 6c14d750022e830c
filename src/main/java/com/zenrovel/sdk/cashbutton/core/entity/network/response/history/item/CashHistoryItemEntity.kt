package com.zenrovel.sdk.cashbutton.core.entity.network.response.history.item

import org.joda.time.DateTime

/**
 * One change of the cash balance: what it was, the cash it added (less than 0 when spent) and the
 * balance after it.
 */
class CashHistoryItemEntity(val title: String, val cash: Int, val balance: Int, val dateTime: DateTime)
