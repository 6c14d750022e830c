/*
 * Derives six tip flags from AppDataStore and PrefRepository. It compares their current snapshot
 * with the one saved when the tips were closed.
 */
package com.zenrovel.sdk.cashbutton.core.common

import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Which dashboard tip applies now. Closing a tip hides the tips until the state they describe
 * changes.
 */
internal object BubbleTipsHelper {
    private var closedCondition: List<Boolean>? = null

    val isAttendanceBoxButtonTip: Boolean
        get() = AppDataStore.AttendanceBox.isAvailable()

    val isCashButtonTip: Boolean
        get() = AppDataStore.Coin.balance > 0

    val isEmptyCoinTip: Boolean
        get() = AppDataStore.Coin.balance <= 0

    val isTicketButtonTip: Boolean
        get() = PrefRepository.Ticket.use &&
            (AppDataStore.TicketCondition.receivableCount + AppDataStore.RvTicketCondition.receivableCount) > 0

    val isCashBoxTip: Boolean
        get() = PrefRepository.CashBox.useCashBox && AppDataStore.CashBox.isAvailable()

    val isPopPopBoxTip: Boolean
        get() = AppDataStore.PopPopBox.isAvailable()

    private val condition: List<Boolean>
        get() = listOf(isAttendanceBoxButtonTip, isCashButtonTip, isEmptyCoinTip, isTicketButtonTip, isCashBoxTip, isPopPopBoxTip)

    /**
     * For example, closing while coins are 5 saves the snapshot. hasTips then stays false until
     * some flag flips, such as coins dropping to 0, which flips both coin tips.
     */
    val hasTips: Boolean
        get() = condition.any { it } && condition != closedCondition

    fun closeWithCondition() {
        closedCondition = condition
    }
}
