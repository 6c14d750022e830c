/*
 * Shows SDK-supplied banner ads in RecyclerView rows, with each row kept collapsed until its
 * banner actually loads. The caller binds rows through the four-argument onBindViewHolder
 * overload, which copies the adapter's sessionId and launcher into the holder. It then either
 * collapses the row, when there is no provider, or passes control to ViewHolder.bindBannerView.
 * bindBannerView inflates the banner layout, builds a CampaignInteractor and hides the row, then
 * binds the provider with a listener. On load the listener attaches an impression tracker and
 * fades the row in; on failure, or when the row is recycled, clear pauses and drops the provider
 * and destroys the tracker.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.adnadloader.AdnBannerViewBinder
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.disposables.CompositeDisposable

class SdkBannerAdsAdapter: RecyclerView.Adapter<SdkBannerAdsAdapter.ViewHolder>() {

    private val disposable = CompositeDisposable()
    /**
     * Both values are read only when a row is bound, so they must be set before binding. A null
     * launcher makes the holder fall back to the global BuzzAdBenefitBase launcher.
     */
    var sessionId: String? = null
    var launcher: Launcher? = null

    override fun getItemCount(): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.from(parent)
    }

    /**
     * clear runs before super, so the provider is paused and the tracker is destroyed before the
     * holder can be reused for another ad.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        holder.clear()
        super.onViewRecycled(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposable.dispose()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Binding needs a NativeAd and a provider, which a position alone does not supply, so the work
     * happens in the overload below.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    /**
     * The holder's session and launcher are set first because bindBannerView builds its
     * CampaignInteractor from them.
     */
    fun onBindViewHolder(
        holder: ViewHolder,
        nativeAd: NativeAd,
        bannerProvider: SdkBannerProvider?,
        listener: SdkBannerRequestListener?
    ) {
        holder.sessionId = sessionId
        holder.launcher = launcher
        // With no provider the row is collapsed to zero height and the listener gets onError,
        // without any banner being bound.
        if (bannerProvider == null) {
            hideAndClear(holder)
            listener?.onError()
            return
        }
        holder.bindBannerView(nativeAd, bannerProvider, listener)
    }

    private fun hideAndClear(holder: ViewHolder) {
        holder.hideItemView()
        holder.clear()
    }

    companion object

    class ViewHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Applied to all four sides only while the row is shown; hideItemView resets the margins
         * to zero.
         */
        private val margin = itemView.context.resources.getDimensionPixelSize(R.dimen.bzv_space_16)
        private var bannerProvider: SdkBannerProvider? = null
        private var impressionTracker: ImpressionTracker? = null
        private var interactor: CampaignInteractor? = null
        var sessionId: String? = null
        var launcher: Launcher? = null

        fun bindBannerView(
            nativeAd: NativeAd,
            bannerProvider: SdkBannerProvider,
            listener: SdkBannerRequestListener?
        ) {
            // The cast requires the holder's root view to be a FrameLayout. Removing old children
            // first keeps a rebound holder from stacking a second banner layout on top of the
            // first.
            val bannerContainer = itemView as FrameLayout
            bannerContainer.removeAllViews()
            LayoutInflater.from(bannerContainer.context).inflate(R.layout.bz_view_feed_adn_banner, bannerContainer)
            createInteractor()
            // The row stays hidden until the provider reports onAdLoaded, so a banner that fails
            // never takes up space.
            hideItemView()
            this.bannerProvider = bannerProvider
            bannerProvider.bind(
                bannerContainer.context,
                createBannerViewBinder(
                    bannerContainer = bannerContainer,
                    listener = object : SdkBannerProvider.BannerAdEventListener {
                        override fun onAdLoaded() {
                            // The tracker watches itemView with a 0.5f threshold, and its callback
                            // receives the tracked view.
                            impressionTracker = ImpressionTracker(itemView, 0.5f) {
                                trackImpression(nativeAd, this@ViewHolder, it)
                            }
                            // Shows the row with its margins, fades it in, then resumes the
                            // provider.
                            animateShow()
                            listener?.onSuccess()
                        }

                        override fun onAdClicked() {
                            // After clear the interactor is null, so a click arriving then sends
                            // no beacons.
                            interactor?.callClickBeacons(nativeAd.ad.clickBeacons)
                        }

                        // Collapses the row and releases the provider and tracker before reporting
                        // the error.
                        override fun onAdFailed(throwable: Throwable) {
                            hideItemView()
                            clear()
                            listener?.onError()
                        }

                        private fun trackImpression(
                            nativeAd: NativeAd,
                            holder: ViewHolder,
                            view: View
                        ) {
                            // The isImpressed flag lives on the NativeAd, so the impression URLs
                            // are hit once per ad, even if the ad is rebound or the tracker fires
                            // again.
                            if (!nativeAd.isImpressed) {
                                nativeAd.markAsImpressed()
                                holder.interactor?.impress(nativeAd.ad.impressionUrls)
                            }
                        }
                    }
                )
            )
        }

        /**
         * The provider is paused before its reference is dropped. The media container is emptied
         * so the previous ad's media does not linger in a reused row.
         */
        fun clear() {
            bannerProvider?.onPause()
            bannerProvider = null
            (itemView.findViewById(R.id.mediaViewContainer) as? ViewGroup)?.removeAllViews()
            interactor = null
            impressionTracker?.destroy()
            impressionTracker = null
        }

        private fun animateShow() {
            showItemView()
            val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.zenvitec_fade_in_short)
            (itemView as FrameLayout).startAnimation(animation)
            bannerProvider?.onResume()
        }

        /**
         * A fresh interactor is built on every bind, so a changed sessionId or launcher takes
         * effect on the next bind.
         */
        private fun createInteractor() {
            interactor = CampaignInteractor(
                itemView.context,
                sessionId,
                BuzzAdBenefitBase.instance.core.campaignEventDispatcher,
                launcher ?: BuzzAdBenefitBase.instance.launcher
            )
        }

        /**
         * Zero height plus zero margins, together with GONE, makes the row occupy no space in the
         * list. The cast requires the parent to supply MarginLayoutParams.
         */
        fun hideItemView() {
            val layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = 0
                setMargins(0, 0, 0, 0)
            }
            itemView.layoutParams = layoutParams
            itemView.visibility = View.GONE
        }

        /**
         * For example, if bzv_space_16 resolves to 48px on a device, the shown row gets 48px on
         * every side and wraps its content height.
         */
        private fun showItemView() {
            val layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                setMargins(margin, margin, margin, margin)
            }
            itemView.layoutParams = layoutParams
            itemView.visibility = View.VISIBLE
        }

        /**
         * The views are looked up in the freshly inflated bz_view_feed_adn_banner layout.
         * mediaViewContainer is the same container that clear empties.
         */
        private fun createBannerViewBinder(
            bannerContainer: FrameLayout,
            listener: SdkBannerProvider.BannerAdEventListener
        ): AdnBannerViewBinder {
            return AdnBannerViewBinder.Builder(
                bannerContainer,
                bannerContainer.findViewById(R.id.mediaViewContainer)
            )
                .setTitleTextView(bannerContainer.findViewById(R.id.textTitle))
                .setBodyTextView(bannerContainer.findViewById(R.id.textDescription))
                .setIconView(bannerContainer.findViewById(R.id.imageIcon))
                .setCtaView(bannerContainer.findViewById(R.id.ctaTextView))
                .setBannerAdEventListener(listener)
                .build()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because the RecyclerView attaches the row itself.
                val bannerView = inflater.inflate(R.layout.bz_view_feed_banner, parent, false)
                return ViewHolder(bannerView)
            }
        }
    }

    /**
     * onSuccess follows a loaded banner; onError follows either a missing provider or a failed
     * banner load.
     */
    interface SdkBannerRequestListener {
        fun onSuccess()
        fun onError()
    }
}
