package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType

/**
 * Hears when the dashboard rows have been rebuilt, and which row type was tapped along with its
 * code.
 */
interface IDashboardCallback {
    fun onLoaded()
    fun onSelected(itemType: DashboardItemType, code: String)
}
