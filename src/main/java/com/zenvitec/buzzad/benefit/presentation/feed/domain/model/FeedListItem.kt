/*
 * Models each feed row as a sealed hierarchy whose viewType is an Int, so a list adapter can
 * switch on it. Ad rows share AdHolder, which exposes the Ad. CpsAd reuses NativeAdHolder under
 * its own view type, while SdkAd and SdkBanner hold a NativeAd directly.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * A row of the feed list; its view type is the ordinal of its kind.
 */
sealed class FeedListItem(type: ViewType) {
    /**
     * Since this is the ordinal, reordering ViewType changes every row's view type; for example,
     * ARTICLE is 5 as declared.
     */
    val viewType: Int = type.ordinal

    enum class ViewType { NATIVE_AD, CPS_AD, SDK_AD, SDK_BANNER, HTML_AD, ARTICLE, FILTER, PRIVACY_POLICY }

    sealed class AdHolder(val ad: Ad, type: ViewType) : FeedListItem(type)

    open class NativeAdHolder(val nativeAd: NativeAd, type: ViewType = ViewType.NATIVE_AD) : AdHolder(nativeAd.ad, type)

    class CpsAd(nativeAd: NativeAd) : NativeAdHolder(nativeAd, ViewType.CPS_AD)

    class SdkAd(val nativeAd: NativeAd) : AdHolder(nativeAd.ad, ViewType.SDK_AD)

    class SdkBanner(val nativeAd: NativeAd) : AdHolder(nativeAd.ad, ViewType.SDK_BANNER)

    class HtmlAd(ad: Ad) : AdHolder(ad, ViewType.HTML_AD)

    class Article(val nativeArticle: NativeArticle) : FeedListItem(ViewType.ARTICLE)

    class Filter(val filters: List<String>) : FeedListItem(ViewType.FILTER)

    object PrivacyPolicy : FeedListItem(ViewType.PRIVACY_POLICY)

    /**
     * Checks against FILTER (ordinal 6) and PRIVACY_POLICY (ordinal 7), so a tab whose rows are
     * only these shows as having no content.
     */
    companion object {
        /** Rows that are part of the feed's frame rather than its content. */
        @JvmStatic
        fun isUiViewType(viewType: Int): Boolean =
            viewType == ViewType.FILTER.ordinal || viewType == ViewType.PRIVACY_POLICY.ordinal
    }
}
