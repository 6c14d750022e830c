package com.zenrovel.sdk.cashbutton.core.service

/**
 * The host app's icons for the notification bar: the large app icon and the status-bar icon.
 */
data class CashNotifyModel(
    val appIconResourceId: Int,
    val statusIconResourceId: Int
)
