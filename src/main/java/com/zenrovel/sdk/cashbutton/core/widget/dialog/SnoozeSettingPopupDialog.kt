/*
 * Shows a full-screen, cancelable dialog with a switch that turns the cash button on or off. It
 * also describes the snooze period stored in PrefRepository.Snooze. show first syncs the switch to
 * CashButtonConfig.cashButtonState and builds the description. It then installs the switch
 * listener, which turns snoozing on or off through CashButtonConfig. Every dismissal notifies the
 * caller's ICashButtonSnoozeCallback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonSnoozeCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentSnoozeSettingPopupDialogBinding

internal class SnoozeSettingPopupDialog(
    private val activity: Activity,
    private val callback: ICashButtonSnoozeCallback
) : BaseCustomDialog<AvtcbLyComponentSnoozeSettingPopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {


    init {
        this.window?.apply {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(this.attributes)
            layoutParams.dimAmount = 0.8f
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.windowAnimations = R.style.Zenrovel_Animation_Dialog
            this.attributes = layoutParams
        }
        // Cancel is allowed here. Dialog.cancel ends in dismiss, so back press and outside taps
        // still reach the overridden dismiss and its callback.
        this.setCancelable(true)
    }

    private fun onPreDialogShow() {
        LogTracer.i { "SnoozeSettingPopupDialog -> CashButtonConfig.getCashButtonState() ->${CashButtonConfig.cashButtonState} infinityMode : ${PrefRepository.Snooze.isInfinityMode}" }
        // The switch is set before the listener exists, so this initial sync does not trigger a
        // snooze change.
        binding.avtCpAlcsspdCashButtonSwitch.isChecked = CashButtonConfig.cashButtonState

        val snoozeData = PrefRepository.Snooze
        // The period is read once and shared by the description and the listener. For example, a
        // stored period of 3 is formatted into the text, and switching off later snoozes with 3.
        val periodValue = snoozeData.period
        val descriptionMessage = run {
            // In infinity mode a fixed message replaces the period text, but the listener still
            // uses periodValue.
            if (snoozeData.isInfinityMode) {
                activity.getString(R.string.zenrovel_string_snooze_setting_popup_infinity_mode_message)
            } else {
                val descriptionFormatMessage =
                    activity.getString(R.string.zenrovel_string_snooze_setting_popup_exposure_period_description)
                String.format(descriptionFormatMessage, periodValue)
            }
        }
        binding.avtCpAlcsspdTvDescription.text = descriptionMessage

        // Checked means the button should show, so checking turns snooze off and unchecking turns
        // snooze on for the stored period.
        binding.avtCpAlcsspdCashButtonSwitch.setOnCheckedChangeListener { compoundButton, bln ->
            if (bln) {
                CashButtonConfig.setCashButtonSnoozeOff()
            } else {
                CashButtonConfig.setCashButtonSnoozeOn(periodValue.toInt())
            }
        }

        binding.avtCpAlcsspdClose.setOnClickListener {
            this.dismiss()
        }

    }

    override fun dismiss() {
        // onSuccess fires before the base dismiss on every close, whether or not the switch was
        // changed.
        this.callback.onSuccess()
        super.dismiss()
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
