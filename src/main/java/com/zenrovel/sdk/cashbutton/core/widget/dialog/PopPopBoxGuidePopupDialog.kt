package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPoppopBoxGuidePopupDialogBinding

/**
 * Tells how the pop-pop box fills through the cash pop, with the switch that turns the cash pop on
 * or off. Turning it on first asks for the overlay permission when it is missing.
 */
internal class PopPopBoxGuidePopupDialog(private val activity: Activity) :
    BaseCustomDialog<AvtcbLyComponentPoppopBoxGuidePopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        binding.avtCpCpbgpdIvClose.setOnClickListener { dismiss() }
        onResume()
    }

    /**
     * Shows the switch as the stored choice is now; the warning shows while the cash pop is off.
     */
    fun onResume() {
        binding.avtCpCpbgpdSwitchCashpopService.setOnCheckedChangeListener(null)
        binding.avtCpCpbgpdSwitchCashpopService.isChecked = PrefRepository.Account.allowCashPopNotificationBar
        binding.avtCpCpbgpdWarnText.visibility = if (PrefRepository.Account.allowCashPopNotificationBar) View.GONE else View.VISIBLE
        binding.avtCpCpbgpdSwitchCashpopService.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                ZenviTecBenefitHelper.checkPermissionCashPop(activity) { requestPermission, _ ->
                    if (requestPermission) ZenviTecBenefitHelper.startCashPop(activity)
                    onResume()
                }
            } else {
                ZenviTecBenefitHelper.stopCashPop(activity)
                onResume()
            }
        }
    }
}
