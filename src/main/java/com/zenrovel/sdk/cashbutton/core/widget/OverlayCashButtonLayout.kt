package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.BubbleTipsHelper

/**
 * The floating cash button over the host's screen (its CashButtonView is
 * avt_cp_base_overlay_cashButtonView). It stays hidden until initialize, while the host turned
 * the overlay off, and after the host closed it, until the host shows it again.
 */
class OverlayCashButtonLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var isClosed = false

    private val cashButtonView: CashButtonView
        get() = findViewById(R.id.avt_cp_base_overlay_cashButtonView)

    private val tipsView: TextView
        get() = findViewById(R.id.avt_cp_base_overlay_tv_tips)

    val isShow: Boolean
        get() = visibility == VISIBLE

    init {
        visibility = GONE
    }

    /**
     * Places the button at the start position the host gave (-999 keeps the layout's place) and
     * then calls back.
     */
    fun initialize(isInspectionStart: Boolean, callback: () -> Unit) {
        AppConstants.Setting.CashButton.let {
            if (it.startPositionX != -999.0f) x = it.startPositionX
            if (it.startPositionY != -999.0f) y = it.startPositionY
        }
        setButtonAlpha(AppConstants.Setting.CashButton.alpha)
        callback()
    }

    /**
     * A show the host asks for (needApiCheck) reopens a button the host closed and asks the server
     * for the coins again.
     */
    fun show(needApiCheck: Boolean = false) {
        if (needApiCheck) {
            isClosed = false
            AppDataStore.Coin.synchronization()
        }
        if (isClosed || !AppConstants.Setting.CashButton.useOverlayButton) return
        cashButtonView.updateButtonState()
        visibility = VISIBLE
    }

    fun hide(callback: () -> Unit = {}) {
        tipsView.visibility = GONE
        visibility = GONE
        callback()
    }

    fun showWithBubbleTips() {
        show()
        showServerBubbleTips()
    }

    /**
     * Shows the cash button tip beside a visible button while there are coins to save.
     */
    fun showServerBubbleTips() {
        tipsView.visibility = if (isShow && BubbleTipsHelper.isCashButtonTip) VISIBLE else GONE
    }

    fun refresh() {
        cashButtonView.requestRefresh()
    }

    fun onResume() {
        refresh()
    }

    fun onPause() {
        clearAnimation()
    }

    /**
     * The button comes back when the dashboard is hidden.
     */
    fun onStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) show()
    }

    fun setCloseCashButton(close: Boolean) {
        isClosed = close
    }

    fun setButtonAlpha(alpha: Float) {
        cashButtonView.isUseCustomAlpha = alpha != 1.0f
        cashButtonView.updateButtonState()
    }
}
