/*
 * Collects a phone number for account recovery and requests a verification code for it. The typing
 * callback enables the next button only while the trimmed input is exactly 11 characters. The
 * keyboard's Done action triggers the button, but only while it is enabled. A click shows the
 * loading dialog and posts a RECOVERY verification request. On success, the phone number and
 * returned verification ID go to the parent activity before it moves to the code screen; on
 * failure, an error dialog appears and focus returns to the field. The `parentActivity` and
 * `loadingDialog` fields are set in onCreate, which runs before onViewCreated and every callback
 * that uses them.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.recovery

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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

/**
 * The fragment registers itself as both the text watcher and the editor-action listener of the
 * phone field.
 */
internal class RecoveryPhoneVerifyFragment : AppBaseFragment<AvtcbLyAccountRecoveryPhoneVerifyFragmentBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener {

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The `as` cast throws if the fragment is attached to anything other than an
        // AccountRegisterActivity.
        this.parentActivity = this.activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.binding.apply {
            avtCpArpvfEtPhoneNumber.setOnEditorActionListener(this@RecoveryPhoneVerifyFragment)
            avtCpArpvfEtPhoneNumber.addTextChangedListener(this@RecoveryPhoneVerifyFragment)
            // The button starts disabled because the field has not been validated yet; only
            // onTextChanged turns it on.
            avtCpArpvfButtonNext.isEnabled = false
            avtCpArpvfButtonNext.setOnClickListener {
                this@RecoveryPhoneVerifyFragment.requestVerifyCode()
            }
            avtCpArpvfIvActionBack.setOnClickListener {
                this@RecoveryPhoneVerifyFragment.parentActivity.moveRecovery(false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Any exception from dismissing is logged rather than rethrown, so the lifecycle call
        // still completes.
        try {
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Dismissal is repeated here with the same guard, so a dialog still open at
            // destruction is closed too.
            this.loadingDialog.dismiss()
            LogTracer.i { "$NAME -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    //region: TextWatcher
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // NOT USED
    }

    override fun afterTextChanged(editable: Editable?) {
        // NOT USED
    }

    override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
        // Trimming drops leading and trailing characters up to and including space. For example, a
        // 12-character input with a trailing space trims to 11. A null sequence becomes the
        // 4-character text "null", which keeps the button disabled.
        val phoneNumber = cs.toString().trim { it <= ' ' }
        // The check counts characters, not digits, so any 11 non-blank-edged characters pass; 10
        // or 12 disable the button again.
        if (phoneNumber.length == 11) {
            this.binding.apply {
                avtCpArpvfButtonNext.isEnabled = true
                avtCpArpvfLineVerify.setBackgroundColor(Color.parseColor("#212121"))
            }
        } else {
            this.binding.apply {
                avtCpArpvfButtonNext.isEnabled = false
                avtCpArpvfLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
            }
        }
    }
    //endregion

    //region: TextView.OnEditorActionListener
    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Only the Done action is handled; other actions fall through untouched.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val binding = this.binding
            // Clicking only when enabled means Done with an invalid length does nothing.
            if (binding.avtCpArpvfButtonNext.isEnabled) {
                binding.avtCpArpvfButtonNext.performClick()
            }
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false
    }
    //endregion

    private fun requestVerifyCode() {
        // The dialog is shown before the request, and each callback dismisses it only when
        // isAvailable() holds.
        this.loadingDialog.show()
        val phoneNumber = this.binding.avtCpArpvfEtPhoneNumber.text.toString().trim { it <= ' ' }
        ApiVerification.postVerification(
            VerificationPurposeType.RECOVERY,
            phoneNumber,
            object : IEnvelopeCallback<ResVerificationCode> {
                override fun onSuccess(data: ResVerificationCode) {
                    // The callback may return after the fragment is gone, so no dialog or activity
                    // work happens unless isAvailable() is true.
                    if (this@RecoveryPhoneVerifyFragment.isAvailable()) {
                        this@RecoveryPhoneVerifyFragment.loadingDialog.dismiss()
                        // Both the number and the verification ID are stored on the activity
                        // before navigating.
                        this@RecoveryPhoneVerifyFragment.parentActivity.updatePhoneNumber(
                            phoneNumber = phoneNumber
                        )
                        this@RecoveryPhoneVerifyFragment.parentActivity.updateVerificationID(
                            verificationID = data.verificationID
                        )
                        this@RecoveryPhoneVerifyFragment.parentActivity.moveRecoveryPhoneVerifyCode(
                            addToBackStack = true
                        )
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    if (this@RecoveryPhoneVerifyFragment.isAvailable()) {
                        this@RecoveryPhoneVerifyFragment.loadingDialog.dismiss()
                        // After the error dialog closes, focus returns to the phone field so the
                        // number can be corrected.
                        failure.showDialog(this@RecoveryPhoneVerifyFragment.parentActivity) {
                            this@RecoveryPhoneVerifyFragment.binding.avtCpArpvfEtPhoneNumber.requestFocus()
                        }
                    }
                }
            }
        )
    }

    companion object {
        /**
         * NAME is the prefix of every log message in this fragment.
         */
        const val NAME = "RecoveryPhoneVerifyFragment"
        const val CODE = "00000"

        fun createInstance(): RecoveryPhoneVerifyFragment = RecoveryPhoneVerifyFragment()
    }
}
