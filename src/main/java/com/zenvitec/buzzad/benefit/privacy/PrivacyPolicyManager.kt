/*
 * Lets callers read, set and clear the consent that PrivacyPolicyUseCase holds, and shows a dialog
 * that asks for it. Agreeing or disagreeing stores the answer before the listener hears it.
 */
package com.zenvitec.buzzad.benefit.privacy

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenvitec.buzzad.benefit.base.R

/**
 * Asks for, keeps and withdraws the user's consent to the ads' privacy policy.
 */
class PrivacyPolicyManager(private val useCase: PrivacyPolicyUseCase) {
    fun interface OnConsentResultListener {
        fun onConsentResult(consentGranted: Boolean)
    }

    fun isConsentGranted(): Boolean = useCase.isConsentGranted

    fun grantConsent() {
        useCase.setConsent(true)
    }

    fun revokeConsent() {
        useCase.setConsent(false)
    }

    /**
     * Asks the user; the answer is kept and passed to the listener.
     */
    fun showConsentUI(context: Context, listener: OnConsentResultListener) {
        AlertDialog.Builder(context)
            .setTitle(R.string.bz_privacy_policy_title)
            .setMessage(R.string.bz_privacy_policy_message)
            .setPositiveButton(R.string.bz_privacy_policy_agree) { _, _ ->
                grantConsent()
                // The consent is stored before the listener is told, so a listener that reads
                // isConsentGranted sees the new answer.
                listener.onConsentResult(true)
            }
            .setNegativeButton(R.string.bz_privacy_policy_disagree) { _, _ ->
                revokeConsent()
                listener.onConsentResult(false)
            }
            .setOnCancelListener {
                // Dismissing without a button changes nothing and reports the consent already
                // stored.
                listener.onConsentResult(isConsentGranted())
            }
            .show()
    }
}
