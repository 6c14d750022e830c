// Stand-in for the BuzzAd Benefit ad SDK's entry object (an ad service, not served): it keeps the
// configuration and profile it is given, sets up the SDK's base and feed injection from them, and
// serves no ad.
package com.zenvitec.buzzad.benefit

import android.content.BroadcastReceiver
import android.content.Context
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.dagger.base.Injection

object BuzzAdBenefit {
    private val privacyPolicyUseCase = PrivacyPolicyUseCase()
    private val privacyPolicyManager = PrivacyPolicyManager(privacyPolicyUseCase)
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
        val base = BuzzAdBenefitBase(context.applicationContext, config)
        BuzzAdBenefitBase.instance = base
        Injection.providerMap["BuzzAdBenefit"] = FeedComponentProvider(context.applicationContext, base, privacyPolicyUseCase)
        config.popConfig?.let { BuzzAdPopInternal.init(context.applicationContext, it) }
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
