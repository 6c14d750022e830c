/*
 * One centred, equally weighted TextView is built for each tab in a fixed order and added in that
 * order. A tap sets currentTab, whose setter re-marks every tab's selected state; the colour state
 * list turns that state into colour. The tapped tab is then reported to the callback given to
 * setCallback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.bottomtab

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce

/**
 * The SDK's tab bar: offerwall, news, use cash, inventory and more. A tapped tab is selected and
 * handed to the callback.
 */
class BottomTabMenuView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var callback: IBottomTabCallback? = null

    /**
     * linkedMapOf keeps the order OFFERWALL, NEWS, USE, INVENTORY, MORE. mapValues preserves that
     * order, so it is also the order the views are added.
     */
    private val tabs = linkedMapOf(
        BottomTabMenuType.OFFERWALL to R.string.zenrovel_string_tab_offerwall,
        BottomTabMenuType.NEWS to R.string.zenrovel_string_tab_news,
        BottomTabMenuType.USE to R.string.zenrovel_string_tab_use,
        BottomTabMenuType.INVENTORY to R.string.zenrovel_string_tab_inventory,
        BottomTabMenuType.MORE to R.string.zenrovel_string_tab_more
    ).mapValues { (tab, titleResID) ->
        TextView(context).apply {
            setText(titleResID)
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColorStateList(context, R.color.avtcb_color_tab))
            setOnClickWithDebounce {
                // The tab is marked before the callback runs, so a callback that reads currentTab
                // already sees the new tab.
                currentTab = tab
                callback?.onSelected(tab)
            }
        }
    }

    /**
     * Starts as NONE, which matches no tab, so nothing is selected until a tap or an assignment.
     */
    var currentTab: BottomTabMenuType = BottomTabMenuType.NONE
        set(value) {
            field = value
            bindTabOnMark()
        }

    init {
        orientation = HORIZONTAL
        tabs.values.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    fun setCallback(activity: Activity, callback: IBottomTabCallback) {
        this.callback = callback
    }

    /**
     * Marks the current tab.
     */
    fun bindTabOnMark() {
        tabs.forEach { (tab, view) -> view.isSelected = tab == currentTab }
    }
}
