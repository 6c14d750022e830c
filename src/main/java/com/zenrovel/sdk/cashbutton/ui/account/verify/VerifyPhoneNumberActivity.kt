/*
 * Hosts a two-step phone verification flow by swapping an input fragment and a code fragment in
 * one container. The fragments call back into it to store the phone number and verification ID and
 * to change steps. currentIndex tracks the step, and back navigation is allowed only on the first
 * one. The step, number and ID are saved and restored across recreation.
 */
package com.zenrovel.sdk.cashbutton.ui.account.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountVerifyPhoneNumberActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

internal class VerifyPhoneNumberActivity : AppBaseActivity<AvtcbLyAccountVerifyPhoneNumberActivityBinding>() {
    companion object {
        const val CODE = "00100"
        const val NAME = "VerifyPhoneNumberActivity"

        fun start(activity: Activity, isFinish: Boolean = false) {
            val intent = Intent(activity, VerifyPhoneNumberActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.start(intent, ActivityTransitionType.NONE.value, isFinish)
        }
    }

    /**
     * 0 is the number-input step and 1 is the code step; onBackPressed reads it.
     */
    private var currentIndex = 0
    var phoneNumber = ""
        private set
    var verificationID = ""
        private set

    /**
     * A null isForward swaps with no animation, true slides in from the right, and false from the
     * left. commitNow finishes the replacement before returning.
     */
    private fun transactionFragment(targetFragment: Fragment, isForward: Boolean? = null) {
        supportFragmentManager.beginTransaction().apply {
            isForward?.let { forward ->
                if (forward) {
                    setCustomAnimations(R.anim.avtcb_tst_slide_from_right, R.anim.avtcb_tst_slide_to_left)
                } else {
                    setCustomAnimations(R.anim.avtcb_tst_slide_from_left, R.anim.avtcb_tst_slide_to_right)
                }
            }
            replace(R.id.avt_cp_avpna_ly_content_view, targetFragment)
        }.also {
            it.commitNow()
        }
    }


    fun movePhoneNumber(isForward: Boolean? = null) {
        currentIndex = 0
        transactionFragment(PhoneNumberInputFragment.createInstance(), isForward = isForward)
    }

    fun movePhoneNumberCode(isForward: Boolean) {
        currentIndex = 1
        transactionFragment(PhoneNumberCodeFragment.createInstance(), isForward = isForward)
    }

    fun closeActivity() {
        this.finish()
    }

    fun updatePhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun updateVerificationID(verificationID: String) {
        this.verificationID = verificationID
    }

    /**
     * On the code step the back press is ignored entirely.
     */
    override fun onBackPressed() {
        if (currentIndex == 0) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start creates the first fragment; after recreation the fragment manager
        // restores the shown fragment, so only the fields are read back.
        if (savedInstanceState == null) {
            movePhoneNumber()
        } else {
            currentIndex = savedInstanceState.getInt("currentIndex", 0)
            phoneNumber = savedInstanceState.getString("phoneNumber", "")
            verificationID = savedInstanceState.getString("verificationID", "")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putInt("currentIndex", currentIndex)
        outState.putString("phoneNumber", phoneNumber)
        outState.putString("verificationID", verificationID)
    }
}
