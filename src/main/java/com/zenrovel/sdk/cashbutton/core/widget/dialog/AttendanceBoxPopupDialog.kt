/*
 * The message is chosen from AppDataStore once, when the dialog is created, so it does not change
 * while the dialog is shown. The close button has no listener and only dismisses the dialog.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore

/**
 * The attendance box: whether it can be opened today.
 */
class AttendanceBoxPopupDialog : DialogFragment() {
    /**
     * Built with requireActivity(), so the fragment has to be attached to an activity when the
     * dialog is created.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setMessage(
                if (AppDataStore.AttendanceBox.isAvailable()) R.string.zenrovel_string_attendance_box_open_tips
                else R.string.zenrovel_string_attendance_box_toast_is_not_available_info_message
            )
            .setPositiveButton(R.string.zenrovel_string_button_close, null)
            .create()
}
