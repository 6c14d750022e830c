/*
 * Builds and holds the row list of one feed tab for the list screen. load fetches the tab's items
 * for the current filter, waits until a banner provider has been tried for every banner item, then
 * show puts the privacy and filter rows ahead of them. loadSdkAds later asks for a renderer per
 * SDK ad and publishes the rows again as each one arrives. The renderer and provider maps are what
 * rows look up while binding, and onCleared releases them; isLoading stays on while any HTML ad
 * reports loading.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.adnadloader.SdkBannerProvider
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedBannerProviderLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The rows of one feed page: the privacy notice until the user agrees, the filters when there are
 * several, then the page's ads with their banners and ad network renderers.
 */
class FeedAdViewModel(
    private val context: Context,
    private val privacyPolicyUseCase: PrivacyPolicyUseCase,
    private val feedSdkAdsLoader: FeedSdkAdsLoader,
    private val feedBannerProviderLoader: FeedBannerProviderLoader,
    private val feedListItemLoader: FeedListItemLoader,
    private val totalRewardUseCase: TotalRewardUseCase,
    private val feedRemoteConfigService: FeedRemoteConfigService,
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * A key with a null value means a render was asked for but has not answered;
     * isLoadAttemptedSdkAd counts it as tried, so loadSdkAds asks once per ad.
     */
    private val sdkRenderers = HashMap<NativeAd, SdkRenderer?>()
    private val bannerProviders = HashMap<FeedListItem.SdkBanner, SdkBannerProvider>()
    private var tabIndex = 0
    /**
     * Number of HTML ads between onHtmlLoading and onHtmlLoadFinished; while it is above zero,
     * isLoading stays true even after the rows are shown.
     */
    private var htmlLoading = 0

    val feedItems = MutableLiveData<List<FeedListItem>>()
    val isLoading = MutableLiveData<Boolean>()
    val filterNames = MutableLiveData<List<String>>()
    var currentFilter: String? = null
        private set

    fun load(tabIndex: Int) {
        this.tabIndex = tabIndex
        isLoading.value = true
        disposables.add(feedRemoteConfigService.getFeedRemoteConfig().subscribe({ filterNames.value = it.filterNames }, { }))
        // toList emits only after every banner load has ended, so the rows are shown once their
        // providers are in bannerProviders; a failure of the item load shows just the privacy and
        // filter rows.
        disposables.add(feedListItemLoader.load(tabIndex, currentFilter)
            .flatMap { items -> loadBannerProviders(items).toList().map { items } }
            .subscribe({ show(it) }, { show(emptyList()) }))
    }

    /**
     * onErrorComplete drops a banner whose provider fails to load, so the page does not fail with
     * it; getBannerProvider then returns null for that banner.
     */
    private fun loadBannerProviders(items: List<FeedListItem>) = Observable.fromIterable(items.filterIsInstance<FeedListItem.SdkBanner>())
        .flatMapMaybe { item ->
            feedBannerProviderLoader.load(context, item.nativeAd)
                .doOnSuccess { bannerProviders[item] = it }
                .toMaybe()
                .onErrorComplete()
        }

    private fun show(ads: List<FeedListItem>) {
        // Filter names come from a separate request in load; if they have not arrived yet, this
        // page gets no filter row.
        val filters = filterNames.value.orEmpty()
        // For example, consent not granted and filters ["All", "Shopping"] give the privacy row,
        // the filter row, then the ads; with one filter, or with consent granted, that row is left
        // out.
        feedItems.value = listOfNotNull(
            FeedListItem.PrivacyPolicy.takeUnless { privacyPolicyUseCase.isConsentGranted },
            FeedListItem.Filter(filters).takeIf { filters.size > 1 },
        ) + ads
        isLoading.value = htmlLoading > 0
    }

    fun onFilterChanged(type: String) {
        currentFilter = type
        load(tabIndex)
    }

    fun isLoadAttemptedSdkAd(nativeAd: NativeAd): Boolean = sdkRenderers.containsKey(nativeAd)

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? = sdkRenderers[nativeAd]

    /**
     * Asks the ad network SDKs to render the page's ads not tried yet; the rows are bound again as
     * each answers.
     */
    fun loadSdkAds() {
        feedItems.value.orEmpty().filterIsInstance<FeedListItem.SdkAd>().map { it.nativeAd }.filterNot { isLoadAttemptedSdkAd(it) }.forEach { nativeAd ->
            sdkRenderers[nativeAd] = null
            // A failed render keeps its null entry, so that ad is not asked again.
            disposables.add(feedSdkAdsLoader.load(nativeAd).subscribe({
                sdkRenderers[nativeAd] = it
                // Setting a copy of the list publishes it again, so observers bind the rows anew
                // and now find this renderer.
                feedItems.value = feedItems.value?.toList()
            }, { }))
        }
    }

    fun getBannerProvider(item: FeedListItem.SdkBanner): SdkBannerProvider? = bannerProviders[item]

    fun onBannerError(item: FeedListItem.SdkBanner) {
        // Removes the banner's row; nothing changes while no rows are set.
        feedItems.value = feedItems.value?.minus(item)
    }

    fun onHtmlLoading() {
        htmlLoading++
        isLoading.value = true
    }

    fun onHtmlLoadFinished() {
        htmlLoading--
        isLoading.value = htmlLoading > 0
    }

    override fun onCleared() {
        disposables.dispose()
        // Null entries are renders that never answered and have nothing to destroy.
        sdkRenderers.values.forEach { it?.destroy() }
        bannerProviders.values.forEach { it.onDestroy() }
    }
}
