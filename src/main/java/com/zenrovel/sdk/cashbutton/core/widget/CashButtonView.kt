/*
 * Shows the user's coin balance on a button and swaps the button's artwork and visible parts to
 * match its state. Assigning the coin balance drives the whole view: it refreshes the number,
 * decides whether coins can be collected, and that decision redraws the button. cashAction sends
 * one save request at a time, guarded by allowRequest, and writes the returned balance back
 * through the same path. requestRefresh and updateButtonState let callers re-sync the view after
 * the stored balance or the global config flags change.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashbuttonWidgetBinding
import android.widget.ImageView

class CashButtonView(context: Context, attrs: AttributeSet? = null) : BaseButtonView<AvtcbLyCashbuttonWidgetBinding>(context, attrs) {
    /**
     * Read only when the state is redrawn, so after changing this call updateButtonState to apply
     * it.
     */
    var isUseCustomAlpha = false

    /**
     * The initializer skips the setter; each later assignment formats the number with grouping
     * (12345 becomes "12,345" in an English locale) and sets allowAcquisition, which redraws the
     * button.
     */
    private var coin = AppDataStore.Coin.balance
        set(value) {
            field = value
            // A balance of 0 or below turns collection off.
            allowAcquisition = value > 0
            binding.avtCpCwlTvCoin.text = String.format("%,d", coin)
        }

    /**
     * False while a save request is pending, so repeated taps send only one request.
     */
    private var allowRequest = true

    private var allowAcquisition = true
        set(value) {
            field = value
            setButtonStateBind()
        }

    /**
     * Assigns again so the setter runs and the first draw happens; this block must stay below the
     * allowRequest and allowAcquisition declarations, or their initializers would overwrite what
     * it sets.
     */
    init {
        coin = AppDataStore.Coin.balance
    }

    /**
     * The checks run in priority order: inspection mode first, then a missing login check, and
     * only then the on/off state from the balance.
     */
    private fun setButtonStateBind() {
        // Without custom alpha the view stays fully opaque.
        alpha = if (isUseCustomAlpha.not()) 1.0f else AppConstants.Setting.CashButton.alpha

        if (CashButtonConfig.inspecting) {
            binding.avtCpCwlCashbuttonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
            binding.avtCpCwlCashbuttonHole.setImageResource(R.drawable.avtcb_vd_cashbutton_hole_off)
            binding.avtCpCwlCashbuttonCoin.setImageResource(R.drawable.avtcb_vd_cashbutton_coin_off)

            binding.avtCpCwlTvCoin.toVisible(false)
            binding.avtCpCwlCashbuttonHole.toVisible(true)
            binding.avtCpCwlCashbuttonCoin.toVisible(true)
            binding.avtCpCwlTvCoinInspection.toVisible(true)
            binding.avtCpCwlCashbuttonVerifyLogin.toVisible(false)

            return
        }

        // Shows only the login prompt; the coin count and the coin images stay hidden.
        if (CashButtonConfig.isLoginVerify.not()) {
            binding.avtCpCwlCashbuttonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_xx)
            binding.avtCpCwlCashbuttonHole.setImageResource(R.drawable.avtcb_vd_cashbutton_hole_on)
            binding.avtCpCwlCashbuttonCoin.setImageResource(R.drawable.avtcb_vd_cashbutton_coin_on)

            binding.avtCpCwlTvCoin.toVisible(false)
            binding.avtCpCwlCashbuttonHole.toVisible(false)
            binding.avtCpCwlCashbuttonCoin.toVisible(false)
            binding.avtCpCwlTvCoinInspection.toVisible(false)
            binding.avtCpCwlCashbuttonVerifyLogin.toVisible(true)

            return
        }

        if (allowAcquisition) {
            binding.avtCpCwlCashbuttonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_on)
            binding.avtCpCwlCashbuttonHole.setImageResource(R.drawable.avtcb_vd_cashbutton_hole_on)
            binding.avtCpCwlCashbuttonCoin.setImageResource(R.drawable.avtcb_vd_cashbutton_coin_on)

            binding.avtCpCwlTvCoin.toVisible(true)
            binding.avtCpCwlCashbuttonHole.toVisible(true)
            binding.avtCpCwlCashbuttonCoin.toVisible(true)
            binding.avtCpCwlTvCoinInspection.toVisible(false)
            binding.avtCpCwlCashbuttonVerifyLogin.toVisible(false)
        } else {
            binding.avtCpCwlCashbuttonFrame.setBackgroundResource(R.drawable.avtcb_vd_cashbutton_frame_off)
            binding.avtCpCwlCashbuttonHole.setImageResource(R.drawable.avtcb_vd_cashbutton_hole_off)
            binding.avtCpCwlCashbuttonCoin.setImageResource(R.drawable.avtcb_vd_cashbutton_coin_off)

            binding.avtCpCwlTvCoin.toVisible(true)
            binding.avtCpCwlCashbuttonHole.toVisible(true)
            binding.avtCpCwlCashbuttonCoin.toVisible(true)
            binding.avtCpCwlTvCoinInspection.toVisible(false)
            binding.avtCpCwlCashbuttonVerifyLogin.toVisible(false)
        }
    }

    /**
     * Does nothing, and never calls the callback, while inspecting, while a request is pending or
     * when the balance is 0.
     */
    fun cashAction(activity: Activity, callback: (result: Int) -> Unit) {
        if (CashButtonConfig.inspecting) return

        if (allowRequest && allowAcquisition) {
            allowRequest = false
            AppDataStore.Coin.requestSaveCoin(activity) { resultCoin ->
                LogTracer.i { "CashButtonView#${this.id} -> cashAction() -> coin : $coin" }
                // a negative result means the coin could not be saved
                if (resultCoin >= 0) {
                    // A failed save keeps the old balance, but the callback below still receives
                    // the raw result.
                    coin = resultCoin
                }
                // Re-enabled before the callback, so the callback may start a new request at once.
                allowRequest = true
                callback(resultCoin)
            }
        }
    }

    fun requestRefresh() {
        // Reads from the preference store rather than AppDataStore, and goes through the setter,
        // so the button is redrawn.
        coin = PrefRepository.Account.coin
        LogTracer.i { "CashButtonView#${this.id} -> requestRefresh() -> coin : $coin" }
    }

    /**
     * True only when coins can be collected and no request is pending, the same check cashAction
     * makes.
     */
    val allowAction: Boolean
        get() = this.allowAcquisition && this.allowRequest

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    fun updateButtonState() {
        setButtonStateBind()
    }

    fun getCoin(): Int = this.coin

    /**
     * Exposes the coin image so callers can use it directly.
     */
    fun getCashButtonCoin(): ImageView = binding.avtCpCwlCashbuttonCoin

    companion object {
        const val NAME = "CashButtonView"
    }
}
