/*
 * The code step of phone verification in its host activity. Confirm stays disabled until the
 * trimmed code is six characters long. Resend clears the field and asks for a new code for the
 * host's phone number; its verification id replaces the host's one. Confirm sends the host's
 * verification id with the entered text; on success the number is saved as verified, a profile
 * update is broadcast and the host closes. Each callback acts only while isAvailable() holds.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * The code step of phone verification: the six-digit code sent to the number of the input step.
 * A confirmed code verifies the account's number and closes the screen.
 */
internal class PhoneNumberCodeFragment : AppBaseFragment<AvtcbLyAccountVerifyPhoneNumberCodeFragmentBinding>(), TextWatcher {
    companion object {
        fun createInstance(): PhoneNumberCodeFragment {
            return PhoneNumberCodeFragment()
        }
    }

    /**
     * Set in onCreate; a host of any other class makes that cast throw ClassCastException.
     */
    private lateinit var parentActivity: VerifyPhoneNumberActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as VerifyPhoneNumberActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.avtCpAvpncfTvPhoneNumber.text = getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent, parentActivity.phoneNumber.makePhoneNumberFormat())
        binding.avtCpAvpncfEtCode.addTextChangedListener(this)
        // Disabled at start; onTextChanged enables it.
        binding.avtCpAvpncfButtonConfirm.isEnabled = false
        binding.avtCpAvpncfButtonConfirm.setOnClickListener { requestVerifyCodeConfirm() }
        binding.avtCpAvpncfButtonResend.setOnClickListener { requestVerifyCode() }
        // Goes back to the number input step.
        binding.avtCpAvpncfIvActionBack.setOnClickListener { parentActivity.movePhoneNumber(false) }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Counts length after trim: "12345 " has 5 and keeps confirm off, "123456" turns it on.
        binding.avtCpAvpncfButtonConfirm.isEnabled = text.toString().trim().length == 6
    }

    override fun afterTextChanged(text: Editable?) {}

    private fun requestVerifyCode() {
        // Clearing the field also disables confirm through onTextChanged.
        binding.avtCpAvpncfEtCode.setText("")
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onSuccess(success: ResVerificationCode) {
                // A later confirm sends the newest verification id.
                if (isAvailable()) parentActivity.updateVerificationID(success.verificationID)
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) failure.showDialog(parentActivity) {
                    // After the dialog, the timer text asks the user to request a code again.
                    binding.avtCpAvpncfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                }
            }
        })
    }

    private fun requestVerifyCodeConfirm() {
        // Sends the text as typed, without the trim that the length check used.
        ApiVerification.putVerification(parentActivity.verificationID, binding.avtCpAvpncfEtCode.text.toString(), object : IEnvelopeCallback<ResVerify> {
            override fun onSuccess(success: ResVerify) {
                if (isAvailable().not()) return
                // The number is saved before the verified flag and the profile broadcast.
                PrefRepository.Account.phoneNumber = parentActivity.phoneNumber
                PrefRepository.Account.phoneNumberVerified = true
                Flower.profileUpdate()
                parentActivity.closeActivity()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable()) failure.showDialog(parentActivity) {
                    // Clearing the code also disables confirm until six characters are entered
                    // again.
                    binding.avtCpAvpncfEtCode.setText("")
                }
            }
        })
    }
}
