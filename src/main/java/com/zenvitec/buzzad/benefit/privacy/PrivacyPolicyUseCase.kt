package com.zenvitec.buzzad.benefit.privacy

/**
 * The user's consent to the ads' privacy policy, kept for the process.
 */
class PrivacyPolicyUseCase {
    var isConsentGranted = false
        private set

    fun setConsent(granted: Boolean) {
        isConsentGranted = granted
    }
}
