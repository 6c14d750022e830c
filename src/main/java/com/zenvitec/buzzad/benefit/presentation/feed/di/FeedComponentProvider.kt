package com.zenvitec.buzzad.benefit.presentation.feed.di

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.core.network.RetrofitFactory
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase

/**
 * Builds the feed component of a feed config from the SDK's shared services. BuzzAdBenefit.init
 * registers it in Injection.providerMap under "BuzzAdBenefit".
 */
class FeedComponentProvider(
    private val context: Context,
    private val base: BuzzAdBenefitBase,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
) {
    private val authManager = AuthManager()
    private val unitManager = UnitManager()
    private val baseRewardUseCase = BaseRewardUseCase()
    private val sdkFeedGame = SdkFeedGame()
    private val dataStore = DataStore(context)
    private val retrofit by lazy { RetrofitFactory.create(context, BuzzAdBenefitCore.getBaseUrl()) }

    fun getFeedComponent(feedConfig: FeedConfig): FeedComponent = DaggerFeedComponent.factory().create(
        context,
        context.packageName,
        authManager.getUserProfile().userId ?: "",
        feedConfig,
        base.config,
        privacyPolicyUseCase,
        retrofit,
        unitManager,
        // Opting in shows the pop, so there is no command while the host has configured none.
        if (BuzzAdBenefit.config?.popConfig != null) OptInAndShowCommand(BuzzAdPop.getInstance()) else null,
        authManager,
        baseRewardUseCase,
        base.benefitBaseComponent.pointManager(),
        sdkFeedGame,
        dataStore,
    )

    /**
     * The component of the unit's configured feed, or of a bare config for the unit.
     */
    fun getFeedComponent(unitId: String): FeedComponent =
        getFeedComponent(base.config.getUnitConfig(unitId, FeedConfig::class.java) ?: FeedConfig.Builder(unitId).build())
}
