/*
 * Drives the screen where a user types the code sent by SMS to recover the account tied to the
 * phone number held by the parent AccountRegisterActivity. Typing in a hidden edit field goes
 * through onTextChanged into six single-character views. Confirm sends that text with the
 * activity's verificationID; on success the timer stops and a recovery lookup runs, which ends in
 * an email-notice dialog or hands a recovery code to the activity. A CountDownTimer tracks expiry
 * and gates Confirm and Resend, and Resend fetches a new verificationID and restarts it.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.recovery

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity

/**
 * One instance serves as text watcher, IME action listener and click listener, and onViewCreated
 * registers it on each relevant view.
 */
internal class RecoveryPhoneVerifyCodeFragment : AppBaseFragment<AvtcbLyAccountRecoveryPhoneVerifyCodeFragmentBinding>(),
    TextWatcher, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Rebuilt by each verificationTimerStart and set to null by verificationTimerStop and
     * onDetach.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Read by onTextChanged to keep Confirm disabled. onFinish and verificationTimerStop set it to
     * true, and each tick sets it back to false.
     */
    private var timerExpired: Boolean = false
    /**
     * Measured in remaining seconds, so Resend turns on once fewer than 30 of the 180 seconds are
     * left.
     */
    private val retryTime: Int = 30//retry-30초
    private val expireTime: Long = 180 * 1000L//expire-180초
    /**
     * Filled in onViewCreated in order, so index i shows character i of the typed code.
     */
    private val arrTextView: ArrayList<TextView> = ArrayList()
    /**
     * Assigned by casting the host activity in onCreate; any other host throws ClassCastException
     * there.
     */
    lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    /**
     * Example: "123" puts 1, 2 and 3 in the first three views and clears the other three;
     * characters beyond the sixth have no view and are not shown.
     */
    private fun bindVerifyCode(text: String) {
        val arrCharValue = text.toCharArray()
        val texLength = arrCharValue.count()
        this.arrTextView.forEachIndexed { index, textView ->
            if (texLength > index) {
                textView.text = arrCharValue[index].toString()
            } else {
                textView.text = ""
            }
        }
    }

    /**
     * The recovery code is stored on the activity before moveRecovery(true) so that the next step
     * can read it.
     */
    private fun completeByRecoveryCode(recoveryCode: String) {
        this.parentActivity.updateRecoveryCode(recoveryCode)
        this.parentActivity.moveRecovery(true)
    }

    /**
     * Advances to the next step only from the dialog's confirm callback, after the user has read
     * which email the code went to.
     */
    private fun completeByRecoveryEmail(email: String) {
        val message = String.format(
            getString(R.string.zenrovel_string_account_recovery_code_send_by_email),
            email
        )
        MessageDialogHelper.confirm(
            activity = this.parentActivity,
            message = message,
            callback = {
                this.parentActivity.moveRecovery(true)
            }
        ).show()
    }

    /**
     * Looks up recovery data by phone number behind the loading dialog. On failure, once the user
     * closes the error dialog, the activity resets recovery and goes back to the phone step.
     */
    private fun requestFindRecoveryCode() {
        this.loadingDialog.show()
        ApiAccount.postRecovery(this.parentActivity.phoneNumber, object : IEnvelopeCallback<ResUserRecovery> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Callbacks may arrive after the fragment is gone, so all UI work is skipped when
                // isAvailable() is false.
                if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                    return
                }
                this@RecoveryPhoneVerifyCodeFragment.loadingDialog.dismiss()
                failure.showDialog(this@RecoveryPhoneVerifyCodeFragment.parentActivity) {
                    this@RecoveryPhoneVerifyCodeFragment.parentActivity.resetRecovery()
                    this@RecoveryPhoneVerifyCodeFragment.parentActivity.moveRecoveryPhoneVerify(false)
                }
            }

            override fun onSuccess(success: ResUserRecovery) {
                if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                    return
                }
                this@RecoveryPhoneVerifyCodeFragment.loadingDialog.dismiss()
                // Email is checked first, so a response carrying both an email and a recovery code
                // takes the email path.
                if (success.email.isNotEmpty()) {
                    completeByRecoveryEmail(success.email)
                    return
                }
                if (success.recoveryCode.isNotEmpty()) {
                    completeByRecoveryCode(success.recoveryCode)
                    return
                }
            }
        })
    }

    /**
     * Stops the timer and clears the field before the request. Clearing the field runs
     * onTextChanged, which disables Confirm and blanks all six views. Resend stays off until a
     * response arrives.
     */
    private fun requestVerifyCode() {
        this.verificationTimerStop()
        this.binding.avtCpArpvcfTvTimer.text = ""
        this.binding.avtCpArpvcfEtVerifyCode.setText("")
        this.binding.avtCpArpvcfButtonResend.isEnabled = false
        ApiVerification.postVerification(
            type = VerificationPurposeType.RECOVERY,
            phoneNumber = this.parentActivity.phoneNumber,
            callback = object : IEnvelopeCallback<ResVerificationCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    // After the error dialog closes, the retry message is shown and Resend is
                    // enabled again, because the timer that would enable it is stopped.
                    failure.showDialog(this@RecoveryPhoneVerifyCodeFragment.parentActivity) {
                        this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfTvTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                        this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfButtonResend.isEnabled = true
                    }
                }

                override fun onSuccess(success: ResVerificationCode) {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    // The new verificationID replaces the old one, so the next confirm checks
                    // against it, and the timer restarts from the full 180 seconds.
                    this@RecoveryPhoneVerifyCodeFragment.parentActivity.updateVerificationID(success.verificationID)
                    this@RecoveryPhoneVerifyCodeFragment.verificationTimerStart()
                }
            }
        )
    }

    private fun requestVerifyCodeConfirm() {
        // Sends the field text as it is, while the length check in onTextChanged uses the trimmed
        // text.
        val verificationCode = this.binding.avtCpArpvcfEtVerifyCode.text.toString()
        ApiVerification.putVerification(
            verificationID = this.parentActivity.verificationID,
            verificationCode = verificationCode,
            callback = object : IEnvelopeCallback<ResVerify> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    failure.showDialog(this@RecoveryPhoneVerifyCodeFragment.parentActivity) {
                        // Clearing the field also disables Confirm and empties the six views
                        // through onTextChanged.
                        this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfEtVerifyCode.setText("")
                    }
                }

                override fun onSuccess(success: ResVerify) {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    // Stops the timer before the lookup so that an expiry during the lookup does
                    // not disable Confirm or overwrite the timer text.
                    this@RecoveryPhoneVerifyCodeFragment.verificationTimerStop()
                    this@RecoveryPhoneVerifyCodeFragment.requestFindRecoveryCode()
                }
            }
        )
    }

    private fun verificationTimerStart() {
        // Cancels any running timer first so two timers never update the same views.
        this.countDownTimer?.cancel()
        this.countDownTimer = null
        // Ticks every 500 ms, so the whole-second display updates on time even when ticks drift.
        this.countDownTimer = object : CountDownTimer(this.expireTime, 500) {
            override fun onFinish() {
                try {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    this@RecoveryPhoneVerifyCodeFragment.timerExpired = true
                    // Confirm is disabled here. Resend stays enabled because the last ticks were
                    // already below retryTime.
                    this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfButtonConfirm.isEnabled = false
                    this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfTvTimer.setText(com.zenrovel.sdk.cashbutton.R.string.zenrovel_string_please_request_authentication_number_again)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (!this@RecoveryPhoneVerifyCodeFragment.isAvailable()) {
                        return
                    }
                    this@RecoveryPhoneVerifyCodeFragment.timerExpired = false
                    // Rounds up so the display does not drop a second early. Example: 149,600 ms
                    // gives 149.6, then 150, shown as 02 and 30; 28,900 ms gives 29, which is
                    // below 30 and enables Resend.
                    val expireTimeSeconds = Math.ceil(millisUntilFinished.toDouble() / 1000).toInt()
                    // The more-info link appears once remaining time is under 150 seconds, which
                    // is about 30 seconds after the code was sent.
                    this@RecoveryPhoneVerifyCodeFragment.binding.avtCpAjpvcfTvMoreInfo.toVisible(expireTimeSeconds < 150)
                    this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfTvTimer.text = String.format(
                        "%02d분 %02d초",
                        expireTimeSeconds / 60,
                        expireTimeSeconds % 60
                    )
                    this@RecoveryPhoneVerifyCodeFragment.binding.avtCpArpvcfButtonResend.isEnabled = expireTimeSeconds < this@RecoveryPhoneVerifyCodeFragment.retryTime
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Starts the timer only when isAvailable() is true, so a timer built after the fragment is
        // gone never runs.
        if (this.isAvailable()) {
            this.countDownTimer?.start()
        }
    }

    private fun verificationTimerStop() {
        try {
            this.countDownTimer?.cancel()
            this.countDownTimer = null
            // Marking the timer expired keeps Confirm disabled until a restarted timer ticks
            // again.
            this.timerExpired = true
        } catch (e: Exception) {
            LogTracer.e {
                "RecoveryPhoneVerifyCodeFragment -> verificationTimerStop -> error -> ${e.message}"
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.zenrovel.sdk.cashbutton.R.id.avt_cp_arpvcf_button_confirm -> this.requestVerifyCodeConfirm()
            com.zenrovel.sdk.cashbutton.R.id.avt_cp_arpvcf_button_resend -> this.requestVerifyCode()
            // Tapping the row of code views moves focus to the hidden edit field and asks for the
            // soft keyboard, so input reaches onTextChanged.
            com.zenrovel.sdk.cashbutton.R.id.avt_cp_arpvcf_ly_code_container -> {
                this.binding.avtCpArpvcfEtVerifyCode.requestFocus()
                (this.parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this.binding.avtCpArpvcfEtVerifyCode, InputMethodManager.SHOW_IMPLICIT)
            }
            // Opens the notice screen for a fixed notice identifier passed in a NoticeParcel.
            R.id.avt_cp_ajpvcf_tv_more_info -> NoticeViewActivity.start(this.parentActivity, NoticeParcel("9694843ad16945d6bb198a623fb19f4b"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.parentActivity = activity as AccountRegisterActivity
        this.loadingDialog = LoadingDialog(this.parentActivity)
        // Without a phone number or verificationID this step cannot work, so an error dialog sends
        // the user back to the phone step. Setup still continues, and onViewCreated will start the
        // timer.
        if (this.parentActivity.phoneNumber.isEmpty() || this.parentActivity.verificationID.isEmpty()) {
            MessageDialogHelper.confirm(
                activity = this.parentActivity,
                messageID = com.zenrovel.sdk.cashbutton.R.string.zenrovel_string_message_error_common,
                callback = {
                    this.parentActivity.moveRecoveryPhoneVerify(false)
                }
            ).show()
        }
    }

    /**
     * Dismisses the loading dialog so it does not outlive the fragment. Any exception is only
     * logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i {
                "RecoveryPhoneVerifyCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "RecoveryPhoneVerifyCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}"
            }
        }
    }

    /**
     * Cancels the timer before detaching so no more ticks or onFinish calls run for this fragment.
     */
    override fun onDetach() {
        this.countDownTimer?.cancel()
        this.countDownTimer = null
        super.onDetach()
    }

    /**
     * IME Done acts like a Confirm tap only when Confirm is enabled. Returning false leaves the
     * event to the default IME handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpArpvcfButtonConfirm.isEnabled) {
                binding.avtCpArpvcfButtonConfirm.performClick()
            }
        }
        return false
    }

    /**
     * Also dismisses on stop, so a lookup still running in the background does not leave the
     * loading dialog on screen.
     */
    override fun onStop() {
        super.onStop()
        try {
            this.loadingDialog.dismiss()
            LogTracer.i {
                "RecoveryPhoneVerifyCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss"
            }
        } catch (e: Exception) {
            LogTracer.e {
                "RecoveryPhoneVerifyCodeFragment -> onStop -> dismiss -> error -> ${e.message}"
            }
        }
    }

    /**
     * Only onTextChanged does work. This method and beforeTextChanged have empty bodies to satisfy
     * TextWatcher.
     */
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val textPaste = s.toString().trim()
        // Confirm is enabled only when the trimmed input is exactly six characters and the code
        // has not expired, so clearing the field anywhere also disables it.
        this.binding.avtCpArpvcfButtonConfirm.isEnabled = textPaste.length == 6 && !this.timerExpired
        // The display uses the trimmed text, so spaces around pasted input never occupy a digit
        // view.
        this.bindVerifyCode(textPaste)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order of these six adds sets which view shows which digit in bindVerifyCode.
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode1)
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode2)
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode3)
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode4)
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode5)
        this.arrTextView.add(this.binding.avtCpArpvcfTvCode6)
        this.binding.avtCpAjpvcfTvMoreInfo.setOnClickListener(this)
        this.binding.avtCpArpvcfLyCodeContainer.setOnClickListener(this)
        this.binding.avtCpArpvcfEtVerifyCode.setOnEditorActionListener(this)
        this.binding.avtCpArpvcfEtVerifyCode.addTextChangedListener(this)
        this.binding.avtCpArpvcfButtonConfirm.setOnClickListener(this)
        this.binding.avtCpArpvcfButtonResend.setOnClickListener(this)
        this.binding.avtCpArpvcfTvPhoneNumber.text = String.format(
            getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent),
            this.parentActivity.phoneNumber.makePhoneNumberFormat()
        )
        // The timer starts here without a new request, relying on the verificationID that onCreate
        // required the activity to hold.
        this.verificationTimerStart()
        this.binding.avtCpArpvcfIvActionBack.setOnClickListener {
            // Back leaves this step and returns to the phone-verify step.
            this.parentActivity.moveRecoveryPhoneVerify(false)
        }
    }

    companion object {
        const val NAME = "RecoveryPhoneVerifyCodeFragment"
        const val CODE = "00000"
        /**
         * Returns a new instance with no arguments. The fragment gets everything it needs from
         * parentActivity.
         */
        fun createInstance(): RecoveryPhoneVerifyCodeFragment {
            return RecoveryPhoneVerifyCodeFragment()
        }
    }
}
