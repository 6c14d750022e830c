/*
 * A vertical layout keeps a coin balance text as its first child and rebuilds every row after it
 * on each loadDashboard call. Which rows exist is read from the AppConstants settings at that
 * moment. Row taps and the finished build are reported to the callback. The callback has to be set
 * before loadDashboard, or onLoaded is not heard.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toLocale

/**
 * The dashboard's body: the coins waiting at the button, and one row per place to earn or use cash.
 * A row's tap goes to the callback.
 */
class DashboardView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var callback: IDashboardCallback? = null
    private val coinView = TextView(context)

    init {
        orientation = VERTICAL
        addView(coinView)
    }

    fun setCallbackDashboard(callback: IDashboardCallback) {
        this.callback = callback
    }

    /**
     * Builds the rows again; pick, exchange and invite rows appear only while the settings use them.
     */
    fun loadDashboard() {
        // Child 0 is the coin text, so removing from index 1 drops only the old rows. On the first
        // call it removes nothing.
        removeViews(1, childCount - 1)
        // takeIf gives null when a setting is off, and listOfNotNull drops the null. For example,
        // with only pick off the rows are offerwall, purchase, banking, exchange and invite.
        listOfNotNull(
            DashboardItemType.DEFAULT_OFFERWALL to R.string.zenrovel_string_dashboard_item_offerwall,
            (DashboardItemType.PICK to R.string.zenrovel_string_dashboard_item_pick).takeIf { AppConstants.Setting.AppInfo.usePick },
            DashboardItemType.PURCHASE to R.string.zenrovel_string_dashboard_item_purchase,
            DashboardItemType.BANKING to R.string.zenrovel_string_dashboard_item_banking,
            (DashboardItemType.EXCHANGE to R.string.zenrovel_string_dashboard_item_exchange).takeIf { AppConstants.Setting.AppInfo.useExchange },
            (DashboardItemType.DEFAULT_FRIEND_INVITE to R.string.zenrovel_string_dashboard_item_invite).takeIf { AppConstants.Setting.App.invite.useInvite }
        ).forEach { (itemType, titleResID) ->
            addView(TextView(context).apply {
                setText(titleResID)
                setPadding(0, 24, 0, 24)
                // Rows pass an empty code, so the item type alone tells the callback which row was
                // tapped.
                setOnClickWithDebounce { callback?.onSelected(itemType, "") }
            })
        }
        updateBalance()
        callback?.onLoaded()
    }

    fun updateBalance() {
        // Reads the string resource unformatted and fills it with String.format, using the
        // localized coin balance.
        coinView.text = context.getString(R.string.zenrovel_string_dashboard_coin_balance).format(AppDataStore.Coin.balance.toLocale)
    }

    fun onResume() {
        // More than one child means loadDashboard has already run, so the balance is refreshed
        // only once the rows exist.
        if (childCount > 1) updateBalance()
    }
}
