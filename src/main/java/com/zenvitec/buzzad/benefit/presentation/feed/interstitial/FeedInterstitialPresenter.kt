/*
 * Drives the feed interstitial: after init supplies a unit ID and launcher, load() walks a
 * fallback chain from an SDK ad and its renderer to a native ad, and hands the result or an error
 * to the view. loadedAd, sdkRenderer and nativeAd cache what earlier steps produced, so each call
 * to load() resumes from the first missing piece. isLoading stops a second ad request from
 * starting while one is in flight. hasError and the impression state decide, through
 * canCloseDialog, whether the view may be closed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.lib.BuzzLog

internal class FeedInterstitialPresenter(private val view: FeedInterstitialContract.View) :
    FeedInterstitialContract.Presenter {
    private var nativeAd: NativeAd? = null
    private var loadedAd: Ad? = null
    private var sdkRenderer: SdkRenderer? = null
    private var impressionTracker: ImpressionTracker? = null
    private var campaignInteractor: CampaignInteractor? = null
    private var unitId: String? = null

    private var hasError = false
    private var isLoading = false

    /**
     * Only init sets unitId, so true means init has run; before that load() has nothing to
     * request.
     */
    override fun isInitialized(): Boolean = unitId != null

    private fun createCampaignInteractor(launcher: Launcher) {
        campaignInteractor = CampaignInteractor(
            view.getInterstitialContext(),
            BuzzAdBenefitBase.getInstance().core.campaignEventDispatcher,
            launcher
        )
    }

    private fun createImpressionTracker() {
        // This tracker is created only on the SDK path, after the renderer view is shown. On
        // impression it fires the loaded ad's impression URLs through the interactor, or an empty
        // list if no ad is held.
        impressionTracker =
            ImpressionTracker(view.getInterstitialView()) {
                campaignInteractor?.impress(loadedAd?.impressionUrls ?: listOf())
            }
    }

    override fun onClicked(ad: Ad) {
        // Click beacons are sent here only for SDK creatives; other creatives are ignored.
        if (ad.creative is CreativeSdk) {
            campaignInteractor?.callClickBeacons(ad.clickBeacons)
        }
    }

    private fun showNativeAd(nativeAd: NativeAd) {
        hasError = false
        view.showAd(nativeAd)
    }

    private fun showSdkAd(sdkRenderer: SdkRenderer, ad: Ad) {
        hasError = false
        view.showAd(sdkRenderer, ad)
        createImpressionTracker()
    }

    private fun showError() {
        hasError = true
        view.showError()
    }

    /**
     * Closing is allowed once loading has failed or the shown ad, SDK or native, has been
     * impressed; while loading or before an impression it returns false.
     */
    override fun canCloseDialog(): Boolean {
        // Can only close the dialog if one of the followings occur
        var canCloseDialog = false
        if (hasError) {
            canCloseDialog = true
        } else if (impressionTracker != null && impressionTracker!!.isImpressed) {
            canCloseDialog = true
        } else if (nativeAd != null && nativeAd!!.isImpressed) {
            canCloseDialog = true
        }
        return canCloseDialog
    }

    /**
     * With an SDK ad and its renderer both cached, this re-shows them. With only the ad, it
     * fetches the renderer. With neither, it requests a new ad for unitId, and the loaders call
     * back into load() after storing an ad.
     */
    override fun load() {
        loadedAd?.let { ad ->
            sdkRenderer?.let {
                showSdkAd(it, ad)
            } ?: run {
                loadSdkRenderer(ad)
            }
        } ?: run {
            unitId?.let {
                loadAd(it)
            }
        }
    }

    override fun init(unitId: String, launcher: Launcher) {
        this.unitId = unitId
        createCampaignInteractor(launcher)
    }

    override fun onDestroy() {
        impressionTracker?.destroy()
        sdkRenderer?.destroy()
    }

    private fun loadSdkRenderer(ad: Ad) {
        val creative = ad.creative
        if (creative is CreativeSdk) {
            view.showLoading()
            FeedInterstitialAdLoader.loadAdFromSdk(view.getInterstitialContext(), creative)
                .subscribe({ sdkRenderer ->
                    this.sdkRenderer = sdkRenderer
                    showSdkAd(sdkRenderer, ad)
                    view.hideLoading()
                }) { throwable: Throwable ->
                    BuzzLog.e(TAG, "Failed to load ADN ads.", throwable)
                    // A failed renderer falls back to a native ad for the same unit, or to an
                    // error when there is no unit.
                    if (unitId == null) {
                        showError()
                    } else {
                        loadNativeAd(unitId!!)
                    }
                }
        }
    }

    private fun loadAd(unitId: String) {
        if (FeedInterstitialAdLoader.canLoadAdnAds()) {
            loadSdkAd(unitId)
        } else {
            loadNativeAd(unitId)
        }
    }

    private fun loadNativeAd(unitId: String) {
        // Skips the request while another is in flight or once a native ad is held, so repeated
        // load() calls do not re-request.
        if (!isLoading && nativeAd == null) {
            isLoading = true
            FeedInterstitialAdLoader.loadNativeAd(unitId)
                .subscribe({ nativeAd ->
                    isLoading = false
                    // A native response can carry an SDK creative. It is routed into the SDK path,
                    // where load() then fetches its renderer. If an SDK ad is already held, its
                    // renderer has failed, so an error is shown instead.
                    if (nativeAd.ad.creative is CreativeSdk) {
                        // Trace: native path returns an SDK creative, so loadedAd is set and
                        // load() fetches the renderer; the renderer fails, so the native ad is
                        // requested again; it returns an SDK creative again, and with loadedAd
                        // already set an error is shown instead of looping.
                        if (loadedAd != null) {
                            showError()
                        } else {
                            loadedAd = nativeAd.ad
                            load()
                        }
                    } else {
                        this.nativeAd = nativeAd
                        showNativeAd(nativeAd)
                    }
                }) { throwable: Throwable ->
                    isLoading = false
                    BuzzLog.e(TAG, "", throwable)
                    showError()
                }
        }
    }

    private fun loadSdkAd(unitId: String) {
        if (!isLoading && loadedAd == null) {
            isLoading = true
            FeedInterstitialAdLoader.loadSdkAd(unitId)
                .subscribe({ ad: Ad? ->
                    isLoading = false
                    // A null ad or a non-SDK creative is treated as an error, since this path can
                    // only render through an SDK renderer.
                    if (ad?.creative is CreativeSdk) {
                        loadedAd = ad
                        load()
                    } else {
                        BuzzLog.e(TAG, "Invalid Error Type loaded. Showing error.")
                        showError()
                    }
                }) { throwable: Throwable ->
                    BuzzLog.e(TAG, "", throwable)
                    isLoading = false
                    showError()
                }
        }
    }

    companion object {
        private const val TAG: String = "FeedInterstitialPresenter"
    }
}
