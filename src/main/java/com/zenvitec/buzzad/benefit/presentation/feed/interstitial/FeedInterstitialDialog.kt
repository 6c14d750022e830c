/*
 * Hosts an interstitial ad in its own activity. onCreate binds the layout, reads the unit id and
 * launcher from the intent, then inits the presenter and asks it to load. The presenter calls back
 * through the View methods to show a native or SDK-rendered ad, to toggle the progress bar, or to
 * report an error, which finishes the activity. The close button finishes the screen only when
 * canCloseDialog allows it. The presenter is told when the activity is destroyed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFeedExitInterstitialBottomsheetBinding
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/**
 * An interstitial ad of a unit, as a screen of its own. It closes when the ad can't be had, and
 * at the close button once the ad was seen.
 */
class FeedInterstitialDialog : AppCompatActivity(), FeedInterstitialContract.View {
    private lateinit var binding: BzFeedExitInterstitialBottomsheetBinding
    /**
     * Built at construction with this activity as its view, before onCreate runs.
     */
    private val presenter: FeedInterstitialContract.Presenter = FeedInterstitialPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_activity_feed_interstitial)
        // Bound to the included interstitialAd view, so binding.root is that view rather than the
        // whole content.
        binding = BzFeedExitInterstitialBottomsheetBinding.bind(findViewById(R.id.interstitialAd))
        findViewById<View>(R.id.interstitialClose).setOnClickListener {
            if (presenter.canCloseDialog()) finish()
        }
        // A missing or empty unit id ends the activity before the presenter is inited or asked to
        // load.
        val unitId = intent.getStringExtra(KEY_UNIT_ID)
        if (unitId.isNullOrEmpty()) {
            finish()
            return
        }
        // A launcher passed in the intent takes precedence; otherwise the SDK-wide launcher from
        // BuzzAdBenefitBase is used.
        presenter.init(unitId, intent.getSerializableExtra(KEY_LAUNCHER) as Launcher? ?: BuzzAdBenefitBase.getInstance().launcher)
        presenter.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun getInterstitialContext(): Context = this

    override fun getInterstitialView(): View = binding.root

    override fun showAd(nativeAd: NativeAd) {
        // A fresh MediaView is made for each ad and replaces whatever the container held.
        val mediaView = MediaView(this).apply { setCreative(nativeAd.ad.creative) }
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
        // Only clicks are forwarded, to the presenter with the inner Ad; the other events are
        // ignored. Each showAd call adds another listener to the given ad.
        nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
            override fun onImpressed(ad: NativeAd) = Unit
            override fun onClicked(ad: NativeAd) = presenter.onClicked(ad.ad)
            override fun onRewardRequested(ad: NativeAd) = Unit
            override fun onRewarded(ad: NativeAd, result: RewardResult?) = Unit
            override fun onParticipated(ad: NativeAd) = Unit
        })
    }

    override fun showAd(sdkRenderer: SdkRenderer, ad: Ad) {
        // Clearing first keeps an earlier native or SDK ad from staying beside the new render.
        binding.mediaViewContainer.removeAllViews()
        sdkRenderer.render(binding.mediaViewContainer)
    }

    override fun showError() {
        // An error ends the screen instead of showing a message.
        finish()
    }

    override fun showLoading() {
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    companion object {
        /**
         * Intent extra keys, prefixed with the full class name so they stay distinct from other
         * extras.
         */
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_UNIT_ID"
        const val KEY_LAUNCHER = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_LAUNCHER"
        const val KEY_IS_EXIT_AD = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialDialog.KEY_IS_EXIT_AD"
    }
}
