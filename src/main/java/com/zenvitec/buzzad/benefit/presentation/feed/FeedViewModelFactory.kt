/*
 * Builds the feed's two view models from dependencies passed in at construction, picking the class
 * by an assignability test. Both models receive the list-item loader that FeedItemLoaderManager
 * keeps for this feedConfig, so they share one loader and repository, along with the same
 * total-reward use case and remote-config service.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.adnadloader.SdkRendererFactory
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialAdLoader
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase

class FeedViewModelFactory(
	private val context: Context,
	private val feedConfig: FeedConfig,
	private val authManager: AuthManager,
	private val privacyPolicyUseCase: PrivacyPolicyUseCase,
	private val pointManager: PointManager?,
	private val baseRewardUseCase: BaseRewardUseCase,
	private val feedItemLoaderManager: FeedItemLoaderManager,
	private val totalRewardUseCase: TotalRewardUseCase,
	private val feedRemoteConfigService: FeedRemoteConfigService,
) : ViewModelProvider.Factory {

	/**
	 * The unchecked cast holds because each branch returns an instance of the class it tested, and
	 * modelClass is assignable from that class.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return when {
			// isAssignableFrom matches when modelClass is FeedViewModel or one of its supertypes,
			// so a request for ViewModel itself lands in this first branch.
			modelClass.isAssignableFrom(FeedViewModel::class.java) -> {
				FeedViewModel(
					feedConfig,
					feedItemLoaderManager.getFeedListItemLoader(feedConfig),
					feedRemoteConfigService,
					baseRewardUseCase,
					authManager.getUserProfile(),
					pointManager,
					totalRewardUseCase,
					FeedInterstitialAdLoader,
				) as T
			}
			modelClass.isAssignableFrom(FeedAdViewModel::class.java) -> {
				// New SDK ad and banner-provider loaders are built on every create call, unlike
				// the shared list-item loader.
				FeedAdViewModel(
					context,
					privacyPolicyUseCase,
					FeedSdkAdsLoader(SdkRendererFactory(context)),
					FeedBannerProviderLoader(SdkBannerProviderFactory()),
					feedItemLoaderManager.getFeedListItemLoader(feedConfig),
					totalRewardUseCase,
					feedRemoteConfigService,
				) as T
			}
			else -> throw IllegalArgumentException("Unknown ViewModel class")
		}
	}
}
