/*
 * Serializable feed settings, made through Builder. Host classes are stored by key and built anew
 * through their no-argument constructors on every build call. A class that is missing or of the
 * wrong type gives null, and the toolbar, ads and articles builders then use the SDK default. The
 * base reward and CPS adapters are always the SDK's own.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.reward.BaseRewardNotificationAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.reward.DefaultBaseRewardNotificationAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import java.io.Serializable

/**
 * A feed unit's settings. The host's classes for the feed's parts are built anew for each screen;
 * a part whose class is not of the part's type gets the SDK's own.
 */
class FeedConfig private constructor(
    val unitId: String,
    private val classes: Map<String, Class<*>?>,
    val isProfileBannerEnabled: Boolean,
    val isImageTypeEnabled: Boolean,
    val bannerUnitId: String?,
    val exitInterstitialUnitId: String?,
) : Serializable {
    val launcher: Launcher? = null

    /**
     * reified T makes the safe cast check the real type, so a wrong-typed class yields null.
     * newInstance throws if there is no usable no-argument constructor.
     */
    private inline fun <reified T> build(key: String): T? = classes[key]?.getDeclaredConstructor()?.newInstance() as? T

    /**
     * Null when no header class is set; there is no default.
     */
    fun buildHeaderViewAdapter(): FeedHeaderViewAdapter? = build(HEADER)

    /**
     * Null when unset, and also when the class was explicitly set to null, which
     * optInAndShowPopButtonHandlerClass accepts.
     */
    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler? = build(OPT_IN)

    /**
     * Not configurable; returns a new default every call.
     */
    fun buildBaseRewardNotificationAdapter(): BaseRewardNotificationAdapter = DefaultBaseRewardNotificationAdapter()

    fun buildFeedToolbarHolder(): FeedToolbarHolder = build(TOOLBAR) ?: DefaultFeedToolbarHolder()

    fun buildAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = build(ADS) ?: AdsAdapter()

    /**
     * Not configurable, unlike buildAdsAdapter.
     */
    fun buildCpsAdsAdapter(): AdsAdapter<AdsAdapter.NativeAdViewHolder> = AdsAdapter()

    fun buildArticlesAdapter(): ArticlesAdapter<ArticlesAdapter.ArticleViewHolder> = build(ARTICLES) ?: ArticlesAdapter()

    /**
     * Defaults are profile banner on, image type off, and no banner or exit interstitial unit.
     */
    class Builder(private val unitId: String) {
        private val classes = HashMap<String, Class<*>?>()
        private var profileBannerEnabled = true
        private var imageTypeEnabled = false
        private var bannerUnitId: String? = null
        private var exitInterstitialUnitId: String? = null

        // Types are not checked here. A wrong class shows up only as a fallback or null at build
        // time.
        fun feedHeaderViewAdapterClass(c: Class<*>) = apply { classes[HEADER] = c }
        fun feedToolbarHolderClass(c: Class<*>) = apply { classes[TOOLBAR] = c }
        fun optInAndShowPopButtonHandlerClass(c: Class<*>?) = apply { classes[OPT_IN] = c }
        fun adsAdapterClass(c: Class<*>) = apply { classes[ADS] = c }
        fun articlesAdapterClass(c: Class<*>) = apply { classes[ARTICLES] = c }
        fun profileBannerEnabled(enabled: Boolean) = apply { profileBannerEnabled = enabled }
        fun imageTypeEnabled(enabled: Boolean) = apply { imageTypeEnabled = enabled }

        /** The unit of the banner over the feed; without one the feed shows no banner. */
        fun bannerUnitId(unitId: String) = apply { bannerUnitId = unitId }

        /** The unit of the ad shown when the feed screen closes; without one it just closes. */
        fun exitInterstitialUnitId(unitId: String) = apply { exitInterstitialUnitId = unitId }

        // Copies the class map, so later builder calls do not change a config that is already
        // built.
        fun build() = FeedConfig(unitId, HashMap(classes), profileBannerEnabled, imageTypeEnabled, bannerUnitId, exitInterstitialUnitId)
    }

    private companion object {
        /**
         * Map keys; each class setter and its build method must use the same key.
         */
        const val HEADER = "feedHeaderViewAdapter"
        const val TOOLBAR = "feedToolbarHolder"
        const val OPT_IN = "optInAndShowPopButtonHandler"
        const val ADS = "adsAdapter"
        const val ARTICLES = "articlesAdapter"
    }
}
