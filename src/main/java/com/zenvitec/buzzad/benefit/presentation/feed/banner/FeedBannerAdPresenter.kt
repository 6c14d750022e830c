/*
 * Loads one SDK banner and binds it into the view supplied through FeedBannerAdContract, reporting
 * progress to an optional FeedBannerAdEventListener. load first builds a CampaignInteractor, then
 * chains the steps: fetch the Ad on the io scheduler, obtain a provider (the cached one or a new
 * one), and bind it to the view's binder, with results handled on the main thread. Both
 * subscriptions go into one CompositeDisposable that destroy clears. pause, resume and destroy
 * forward the host's lifecycle to the cached provider.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.view.View

import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.lib.BuzzLog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class FeedBannerAdPresenter(private val view: FeedBannerAdContract.View) :
    FeedBannerAdContract.Presenter {

    private var bannerProvider: SdkBannerProvider? = null
    private var impressionTracker: ImpressionTracker? = null
    private var interactor: CampaignInteractor? = null
    private val disposables = CompositeDisposable()

    override fun load(
        unitId: String,
        sessionId: String?,
        feedBannerAdEventListener: FeedBannerAdEventListener?
    ) {
        // The interactor exists before any callback can fire, so click and impression handlers can
        // use it. A later load call replaces it.
        createInteractor(unitId, sessionId)
        disposables.add(loadAd(unitId).subscribe({
            loadAndBind(it, feedBannerAdEventListener)
        }, {
            reportLoadFailure(feedBannerAdEventListener, it)
        }))
    }

    private fun loadAndBind(ad: Ad, eventListener: FeedBannerAdEventListener?) {
        // Runs only after an Ad has arrived, making provider creation the second step of the
        // chain.
        disposables.add(obtainBannerProvider(ad)
            .subscribe({ bannerProvider ->
                bindBanner(ad, bannerProvider, eventListener)
            }, { throwable ->
                reportLoadError(eventListener, throwable)
            }))
    }

    private fun reportLoadFailure(
        eventListener: FeedBannerAdEventListener?,
        throwable: Throwable
    ) {
        BuzzLog.e(TAG, "", throwable)
        eventListener?.onAdLoadFailed(throwable)
    }

    private fun reportLoadError(
        eventListener: FeedBannerAdEventListener?,
        throwable: Throwable
    ) {
        BuzzLog.e(TAG, "", throwable)
        eventListener?.onAdLoadFailed(throwable)
    }

    private fun loadAd(unitId: String): Single<Ad> {
        // The network fetch runs on io, and the Ad is delivered on the main thread, where binding
        // happens.
        return FeedBannerAdLoader.loadBannerAd(unitId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun createInteractor(unitId: String, sessionId: String?) {
        // If the unit has a FeedConfig with a non-null launcher, that launcher is used; otherwise
        // the global BuzzAdBenefitBase launcher is.
        val unitConfig = BuzzAdBenefitBase.instance.config.getUnitConfig(
            unitId,
            FeedConfig::class.java
        )
        interactor = CampaignInteractor(
            view.context,
            sessionId,
            BuzzAdBenefitBase.instance.core.campaignEventDispatcher,
            unitConfig?.launcher ?: BuzzAdBenefitBase.instance.launcher
        )
    }

    private fun bindBanner(ad: Ad, provider: SdkBannerProvider, eventListener: FeedBannerAdEventListener?) {
        provider.bind(
            view.context,
            view.getBannerViewBinder(object : SdkBannerProvider.BannerAdEventListener {
                override fun onAdLoaded() {
                    BuzzLog.d(TAG, "Banner Loaded")
                    // Each onAdLoaded destroys the previous tracker first, so repeated loads do
                    // not leave several trackers watching the same view.
                    impressionTracker?.destroy()
                    impressionTracker = ImpressionTracker(view.view, 0.5f) {
                        trackImpression(ad, this@FeedBannerAdPresenter, eventListener, it)
                    }
                    eventListener?.onAdLoaded()
                }

                override fun onAdClicked() {
                    interactor?.callClickBeacons(ad.clickBeacons)
                    eventListener?.onClicked()
                }

                override fun onAdFailed(throwable: Throwable) {
                    BuzzLog.e(TAG, "Banner Load Failed", throwable)
                    eventListener?.onAdLoadFailed(throwable)
                }

                private fun trackImpression(
                    ad: Ad,
                    presenter: FeedBannerAdPresenter,
                    eventListener: FeedBannerAdEventListener?,
                    view: View,
                ) {
                    // The flag lives on the Ad, so onImpressed and the impression URLs fire once
                    // per ad, not once per tracker callback.
                    if (!ad.isImpressed) {
                        ad.markAsImpressed()
                        presenter.interactor?.impress(ad.impressionUrls)
                        eventListener?.onImpressed()
                    }
                }
            })
        )
    }

    // Reuses the provider kept from an earlier load, if any
    private fun obtainBannerProvider(ad: Ad): Single<SdkBannerProvider> {
        return bannerProvider?.let {
            Single.just(it)
        } ?: FeedBannerAdLoader.loadBannerProvider(view.context, ad)
            .doOnSuccess {
                // The provider is cached only on success, so a failed creation leaves it null and
                // the next load tries again.
                bannerProvider = it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun pause() {
        bannerProvider?.onPause()
    }

    override fun resume() {
        bannerProvider?.onResume()
    }

    override fun destroy() {
        // clear disposes pending loads but, unlike dispose, keeps the container able to accept new
        // subscriptions.
        disposables.clear()
        bannerProvider?.onDestroy()
        impressionTracker?.destroy()
    }

    companion object {
        private const val TAG = "FeedBannerAdPresenter"
    }
}
