/*
 * Collects a phone number, enables the next button only when the trimmed input is exactly 11
 * characters, and asks ApiVerification for a verification code. On success, the number and the
 * returned verification ID go to the hosting AccountRegisterActivity, which then moves to the
 * code-entry step. On failure, an error dialog is shown and focus returns to the input. A loading
 * dialog covers the request and is dismissed by the callbacks, onStop and onDestroy. The host must
 * be an AccountRegisterActivity, because onCreate casts to it.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinPhoneVerifyFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * The fragment registers itself as both the text watcher and the editor-action listener of the
 * phone field.
 */
class JoinPhoneVerifyFragment : AppBaseFragment<AvtcbLyAccountJoinPhoneVerifyFragmentBinding>(),
    TextWatcher, TextView.OnEditorActionListener {

    companion object {
        const val NAME = "JoinPhoneVerifyFragment"
        fun createInstance(): JoinPhoneVerifyFragment = JoinPhoneVerifyFragment()
        const val CODE = "00000"
    }

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Both lateinit fields are set here, so they are ready before any view callback or request
     * uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = (activity as AccountRegisterActivity)
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception thrown by dismiss is logged rather than propagated out of the lifecycle
        // callback.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here as well keeps the dialog from outliving the visible screen when a
        // request is still pending.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            avtCpAjpvfEtPhoneNumber.setOnEditorActionListener(this@JoinPhoneVerifyFragment)
            avtCpAjpvfEtPhoneNumber.addTextChangedListener(this@JoinPhoneVerifyFragment)
            // The button stays disabled until onTextChanged sees a valid length.
            avtCpAjpvfButtonNext.isEnabled = false
            avtCpAjpvfButtonNext.setOnClickListener {
                requestVerifyCode()
            }
            avtCpAjpvfIvActionBack.setOnClickListener {
                // Back returns to the lobby with notify set to false.
                parentActivity.moveLobby(notify = false)
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) = Unit

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Only leading and trailing spaces are trimmed, so " 12345678901 " counts as 11 and
        // enables the button, while a 10-character input disables it again.
        if (charSequence.toString().trim().length == 11) {
            binding.avtCpAjpvfButtonNext.isEnabled = true
            binding.avtCpAjpvfLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpAjpvfButtonNext.isEnabled = false
            binding.avtCpAjpvfLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The Done key takes the same path as tapping the button, but only when the button is
        // already enabled. Returning false leaves the event unconsumed, so the default editor
        // action still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpAjpvfButtonNext.isEnabled) {
                binding.avtCpAjpvfButtonNext.performClick()
            }
        }
        return false
    }

    private fun requestVerifyCode() {
        loadingDialog.show()
        // The number is captured before the call, so the value stored on success is the one that
        // was sent, even if the field is edited meanwhile.
        val phoneNumber = binding.avtCpAjpvfEtPhoneNumber.text.toString().trim()
        ApiVerification.postVerification(
            type = VerificationPurposeType.DEFALUT,
            phoneNumber = phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // Both callbacks act only when isAvailable() is true; otherwise the result is
                    // dropped and the dialog is left for onStop or onDestroy.
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        failure.showDialog(activity = parentActivity) {
                            binding.avtCpAjpvfEtPhoneNumber.requestFocus()
                        }
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // The phone number and verification ID are stored on the activity before
                        // navigation, so the code-entry step can read them.
                        parentActivity.updatePhoneNumber(phoneNumber = phoneNumber)
                        parentActivity.updateVerificationID(verificationID = success.verificationID)
                        parentActivity.moveJoinPhoneVerifyCode(notify = true)
                    }
                }
            }
        )

    }

}
