/*
 * Shows the cash balance in a toolbar and a dot that marks the balance as new. Layout attributes
 * decide whether the balance appears and whether tapping it opens the cash history. The dot
 * depends on the stored "new" flag, which a tap clears. refreshBalance repeats the first bind, so
 * callers can re-sync the view after the balance or the flag changes.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashpopTickerBalanceBinding
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity

class CashPopBalanceView(context: Context, attrs: AttributeSet) : BaseFrameLayout<AvtcbLyComponentCashpopTickerBalanceBinding>(context, attrs) {
    private var visibleBalance = false

    private var actionBalance = false

    init {
        // Uses the HeaderBaseView attribute set, and both flags default to false when the
        // attribute is missing.
        context.obtainStyledAttributes(attrs, R.styleable.HeaderBaseView).run {
            try {
                visibleBalance = getBoolean(R.styleable.HeaderBaseView_hbv_visible_balance, false)
                actionBalance = getBoolean(R.styleable.HeaderBaseView_hbv_action_balance, false)

                binding.avtCpCctblCashpopIvToolbarBalanceIcon.toVisible(visibleBalance)
                binding.avtCpCctblCashpopTvToolbarBalance.toVisible(visibleBalance)

                // The click listener is attached only when the balance is visible and marked as
                // actionable.
                if (visibleBalance && actionBalance) {
                    binding.avtCpCctblCashpopLyToolbarBalance.setOnClickListener {
                        binding.avtCpCctblCashpopVwBalanceDot.toVisible(false)
                        // Clearing the stored flag keeps the dot hidden in later binds; it also
                        // opens the history, but only when the view's context is an Activity.
                        PrefRepository.IsNew.cashBalance = false

                        (context as? Activity)?.also { mainActivity ->
                            CashHistoryListActivity.start(mainActivity)
                        }
                    }
                }
            } catch (error: Exception) {
                // If reading attributes fails, both flags may stay false, so the balance and the
                // dot stay hidden.
                LogTracer.e { "CashPopBalanceView -> init -> exception : ${error.message}" }
            } finally {
                // The typed array is recycled even when reading fails.
                recycle()
            }
        }

        binding.avtCpCctblCashpopTvToolbarBalance.text = AppDataStore.Cash.balance.toLocale
        // The dot appears only when the balance is shown and the stored flag is set.
        binding.avtCpCctblCashpopVwBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }

    /**
     * Call this after the cash balance or the "new" flag changes.
     */
    fun refreshBalance() {
        binding.avtCpCctblCashpopTvToolbarBalance.text = AppDataStore.Cash.balance.toLocale
        binding.avtCpCctblCashpopVwBalanceDot.toVisible(visibleBalance && PrefRepository.IsNew.cashBalance)
    }
}
