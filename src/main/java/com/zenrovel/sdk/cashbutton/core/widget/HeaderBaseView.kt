/*
 * A horizontal bar lays out a back icon, a weighted title that takes the spare width, a ticker
 * with the cash balance, and a close icon. The hbv_visible_balance XML attribute decides once
 * whether the ticker is shown. The ticker is filled from AppDataStore at construction and changes
 * afterwards only when refreshBalance is called.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.widget.ticker.TickerView

/**
 * A screen's header: back, the title (the screen's own until updateTitleText), the cash balance
 * when hbv_visible_balance is set, and close. Back and close show once they have an action.
 */
class HeaderBaseView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val backView = ImageView(context)
    private val titleView = TextView(context)
    private val balanceView = TickerView(context)
    private val closeView = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(16, 16, 16, 16)
        backView.setImageResource(R.drawable.avtcb_vd_header_back)
        backView.contentDescription = context.getString(R.string.zenrovel_string_button_back)
        closeView.setImageResource(R.drawable.avtcb_vd_header_close)
        closeView.contentDescription = context.getString(R.string.zenrovel_string_button_close)
        // The title comes from the Activity only when the view is inflated with an Activity
        // context. Any other context leaves it empty.
        titleView.text = (context as? Activity)?.title
        titleView.textSize = 18f
        backView.toVisible(false)
        closeView.toVisible(false)
        addView(backView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(balanceView)
        addView(closeView)
        // The typed array is recycled after the single read. The attribute defaults to false, so
        // the balance stays hidden unless the attribute sets it.
        context.obtainStyledAttributes(attrs, R.styleable.HeaderBaseView).run {
            balanceView.toVisible(getBoolean(R.styleable.HeaderBaseView_hbv_visible_balance, false))
            recycle()
        }
        refreshBalance()
    }

    fun actionBack(action: () -> Unit) = bindAction(backView, action)

    fun actionClose(action: () -> Unit) = bindAction(closeView, action)

    /**
     * Calling this again replaces the earlier listener. Nothing here hides a button once it has
     * been shown.
     */
    private fun bindAction(view: View, action: () -> Unit) {
        view.toVisible(true)
        view.setOnClickListener { action() }
    }

    fun updateTitleText(title: String) {
        titleView.text = title
    }

    /**
     * Formats AppDataStore's current cash balance with toLocale into the header string and hands
     * the ticker the whole text each time.
     */
    fun refreshBalance() {
        balanceView.text = context.getString(R.string.zenrovel_string_header_balance, AppDataStore.Cash.balance.toLocale)
    }
}
