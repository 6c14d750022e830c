/*
 * Sends the invite code the user typed to the server through ApiAccount.postInviteCode. The
 * confirm button reads and trims the field, and requestInviteCode shows the loading dialog. Each
 * callback dismisses that dialog before doing anything else. On success the screen shows a toast
 * and finishes. On failure it stays open behind the failure's dialog, so the code can be corrected
 * and sent again.
 */
package com.zenrovel.sdk.cashbutton.ui.invite

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInviteInputCodeActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/**
 * Opens over the sign-up's last step: the new member may enter the invite code of the friend who
 * invited them, or close it.
 */
class InviteInputCodeActivity : AppBaseActivity<AvtcbLyInviteInputCodeActivityBinding>() {

    companion object {
        const val NAME = "InviteInputCodeActivity"
        const val CODE = "00000"

        fun start(activity: Activity) {
            Intent(activity, InviteInputCodeActivity::class.java).also {
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closing from the header drops any typed code without sending it.
        binding.avtCpIicaHeader.actionClose { finish() }
        binding.avtCpIicaButtonConfirm.setOnClickWithDebounce {
            // Surrounding spaces are trimmed, so " AB12 " goes out as "AB12". No other check runs
            // here, so whether the code is accepted is decided by the server's answer.
            requestInviteCode(binding.avtCpIicaEtInviteCode.text.toString().trim())
        }
    }

    private fun requestInviteCode(inviteCode: String) {
        loadingDialog.show()
        ApiAccount.postInviteCode(inviteCode, object : IEnvelopeCallback<ResVoid> {
            override fun onSuccess(success: ResVoid) {
                loadingDialog.dismiss()
                showToast(R.string.zenrovel_string_invite_input_code_complete)
                finish()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                // No finish here: the field keeps its text for another try after the dialog.
                failure.showDialog(this@InviteInputCodeActivity)
            }
        })
    }
}
