/*
 * Hosts a feed banner. It owns a FeedBannerAdPresenter, passes itself in as the contract's view,
 * and forwards load and the lifecycle calls to that presenter. When the presenter asks for a
 * binder, the view inflates a fresh banner layout and wires its title, body, icon, CTA and media
 * container into an AdnBannerViewBinder. The host calls onPause, onResume and onDestroy from its
 * own lifecycle.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.presentation.feed.R

/**
 * A banner of a banner unit, over or above the feed.
 */
class FeedBannerAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), FeedBannerAdContract.View {
    private val presenter: FeedBannerAdContract.Presenter = FeedBannerAdPresenter(this)

    fun load(unitId: String, listener: FeedBannerAdEventListener) {
        // Always passes no session id.
        presenter.load(unitId, null, listener)
    }

    override fun getView(): View = this

    override fun getBannerViewBinder(listener: SdkBannerProvider.BannerAdEventListener): AdnBannerViewBinder {
        // Clearing first means that asking again for a binder leaves one banner layout in the
        // frame, not two.
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.bz_view_feed_adn_banner, this)
        return AdnBannerViewBinder.Builder(this, findViewById<ViewGroup>(R.id.mediaViewContainer))
            .setTitleTextView(findViewById(R.id.textTitle))
            .setBodyTextView(findViewById(R.id.textDescription))
            .setIconView(findViewById(R.id.imageIcon))
            .setCtaView(findViewById(R.id.ctaTextView))
            .setBannerAdEventListener(listener)
            .build()
    }

    fun onPause() = presenter.pause()

    fun onResume() = presenter.resume()

    fun onDestroy() = presenter.destroy()
}
