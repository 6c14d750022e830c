/*
 * Turns two callback-based steps into RxJava Singles: fetching one SDK-banner Ad for a unit, and
 * creating an SdkBannerProvider for that ad's network and placement. Each Single.create passes its
 * emitter to a private helper. Every helper checks isDisposed before emitting, so nothing is
 * delivered to a subscriber that has gone. Both Singles are lazy: no request or provider creation
 * starts until they are subscribed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner

import android.content.Context

import com.zenvitec.adnadloader.AdnAdLoadData
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkBannerProviderFactory
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.ad.AdType
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.CreativeBannerSdk
import com.zenvitec.buzzad.benefit.core.network.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.SingleEmitter

object FeedBannerAdLoader {
    private fun createBannerProvider(ad: Ad, context: Context, emitter: SingleEmitter<SdkBannerProvider>) {
        // The cast requires a CreativeBannerSdk creative. If it throws inside Single.create,
        // RxJava routes the exception to the subscriber's onError.
        val sdkBannerCreative = ad.creative as CreativeBannerSdk
        val providerFactory = SdkBannerProviderFactory()
        // The factory's result is both subscribed and observed on the main thread, so the provider
        // is created and emitted there whatever thread subscribed to the outer Single.
        providerFactory.create(context, AdnAdLoadData.Builder(sdkBannerCreative.adnNetwork, sdkBannerCreative.placementId).build())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bannerProvider ->
                emitBannerProvider(emitter, sdkBannerCreative, bannerProvider)
            }, { throwable ->
                emitError(emitter, throwable)
            })
    }

    private fun emitBannerProvider(
        emitter: SingleEmitter<SdkBannerProvider>,
        sdkBannerCreative: CreativeBannerSdk,
        bannerProvider: SdkBannerProvider?
    ) {
        if (emitter.isDisposed) return
        // A null provider from the factory is turned into an IllegalStateException that names the
        // creative's adnNetwork.
        if (bannerProvider == null) {
            emitter.onError(IllegalStateException("Missing SDK: ${sdkBannerCreative.adnNetwork}"))
        } else {
            emitter.onSuccess(bannerProvider)
        }
    }

    private fun emitError(
        emitter: SingleEmitter<SdkBannerProvider>,
        throwable: Throwable
    ) {
        if (!emitter.isDisposed) {
            emitter.onError(throwable)
        }
    }

    private fun loadAd(unitId: String, emitter: SingleEmitter<Ad>) {
        // A new AdsLoader is built for each subscription.
        val adsLoader = AdsLoader(unitId)
        val adRequestConfig = buildAdRequestConfig()
        adsLoader.load(object : AdsLoader.OnAdsLoadedListener {
            override fun onAdsLoaded(ads: MutableCollection<Ad>) {
                if (emitter.isDisposed) return
                // An empty response becomes an EMPTY_RESPONSE AdError. Otherwise the first ad is
                // emitted, and any others are ignored.
                if (ads.isEmpty()) {
                    emitter.onError(AdError(ApiException.ErrorType.EMPTY_RESPONSE))
                } else {
                    emitter.onSuccess(ads.toTypedArray()[0])
                }
            }

            override fun onError(exception: AdError) {
                if (!emitter.isDisposed) {
                    emitter.onError(exception)
                }
            }
        }, adRequestConfig)
    }

    /**
     * Requests a single ad restricted to SDK_BANNER, which matches the CreativeBannerSdk cast in
     * createBannerProvider.
     */
    private fun buildAdRequestConfig(): AdRequestConfig = AdRequestConfig.Builder()
        .count(1)
        .supportedTypes(listOf(AdType.SDK_BANNER))
        .build()

    fun loadBannerProvider(context: Context, ad: Ad): Single<SdkBannerProvider> {
        return Single.create { emitter: SingleEmitter<SdkBannerProvider> ->
            createBannerProvider(ad, context, emitter)
        }
    }

    fun loadBannerAd(unitId: String): Single<Ad> {
        return Single.create { emitter: SingleEmitter<Ad> ->
            loadAd(unitId, emitter)
        }
    }
}
