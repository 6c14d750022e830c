package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupCashPopPermissionBinding

/**
 * Asks for the draw-over-apps permission the cash pop needs, and opens its setting.
 */
internal class CashPopPermissionDialog(private val activity: Activity) :
    BaseCustomDialog<AvtcbLyComponentPopupCashPopPermissionBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        binding.avtCpCpcppTvPopupClose.setOnClickListener { dismiss() }
        binding.avtCpCpcppTvPopupLaunchSetting.setOnClickListener { ZenviTecBenefitHelper.startOverlaySetting(activity) }
    }

    /**
     * Back from the setting: the callback runs once the permission is there.
     */
    fun onResume(callback: () -> Unit) {
        if (ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity)) {
            callback()
        }
    }
}
