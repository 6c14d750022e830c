package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

/**
 * The account's balances: cash, coins waiting at the button, receivable tickets, and which boxes
 * are in use and can be opened now.
 */
class ResBalance(
    val cash: Int,
    val coin: Int,
    val ticketCount: Int,
    val rvTicketCount: Int,
    val useTicket: Boolean,
    val useCashBox: Boolean,
    val cashBoxAvailable: Boolean,
    val popPopBoxAvailable: Boolean,
    val attendanceBoxAvailable: Boolean
)
