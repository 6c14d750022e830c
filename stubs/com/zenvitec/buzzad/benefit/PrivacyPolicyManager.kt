// Stand-in for the BuzzAd Benefit ad SDK's consent keeper (an ad service, not served).
package com.zenvitec.buzzad.benefit

class PrivacyPolicyManager {
    var isConsentGranted: Boolean = false
        private set

    fun grantConsent() {
        isConsentGranted = true
    }
}
