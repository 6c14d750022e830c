// Stand-in for the BuzzAd Benefit ad SDK's entry object (an ad service, not served): it keeps the
// configuration and profile it is given and serves no ad.
package com.zenvitec.buzzad.benefit

import android.content.BroadcastReceiver
import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.UserProfile

object BuzzAdBenefit {
    private val privacyPolicyManager = PrivacyPolicyManager()
    private var userProfile: UserProfile? = null
    internal var config: BuzzAdBenefitConfig? = null
        private set

    @JvmStatic
    fun getPrivacyPolicyManager(): PrivacyPolicyManager? = privacyPolicyManager

    @JvmStatic
    fun getUserProfile(): UserProfile? = userProfile

    @JvmStatic
    fun setUserProfile(userProfile: UserProfile) {
        this.userProfile = userProfile
    }

    @JvmStatic
    fun init(context: Context, config: BuzzAdBenefitConfig) {
        this.config = config
    }

    @JvmStatic
    fun isInitialized(): Boolean = config != null

    @JvmStatic
    fun getInstance(): BuzzAdBenefit? = if (isInitialized()) this else null

    /**
     * No session is ever made here, so the receiver is never called.
     */
    @JvmStatic
    fun registerSessionReadyBroadcastReceiver(context: Context, receiver: BroadcastReceiver) {}

    fun showInquiryPage(context: Context, unitId: String) {}
}
