// Stand-in for the CashButton company server's reward boxes (the server can't be had): each account
// may open a box once an hour, its first at once; an opened box gives 1 to 10 cash, recorded
// (CashButtonServer.record) in the account's balance and cash history under the box's type and title.
package com.zenrovel.sdk.cashbutton.core.repository.remote

import kotlin.random.Random

internal class ServerBox(private val type: String, private val title: String) {
    private val opened = HashMap<String, Long>()

    fun isFirst(account: CashButtonServer.Account): Boolean = account.userID !in opened

    fun isAvailable(account: CashButtonServer.Account): Boolean =
        opened[account.userID]?.let { System.currentTimeMillis() - it >= PERIOD } ?: true

    /**
     * Opens the account's box and pays its reward; the caller has checked that it is available.
     */
    fun open(account: CashButtonServer.Account): Int {
        opened[account.userID] = System.currentTimeMillis()
        val reward = Random.nextInt(1, 11)
        CashButtonServer.record(account, type, title, reward)
        return reward
    }

    companion object {
        private const val PERIOD = 60 * 60 * 1000L
    }
}
