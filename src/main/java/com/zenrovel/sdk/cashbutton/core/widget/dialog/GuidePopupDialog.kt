package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentGuidePopupDialogBinding

/**
 * A popup with a title, a message, an action button and a close button. The action runs after the
 * dialog closes; a dialog without a positive text has only the close button.
 */
abstract class GuidePopupDialog(
    activity: Activity,
    @StringRes titleResID: Int,
    @StringRes messageResID: Int,
    @StringRes positiveResID: Int = 0
) : BaseCustomDialog<AvtcbLyComponentGuidePopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        binding.avtCpCgpdTvTitle.setText(titleResID)
        binding.avtCpCgpdTvMessage.setText(messageResID)
        if (positiveResID == 0) {
            binding.avtCpCgpdButtonPositive.visibility = View.GONE
        } else {
            binding.avtCpCgpdButtonPositive.setText(positiveResID)
        }
        binding.avtCpCgpdButtonPositive.setOnClickListener {
            dismiss()
            onPositive()
        }
        binding.avtCpCgpdButtonClose.setOnClickListener {
            dismiss()
            onClose()
        }
    }

    protected open fun onPositive() {}

    protected open fun onClose() {}
}
