/*
 * Screen where the user types the six-digit phone verification code during sign-up. onViewCreated
 * starts a three-minute CountDownTimer, and each tick updates the remaining-time label, the
 * extra-info text and the resend button. The text watcher copies the typed code into six
 * single-character views and enables confirm only for six characters while timerExpired is false.
 * Confirm sends the code with the host activity's verificationID, and resend requests a new code,
 * stores the returned ID and restarts the timer. parentActivity is set in onCreate and must exist
 * before onViewCreated, since almost every step reads it.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register.join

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
import android.widget.TextView.OnEditorActionListener
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerificationPurposeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerificationCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.verification.ResVerify
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.makePhoneNumberFormat
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiVerification
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity
import kotlin.math.ceil

/**
 * The fragment implements its own text, editor and click listeners, so onViewCreated registers
 * this same instance for all of them.
 */
internal class JoinPhoneVerifyCodeFragment : AppBaseFragment<AvtcbLyAccountJoinPhoneVerifyCodeFragmentBinding>(),
    TextWatcher, OnEditorActionListener, View.OnClickListener {
    /**
     * Assigned in onCreate with an `as` cast, so a host other than AccountRegisterActivity throws
     * ClassCastException there.
     */
    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Rebuilt on every verificationTimerStart, and cancelled and nulled by verificationTimerStop
     * and onDetach.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * onTextChanged reads this flag; onFinish and verificationTimerStop set it to true, and each
     * tick sets it back to false.
     */
    private var timerExpired: Boolean = false
    /**
     * Compared with the rounded seconds left, so resend becomes usable below 30 s, which is after
     * 150 s of the 180 s timer.
     */
    private val retryTime = 30 // sec
    /**
     * 1000 × 60 × 3 = 180,000 ms.
     */
    private val expireTime = (1000 * 60 * 3).toLong()                  // 3분
    /**
     * Filled in onViewCreated in digit order, so list index i shows code character i.
     */
    private val arrTextView = ArrayList<TextView>()

    /**
     * Walks the six views, not the code. For "12", the first two views show 1 and 2 and the other
     * four are cleared. Characters past the sixth are never shown.
     */
    private fun bindVerifyCode(code: String) {
        val verificationCode = code.toCharArray()
        val verificationCodeSize = verificationCode.size
        arrTextView.forEachIndexed { index, textView ->
            if (index < verificationCodeSize) {
                textView.text = "${verificationCode[index]}"
            } else {
                textView.text = ""
            }
        }
    }

    private fun requestVerifyCode() {
        /**
         * 재발송요청
         */
        verificationTimerStop()
        binding.avtCpAjpvcfTvPhoneVerifyTimer.text = ""
        binding.avtCpAjpvcfEtPhoneVerifyInput.setText("")
        binding.avtCpAjpvcfButtonResend.isEnabled = false
        // Resend stays disabled until this call fails or the new timer falls below retryTime, so
        // repeated taps cannot send overlapping requests.
        ApiVerification.postVerification(VerificationPurposeType.DEFALUT, parentActivity.phoneNumber, object : IEnvelopeCallback<ResVerificationCode> {
            override fun onFailure(failure: EnvelopeFailure) {
                // Returns early when isAvailable() is false, so the binding is not touched.
                if (isAvailable() == false) return
                failure.showDialog(parentActivity) {
                    // No timer is running after a failed resend, so the label asks for a new code
                    // and resend is re-enabled by hand.
                    binding.avtCpAjpvcfTvPhoneVerifyTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                    binding.avtCpAjpvcfButtonResend.isEnabled = true
                }
            }

            override fun onSuccess(success: ResVerificationCode) {
                if (isAvailable() == false) return
                // Later confirm calls read this ID from the activity, so it must be stored before
                // the code is checked.
                parentActivity.updateVerificationID(success.verificationID)
                verificationTimerStart()
            }
        })
    }

    private fun requestVerifyCodeConfirm() {
        /**
         * 인증넘버 확인요청
         */
        val verificationCode = binding.avtCpAjpvcfEtPhoneVerifyInput.text.toString()
        ApiVerification.putVerification(parentActivity.verificationID, verificationCode, object : IEnvelopeCallback<ResVerify> {
            override fun onFailure(failure: EnvelopeFailure) {
                if (isAvailable() == false) return
                failure.showDialog(parentActivity) {
                    // The timer keeps running; clearing the field runs onTextChanged, which
                    // disables confirm until six characters are typed again.
                    binding.avtCpAjpvcfEtPhoneVerifyInput.setText("")
                }
            }

            override fun onSuccess(success: ResVerify) {
                if (isAvailable() == false) return
                // Stopped before leaving, so no tick writes to this screen after the next step is
                // shown.
                verificationTimerStop()
                // isInUse opens a choice dialog instead of going straight to terms.
                if (success.isInUse) {
                    showIsInUsePopup()
                } else {
                    parentActivity.moveJoinTerms(true)
                }
            }
        })
    }

    private fun showIsInUsePopup() {
        // Accepting goes on to the terms step, the same as an unused number, while cancelling
        // returns to the lobby.
        MessageDialogHelper.determine(
            parentActivity,
            getString(R.string.zenrovel_string_message_account_is_in_use),
            positiveTextResID = R.string.zenrovel_string_button_recovery_account,
            negativeTextResID = R.string.zenrovel_string_button_cancel,
            onAccept = {
                parentActivity.moveJoinTerms(true)
            },
            onCancel = {
                parentActivity.moveLobby(true)
            }
        ).show()
    }

    private fun verificationTimerStart() {
        /**
         * verification-code 타이머
         */
        countDownTimer?.cancel()
        countDownTimer = null
        // Ticks every 500 ms over expireTime.
        countDownTimer = object : CountDownTimer(expireTime, 500) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    if (isAvailable() == false) return
                    timerExpired = false
                    // Rounds up: 179,600 ms gives 180, shown as "03분 00초"; 29,400 ms gives 30, so
                    // resend stays disabled; 28,900 ms gives 29 and enables it.
                    val count = ceil(millisUntilFinished.toDouble() / 1000).toInt()
                    // 남은 시간이 150초 미만일 때부터 안내 문구를 보여줌
                    binding.avtCpAjpvcfTvMoreInfo.toVisible(count < 150)
                    binding.avtCpAjpvcfTvPhoneVerifyTimer.text = String.format("%02d분 %02d초", count / 60, count % 60)
                    binding.avtCpAjpvcfButtonResend.isEnabled = (count < retryTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFinish() {
                try {
                    if (isAvailable() == false) return
                    // From here any edit leaves confirm disabled through onTextChanged until a new
                    // timer ticks.
                    timerExpired = true
                    binding.avtCpAjpvcfButtonConfirm.isEnabled = false
                    binding.avtCpAjpvcfTvPhoneVerifyTimer.setText(R.string.zenrovel_string_please_request_authentication_number_again)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The timer is always built, but it starts only while the fragment is available.
        if (isAvailable() == false) return
        countDownTimer?.start()
    }

    private fun verificationTimerStop() {
        try {
            countDownTimer?.cancel()
            countDownTimer = null
            // Marking the code as expired keeps typing from enabling confirm until a new timer
            // ticks.
            timerExpired = true
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> verificationTimerStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.avt_cp_ajpvcf_ly_code_container -> {
                // Tapping the digit container focuses the edit field and asks for the soft
                // keyboard, so the user can type into the field behind the digit boxes.
                binding.avtCpAjpvcfEtPhoneVerifyInput.requestFocus()
                val inputMethodManager = parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(binding.avtCpAjpvcfEtPhoneVerifyInput, InputMethodManager.SHOW_IMPLICIT)
            }

            R.id.avt_cp_ajpvcf_tv_more_info -> {
                // Opens the notice screen for this fixed notice identifier.
                val parcel = NoticeParcel("9694843ad16945d6bb198a623fb19f4b")
                NoticeViewActivity.start(parentActivity, parcel)
            }

            R.id.avt_cp_ajpvcf_button_resend -> {
                // 재발송
                requestVerifyCode()
            }

            R.id.avt_cp_ajpvcf_button_confirm -> {
                // 확인
                requestVerifyCodeConfirm()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which reads parentActivity.phoneNumber.
        parentActivity = activity as AccountRegisterActivity
        loadingDialog = LoadingDialog(parentActivity)
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // Wrapped in try so that a failed dismiss is logged rather than thrown from a
            // lifecycle callback.
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onDetach() {
        // Cancelled here so that no tick or finish callback runs once the fragment has left its
        // activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetach()
    }

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The keyboard Done action acts as a tap on confirm, but only while confirm is enabled.
        // Returning false leaves the default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE && binding.avtCpAjpvcfButtonConfirm.isEnabled) {
            binding.avtCpAjpvcfButtonConfirm.performClick()
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "JoinPhoneVerifyCodeFragment -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "JoinPhoneVerifyCodeFragment -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Trims every character at or below a space, covering whitespace and control characters.
        // Confirm is enabled only at exactly six remaining characters, while the code has not
        // expired.
        val trimed = charSequence.toString().trim { it <= ' ' }
        // Confirm depends on both length and timerExpired, so a full code typed after expiry stays
        // unusable.
        binding.avtCpAjpvcfButtonConfirm.isEnabled = trimed.length == 6 && !timerExpired
        bindVerifyCode(trimed)
    }

    override fun afterTextChanged(editable: Editable?) {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order added here sets which view shows which digit.
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode1)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode2)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode3)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode4)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode5)
        arrTextView.add(binding.avtCpAjpvcfTvPhoneVerifyCode6)

        binding.avtCpAjpvcfTvMoreInfo.setOnClickListener(this)
        binding.avtCpAjpvcfButtonResend.setOnClickListener(this)
        binding.avtCpAjpvcfButtonConfirm.setOnClickListener(this)
        binding.avtCpAjpvcfLyCodeContainer.setOnClickListener(this)

        binding.avtCpAjpvcfEtPhoneVerifyInput.setOnEditorActionListener(this)
        binding.avtCpAjpvcfEtPhoneVerifyInput.addTextChangedListener(this)
        // The prompt is filled with the number entered on the previous step and formatted for
        // display.
        binding.avtCpAjpvcfTvPhoneNumber.text = String.format(getString(R.string.zenrovel_string_please_enter_the_authentication_number_sent), parentActivity.phoneNumber.makePhoneNumberFormat())
        // The first timer starts here, and requestVerifyCode starts each later one.
        verificationTimerStart()
        binding.avtCpAjpvcfIvActionBack.setOnClickListener {
            // Back returns to the phone number step.
            parentActivity.moveJoinPhoneVerity(false)
        }
    }

    companion object {
        internal const val NAME = "JoinPhoneVerifyCodeFragment"
        fun createInstance(): JoinPhoneVerifyCodeFragment {
            return JoinPhoneVerifyCodeFragment()
        }

        internal const val CODE = "00000"
    }
}
