/*
 * Shows the native ad held by the shared FeedViewModel inside the base sheet's layout. Each value
 * the view model emits is bound to the media, text, icon, CTA and ticker views, and one event
 * listener is kept on the bound ad. When an action-type ad is clicked, or any ad is participated,
 * the extauth provider manager (if configured) shows a point history message anchored on the root
 * view. The sheet dismisses itself in onCreate when the view model holds no native ad.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

internal class FeedNativeAdBottomSheetDialog : FeedInterstitialAdBottomSheetDialog() {
    private var extauthProviderManager: ExtauthProviderManager? = null
    private var rootView: View? = null
    private var boundNativeAd: NativeAd? = null
    private var nativeAdEventListener: NativeAdEventListener? = null

    private fun releaseNativeAdEventListener() {
        // Detaches the listener from the ad it was registered on, so a rebind or view teardown
        // leaves no stale listener posting messages to a dead view.
        nativeAdEventListener?.let { boundNativeAd?.removeNativeAdEventListener(it) }
        nativeAdEventListener = null
        boundNativeAd = null
    }

    private fun bindNativeAd(nativeAd: NativeAd) {
        val ad = nativeAd.ad
        val context = requireContext()
        // A fresh MediaView is built for each bind and the container is cleared first, so
        // rebinding replaces the media rather than stacking it.
        val mediaView = MediaView(context).apply {
            setCreative(ad.creative)
        }
        binding.mediaViewContainer.removeAllViews()
        binding.mediaViewContainer.addView(mediaView)
        binding.tickerView.bind(binding.nativeAdView, nativeAd)
        NativeAdViewBinder.Builder(binding.nativeAdView, mediaView)
            .titleTextView(binding.titleTextView)
            .descriptionTextView(binding.descriptionTextView)
            .iconImageView(binding.iconView)
            .ctaView(binding.ctaView)
            .build()
            .bind(nativeAd)
        // This must run before the new listener is added; otherwise the previous ad would keep its
        // listener and events from both ads would reach this sheet.
        releaseNativeAdEventListener()
        boundNativeAd = nativeAd
        nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
            override fun onImpressed(nativeAd: NativeAd) = Unit
            override fun onClicked(nativeAd: NativeAd) {
                if (nativeAd.ad.isActionType) {
                    requestExtAuthPointHistorySnackBar(nativeAd)
                }
            }

            override fun onRewarded(
                nativeAd: NativeAd,
                nativeAdRewardResult: RewardResult
            ) = Unit

            override fun onParticipated(nativeAd: NativeAd) {
                requestExtAuthPointHistorySnackBar(nativeAd)
            }

            override fun onRewardRequested(nativeAd: NativeAd) = Unit
        }.also { nativeAdEventListener = it })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extauth provider feature is not configured; point history requests then
        // return without doing anything.
        extauthProviderManager = BuzzAdBenefitBase.getInstance()
            .config
            .getFeatureConfig(
                ConfigurableFeature.EXTAUTH_PROVIDER,
                ExtauthProviderConfig::class.java
            )
            ?.extauthProviderManagerFactory
            ?.getProviderManager(requireContext(), this.lifecycle)

        // With no ad to show, the sheet closes at once; dismiss also finishes the activity when
        // the exit flag is set.
        if (viewModel.interstitialNativeAd.value == null) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.interstitialNativeAd.observe(viewLifecycleOwner) { nativeAd ->
            bindNativeAd(nativeAd)
        }
    }

    override fun onDestroyView() {
        releaseNativeAdEventListener()
        rootView = null
        super.onDestroyView()
    }

    /**
     * Returns silently before the view is created or after it is destroyed, because rootView is
     * set only between onCreateView and onDestroyView.
     */
    fun requestExtAuthPointHistorySnackBar(nativeAd: NativeAd) {
        val rootView = this.rootView ?: return
        val extauthProviderManager = this.extauthProviderManager ?: return
        extauthProviderManager.requestPointHistoryMessage(rootView, nativeAd.ad)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Keeps the inflated root as the anchor for point history messages.
        return super.onCreateView(inflater, container, savedInstanceState).also {
            rootView = it
        }
    }
}
