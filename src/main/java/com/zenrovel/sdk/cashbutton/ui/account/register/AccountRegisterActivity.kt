/*
 * Runs account sign-up and account recovery as one screen with a step at a time. Values gathered
 * by the steps live in the activity's fields, which fragments can read through public getters and
 * change only through the update functions. showPanel shows at most one of the three panels
 * (lobby, text input, gender); transactionFragment hides all three and swaps a fragment into the
 * content container. Text steps reuse one input panel through showInput, which installs a fresh
 * next action on each call. Recovery ends in a login request whose success stores the token,
 * refreshes the profile and opens the SDK home.
 */
package com.zenrovel.sdk.cashbutton.ui.account.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.Fragment
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRegisterActivityBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinAgeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinCompleteFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.join.JoinTermsFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.recovery.RecoveryPhoneVerifyCodeFragment
import com.zenrovel.sdk.cashbutton.ui.account.register.recovery.RecoveryPhoneVerifyFragment
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity

/**
 * Signs a guest up, or recovers an account, one step at a time. Sign-up: phone number, code,
 * terms, nickname, gender, birth year, email, then the member code. Recovery: the member code,
 * which the phone number can find again. The lobby, the text steps and the gender step are this
 * screen's own panels; the other steps are fragments.
 */
internal class AccountRegisterActivity : AppBaseActivity<AvtcbLyAccountRegisterActivityBinding>() {
    companion object {
        fun start(parent: Activity, finishActivity: Boolean = false) {
            // CLEAR_TOP brings an instance of this activity already in the task forward and clears
            // the activities above it.
            val intent = Intent(parent, AccountRegisterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            parent.start(intent, ActivityTransitionType.NONE.value, finishActivity)
        }
    }

    /**
     * Each field starts empty and keeps its value while moving between steps, so a step shown
     * again is prefilled.
     */
    var phoneNumber = ""
        private set
    var verificationID = ""
        private set
    var nickname = ""
        private set
    var genderType = UserGenderType.NONE
        private set
    var birthYear = ""
        private set
    var email = ""
        private set
    /**
     * Kept private; the recovery step prefills the input with it.
     */
    private var recoveryCode = ""

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }

    fun updateBirthYear(birthYear: String) {
        this.birthYear = birthYear
    }

    fun updateRecoveryCode(recoveryCode: String) {
        this.recoveryCode = recoveryCode
    }

    /**
     * Clears only the recovery inputs; nickname, gender, birth year and email stay as they were.
     */
    fun resetRecovery() {
        phoneNumber = ""
        verificationID = ""
        recoveryCode = ""
    }

