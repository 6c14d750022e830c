/*
 * Collects a phone number, requests a verification code for it, and on success hands the number
 * and the returned ID to the hosting VerifyPhoneNumberActivity before switching to the code step.
 * onCreate must run first: it sets parentActivity and loadingDialog, which the view listeners,
 * lifecycle hooks and network callbacks all use. The fragment is its own text watcher and
 * editor-action listener, so typing drives the next button's enabled state, and the Done key
 * reuses that button. Network results are applied only when isAvailable() is true.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal class PhoneNumberInputFragment :
    AppBaseFragment<AvtcbLyAccountVerifyPhoneNumberInputFragmentBinding>(),
    TextWatcher, TextView.OnEditorActionListener {
    companion object {
        const val CODE = "00000"
        const val NAME = "PhoneNumberInputFragment"

        fun createInstance(): PhoneNumberInputFragment {
            return PhoneNumberInputFragment()
        }
    }

    private lateinit var parentActivity: VerifyPhoneNumberActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast means the fragment can only be hosted by VerifyPhoneNumberActivity; any other
        // host throws ClassCastException here.
        parentActivity = activity as VerifyPhoneNumberActivity
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.avtCpAvpnifEtPhoneNumber.setOnEditorActionListener(this)
        binding.avtCpAvpnifEtPhoneNumber.addTextChangedListener(this)
        // The button starts disabled so an empty field cannot submit; from here on only
        // onTextChanged enables it.
        binding.avtCpAvpnifButtonNext.isEnabled = false
        binding.avtCpAvpnifButtonNext.setOnClickListener {
            requestVerifyCode()
        }
        binding.avtCpAvpnifIvActionClose.setOnClickListener {
            parentActivity.closeActivity()
        }
    }

    /**
     * The Done key submits only through the button, so it obeys the same 11-character rule.
     * Returning false leaves the action unconsumed for default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpAvpnifButtonNext.isEnabled) {
                binding.avtCpAvpnifButtonNext.performClick()
            }
        }
        return false
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * The check trims only the ends, counts characters of any kind, and recolours the underline on
     * every edit. For example, " 01012345678 " trims to 11 and enables the button, while
     * "0101234567" is 10 and disables it.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // enable "next" only for an 11-digit number
        if (text.toString().trim { it <= ' ' }.length == 11) {
            binding.avtCpAvpnifButtonNext.isEnabled = true
            binding.avtCpAvpnifLineVerify.setBackgroundColor(Color.parseColor("#212121"))
        } else {
            binding.avtCpAvpnifButtonNext.isEnabled = false
            binding.avtCpAvpnifLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
        }
    }

    override fun afterTextChanged(text: Editable?) {
    }

    /**
     * Any exception from dismiss is logged and swallowed, so the stop continues normally.
     */
    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i {
                "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "$NAME -> onStop -> dismiss -> error -> ${e.message}"
            }
        }
    }

    /**
     * This repeats the onStop dismissal with the same logging, covering the case where the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            loadingDialog.dismiss()
            LogTracer.i {
                "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "$NAME -> onDestroy -> dismiss -> error -> ${e.message}"
            }
        }
    }

    private fun requestVerifyCode() {
        loadingDialog.show()
        // The number is trimmed the same way as in onTextChanged, so the value sent is the one
        // that passed the length check.
        val phoneNumber = binding.avtCpAvpnifEtPhoneNumber.text.toString().trim { it <= ' ' }
        ApiVerification.postVerification(type = VerificationPurposeType.DEFALUT,
            phoneNumber = phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onSuccess(data: ResVerificationCode) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // The number and ID are stored before movePhoneNumberCode, because that
                        // call replaces this fragment synchronously.
                        parentActivity.updatePhoneNumber(phoneNumber = phoneNumber)
                        parentActivity.updateVerificationID(verificationID = data.verificationID)
                        parentActivity.movePhoneNumberCode(true)
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable()) {
                        loadingDialog.dismiss()
                        // After the error dialog's callback runs, focus returns to the input so
                        // the user can correct the number.
                        failure.showDialog(parentActivity) {
                            binding.avtCpAvpnifEtPhoneNumber.requestFocus()
                        }
                    }
                }
            })
    }
}