    /**
     * Shows one panel, or with none the fragment step under them.
     */
    private fun showPanel(panel: View?) {
        // A panel is visible only when it is the same instance as panel; null hides all three.
        listOf(binding.avtCpAraLyLobby, binding.avtCpAraLyInput, binding.avtCpAraLyGender).forEach { it.toVisible(it === panel) }
    }

    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean) {
        // Hides the panels first so the fragment container under them can be seen.
        showPanel(null)
        supportFragmentManager.beginTransaction().apply {
            if (isForward) {
                setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
            } else {
                setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
            }
            // replace swaps the step with no back stack entry, and commitNow applies it before
            // this returns.
            replace(R.id.avt_cp_ara_ly_content_view, targetFragment)
        }.commitNow()
    }

    /**
     * A text step: its title, the current value and what next does with the text.
     */
    private fun showInput(titleResID: Int, value: String, inputType: Int, next: (String) -> Unit) {
        showPanel(binding.avtCpAraLyInput)
        binding.avtCpAraTvInputTitle.setText(titleResID)
        binding.avtCpAraEtInput.inputType = inputType
        // The previous value is shown again, so going back to a step keeps what was typed.
        binding.avtCpAraEtInput.setText(value)
        // Hidden here on each call; moveRecovery shows it again afterwards, so the order of those
        // calls matters.
        binding.avtCpAraButtonInputOther.toVisible(false)
        // Replacing the listener means only the latest step's next action runs.
        binding.avtCpAraButtonInputNext.setOnClickListener {
            // next gets the trimmed text; an empty or blank entry, such as "   ", does nothing.
            binding.avtCpAraEtInput.text.toString().trim().takeIf { it.isNotEmpty() }?.let(next)
        }
    }

    fun moveLobby(notify: Boolean) {
        // Returning to the lobby drops any recovery input.
        resetRecovery()
        showPanel(binding.avtCpAraLyLobby)
    }

    fun moveJoinPhoneVerity(isForward: Boolean) = transactionFragment(JoinPhoneVerifyFragment.createInstance(), isForward)

    fun moveJoinPhoneVerifyCode(notify: Boolean) = transactionFragment(JoinPhoneVerifyCodeFragment.createInstance(), notify)

    fun moveJoinTerms(isForward: Boolean) = transactionFragment(JoinTermsFragment.createInstance(), isForward)

    fun moveJoinNickname(isForward: Boolean) {
        showInput(R.string.zenrovel_string_register_nickname, nickname, InputType.TYPE_CLASS_TEXT) {
            nickname = it
            moveJoinGender(true)
        }
    }

    fun moveJoinGender(backward: Boolean) {
        showPanel(binding.avtCpAraLyGender)
        // The listeners are set on each visit; a tap stores the gender and moves on.
        binding.avtCpAraButtonMale.setOnClickListener { moveJoinAge(UserGenderType.MALE) }
        binding.avtCpAraButtonFemale.setOnClickListener { moveJoinAge(UserGenderType.FEMALE) }
    }

    private fun moveJoinAge(genderType: UserGenderType) {
        // Stored before the age fragment is shown, so genderType already holds the choice when
        // that step runs.
        this.genderType = genderType
        transactionFragment(JoinAgeFragment.createInstance(), true)
    }

    fun moveJoinEmail(isForward: Boolean) {
        // Email address variation on the text class.
        showInput(R.string.zenrovel_string_register_email, email, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT) {
            email = it
            transactionFragment(JoinCompleteFragment.createInstance(), true)
        }
    }

    /**
     * The member code step: the code given at sign-up signs its account in on this device.
     */
    fun moveRecovery(isForward: Boolean) {
        showInput(R.string.zenrovel_string_register_recovery_code, recoveryCode, InputType.TYPE_CLASS_TEXT) { requestRecoveryLogin(it) }
        // Shown after showInput, which hid it.
        binding.avtCpAraButtonInputOther.toVisible(true)
        binding.avtCpAraButtonInputOther.setOnClickListener { moveRecoveryPhoneVerify(true) }
    }

    fun moveRecoveryPhoneVerify(isForward: Boolean) = transactionFragment(RecoveryPhoneVerifyFragment.createInstance(), isForward)

    fun moveRecoveryPhoneVerifyCode(addToBackStack: Boolean) = transactionFragment(RecoveryPhoneVerifyCodeFragment.createInstance(), addToBackStack)

    private fun requestRecoveryLogin(recoveryCode: String) {
        // Dismissed in both callbacks; on success only after the profile update finishes.
        loadingDialog.show()
        ApiAccount.putLoginByRecovery(recoveryCode, object : IEnvelopeCallback<ResUserLogin> {
            override fun onSuccess(success: ResUserLogin) {
                // The new token is stored before the profile update is requested.
                PrefRepository.Account.accessToken = success.accessToken
                FlowLogin.requestProfileUpdate {
                    loadingDialog.dismiss()
                    Flower.profileUpdate()
                    // Opens the home on the offerwall tab and finishes this screen.
                    closeActivity(BottomTabMenuType.OFFERWALL)
                }
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@AccountRegisterActivity)
            }
        })
    }

    /**
     * Leaves for the SDK home on the given tab.
     */
    fun closeActivity(bottomTabMenuType: BottomTabMenuType) {
        MainActivity.start(this, MainParcel(bottomTabMenuType), isFinishAfterStart = true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpAraIvClose.setOnClickListener { finish() }
        binding.avtCpAraButtonJoin.setOnClickListener { moveJoinPhoneVerity(true) }
        binding.avtCpAraButtonRecovery.setOnClickListener { moveRecovery(true) }
        // The screen always opens on the lobby.
        moveLobby(false)
    }
}
