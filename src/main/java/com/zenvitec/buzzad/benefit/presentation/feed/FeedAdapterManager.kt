/*
 * Builds one RecyclerView ListAdapter for a feed that mixes articles, several kinds of ads, a
 * filter row, a privacy banner and HTML ads. It hands each row's holder creation and binding to a
 * sub-adapter chosen by the item's view type. Filter names flow from the view model's LiveData
 * into a FilterAdapter, and filter taps flow back to the view model. The session id and launcher
 * are pushed into the shared sub-adapter right before each bind. The setters swap sub-adapters in
 * place, and later creates and binds use the new instance.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.HtmlAdView
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkBannerAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter
import com.zenvitec.buzzad.benefit.presentation.feed.filter.FilterAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.filter.OnFilterChangedListener
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener

class FeedAdapterManager(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private var sessionId: String?,
    config: FeedConfig,
    private val viewModel: FeedAdViewModel,
    nativeAdEventListener: NativeAdEventListener,
    private val filterEventListener: FilterEventListener,
) {

    private var sdkAdsAdapter = SdkAdsAdapter()
    private var sdkBannerAdsAdapter = SdkBannerAdsAdapter()

    /**
     * Falls back to the global instance's launcher when the config does not supply one. It is
     * resolved once here and is not re-read by refresh.
     */
    private var launcher: Launcher = config.launcher ?: BuzzAdBenefitBase.getInstance().launcher
    /**
     * These three adapters are built once from the constructor config, and refresh does not
     * rebuild them.
     */
    private val adsAdapter = config.buildAdsAdapter()
    private var cpsAdsAdapter = config.buildCpsAdsAdapter()
    private val articlesAdapter = config.buildArticlesAdapter()
    /**
     * Set by initFilterAdapter during init. It must be non-null whenever a FILTER row is created,
     * because onCreateViewHolder applies !! to it.
     */
    private var filterAdapter: FilterAdapter? = null
    /**
     * Kept so a later initFilterAdapter can detach the previous observer. Otherwise each refresh
     * would leave another observer feeding names into an older adapter.
     */
    private var filterNamesObserver: Observer<List<String>>? = null

    /**
     * Called only when the tapped filter's type differs from the view model's current filter.
     */
    fun interface FilterEventListener {
        fun onClicked(feedFilter: com.zenvitec.buzzad.benefit.presentation.feed.filter.FeedFilter)
    }

    init {
        initFilterAdapter(context, config)
    }

    /**
     * Creates a new FilterAdapter on every call. The adapter starts with no filters until the
     * LiveData delivers names, and its theme is looked up by the config's unitId.
     */
    private fun initFilterAdapter(context: Context, config: FeedConfig) {
        val buzzAdTheme = FeedThemeManager.get(config.unitId)
        FilterAdapter(context, buzzAdTheme).apply {
            setFilters(emptyList())
            setOnFilterChangedListener(object : OnFilterChangedListener {
                override fun onFilterChanged(feedFilter: FeedFilter) {
                    feedFilter.type.let { newType ->
                        val isFilterChanged = newType != viewModel.currentFilter
                        if (isFilterChanged) {
                            filterEventListener.onClicked(feedFilter)
                        }
                        viewModel.onFilterChanged(newType)
                    }
                }
            })
            filterNamesObserver?.let { viewModel.filterNames.removeObserver(it) }
            // The observer is tied to lifecycleOwner, so updates stop once that owner is
            // destroyed. If the LiveData already holds names, a newly registered active observer
            // receives them, which fills the new adapter.
            filterNamesObserver = Observer<List<String>> { filterNames ->
                applyFilterNames(this, filterNames)
            }.also { viewModel.filterNames.observe(lifecycleOwner, it) }
            filterAdapter = this
        }
    }

    private fun applyFilterNames(filterAdapter: FilterAdapter, filterNames: List<String>) {
        // Each name is used for both FeedFilter arguments. For example, "X" becomes
        // FeedFilter("X", "X").
        val filters = filterNames.map { FeedFilter(it, it) }
        filterAdapter.setFilters(filters)
    }

    /**
     * Only the filter adapter and its observer are replaced here. The theme of the privacy banner
     * still comes from the constructor config.
     */
    fun refresh(context: Context, config: FeedConfig) {
        initFilterAdapter(context, config)
    }

    /**
     * This callback never looks at FeedListItem kinds other than the three listed below, so their
     * areContentsTheSame is always false and they are rebound whenever areItemsTheSame holds.
     */
    private val listAdapter = object : ListAdapter<FeedListItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<FeedListItem>() {
            override fun areContentsTheSame(
                oldItem: FeedListItem,
                newItem: FeedListItem
            ): Boolean {

                return (oldItem is FeedListItem.AdHolder && newItem is FeedListItem.AdHolder && oldItem.ad.id == newItem.ad.id)
                        || (oldItem is FeedListItem.Article && newItem is FeedListItem.Article && oldItem.nativeArticle.id == newItem.nativeArticle.id)
                        || (oldItem is FeedListItem.Filter && newItem is FeedListItem.Filter && oldItem.filters == newItem.filters)
            }

            override fun areItemsTheSame(
                oldItem: FeedListItem,
                newItem: FeedListItem
            ): Boolean {
                // Relies on FeedListItem equality, so an item's identity is whatever equals
                // defines for its subtype.
                return oldItem == newItem
            }
        }) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // The viewType is the ordinal returned by getItemViewType. Any ordinal not matched
            // here, including plain native ads, is created by adsAdapter.
            return when (viewType) {
                FeedListItem.ViewType.ARTICLE.ordinal -> {
                    articlesAdapter.onCreateViewHolder(parent, viewType)
                }

                FeedListItem.ViewType.SDK_AD.ordinal -> {
                    sdkAdsAdapter.onCreateViewHolder(parent, viewType)
                }

                FeedListItem.ViewType.SDK_BANNER.ordinal -> {
                    sdkBannerAdsAdapter.onCreateViewHolder(parent, viewType)
                }

                FeedListItem.ViewType.FILTER.ordinal -> {
                    filterAdapter?.onCreateViewHolder(parent, viewType)!!
                }

                FeedListItem.ViewType.PRIVACY_POLICY.ordinal -> {
                    // The banner is themed from the config captured at construction, not from a
                    // config passed to refresh.
                    object : RecyclerView.ViewHolder(
                        FeedPrivacyPolicyBanner(parent.context).apply {
                            setBuzzAdTheme(FeedThemeManager.get(config.unitId))
                        }
                    ) {}
                }

                FeedListItem.ViewType.HTML_AD.ordinal -> {
                    object : RecyclerView.ViewHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.bzv_view_html_view, parent, false)
                    ) {}
                }

                FeedListItem.ViewType.CPS_AD.ordinal -> {
                    // The CPS adapter's result can be null, and this !! throws when it is.
                    cpsAdsAdapter.onCreateViewHolder(parent, viewType)!!
                }

                else -> adsAdapter.onCreateViewHolder(parent, viewType)
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The casts in the branches below assume that onCreateViewHolder made a holder of the
            // matching type for the same view type.
            val feedListItem = getItem(position)
            when (feedListItem) {
                is FeedListItem.Article -> {
                    // Sub-adapters are shared by all rows, so the session id and launcher are set
                    // again on every bind.
                    articlesAdapter.sessionId = sessionId
                    articlesAdapter.launcher = launcher
                    articlesAdapter.onBindViewHolder(
                        holder as ArticlesAdapter.ArticleViewHolder,
                        feedListItem.nativeArticle
                    )
                }

                is FeedListItem.SdkAd -> {
                    val nativeAd = feedListItem.nativeAd
                    // When no load has been attempted for this ad, a load starts and the holder is
                    // left unbound, so a recycled holder keeps its previous content.
                    if (viewModel.isLoadAttemptedSdkAd(nativeAd)) {
                        sdkAdsAdapter.sessionId = sessionId
                        sdkAdsAdapter.launcher = launcher
                        sdkAdsAdapter.onBindViewHolder(
                            holder,
                            viewModel.getSdkRenderer(nativeAd),
                            nativeAd
                        )
                    } else {
                        viewModel.loadSdkAds()
                    }
                }

                is FeedListItem.SdkBanner -> {
                    val nativeAd = feedListItem.nativeAd
                    val bannerProvider = viewModel.getBannerProvider(feedListItem)
                    sdkBannerAdsAdapter.sessionId = sessionId
                    sdkBannerAdsAdapter.launcher = launcher
                    sdkBannerAdsAdapter.onBindViewHolder(
                        holder as SdkBannerAdsAdapter.ViewHolder,
                        nativeAd,
                        bannerProvider,
                        if (bannerProvider == null) null else object : SdkBannerAdsAdapter.SdkBannerRequestListener {
                            override fun onError() {
                                viewModel.onBannerError(feedListItem)
                            }

                            override fun onSuccess() {}
                        },
                    )
                }

                is FeedListItem.Filter -> {
                    filterAdapter?.onBindViewHolder(
                        holder,
                        position
                    )
                }

                is FeedListItem.PrivacyPolicy -> {
                    // do nothing.
                }

                is FeedListItem.HtmlAd -> {
                    holder.itemView.findViewById<HtmlAdView>(R.id.htmlView).apply {
                        this.sessionId = this@FeedAdapterManager.sessionId
                        this.launcher = this@FeedAdapterManager.launcher

                        // The row stays hidden until the HTML result arrives. Each bind calls
                        // onHtmlLoading once, and either callback below calls onHtmlLoadFinished.
                        holder.itemView.visibility = View.GONE
                        viewModel.onHtmlLoading()

                        // The listener is registered before show so that callbacks raised during
                        // loading are received.
                        setOnHtmlAdEventListener(object : HtmlAdView.HtmlAdEventListener {
                            override fun onHtmlLoadFailed(throwable: Throwable) {
                                holder.itemView.visibility = View.GONE
                                viewModel.onHtmlLoadFinished()
                            }

                            override fun onHtmlLoaded() {
                                holder.itemView.visibility = View.VISIBLE
                                viewModel.onHtmlLoadFinished()
                            }

                            override fun onClicked() {
                            }

                            override fun onImpressed() {
                            }
                        })

                        show(feedListItem.ad)
                    }
                }

                is FeedListItem.CpsAd -> {
                    cpsAdsAdapter.sessionId = sessionId
                    cpsAdsAdapter.launcher = launcher
                    cpsAdsAdapter.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder, feedListItem.nativeAd)

                    feedListItem.nativeAd.apply {
                        // 같은 리스너가 중복 등록되지 않도록 제거한 후 다시 추가한다
                        removeNativeAdEventListener(nativeAdEventListener)
                        addNativeAdEventListener(nativeAdEventListener)
                    }
                }

                is FeedListItem.NativeAdHolder -> {
                    adsAdapter.sessionId = sessionId
                    adsAdapter.launcher = launcher
                    adsAdapter.onBindViewHolder(holder as AdsAdapter.NativeAdViewHolder, feedListItem.nativeAd)
                    // This uses the same remove-then-add as the CPS branch, keeping one
                    // registration of the constructor's listener per ad across rebinds.
                    feedListItem.nativeAd.removeNativeAdEventListener(nativeAdEventListener)
                    feedListItem.nativeAd.addNativeAdEventListener(nativeAdEventListener)
                }
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            // The banner adapter is told about the detach before the base class handles it.
            sdkBannerAdsAdapter.onDetachedFromRecyclerView(recyclerView)
            super.onDetachedFromRecyclerView(recyclerView)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            // Banner holders are handed to the banner adapter and skip the base onViewRecycled.
            // Other holders call onDestroy only when their itemView is itself an HtmlAdView.
            if (holder is SdkBannerAdsAdapter.ViewHolder) {
                sdkBannerAdsAdapter.onViewRecycled(holder)
            } else {
                (holder.itemView as? HtmlAdView)?.onDestroy()
                super.onViewRecycled(holder)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return getItem(position).viewType
        }
    }

    /**
     * Always returns the single instance created with this manager.
     */
    fun getListAdapter(): ListAdapter<FeedListItem, RecyclerView.ViewHolder> {
        return listAdapter
    }

    fun getAdsAdapter(): AdsAdapter<*> {
        return adsAdapter
    }
    fun getCpsAdsAdapter(): AdsAdapter<*> {
        return cpsAdsAdapter
    }
    @Suppress("UNCHECKED_CAST")
    fun setCpsAdsAdapter(cpsAdsAdapter: AdsAdapter<*>) {
        // The cast is unchecked here. The adapter must create AdsAdapter.NativeAdViewHolder
        // instances, or the cast in the CPS bind branch fails.
        this.cpsAdsAdapter = cpsAdsAdapter as AdsAdapter<AdsAdapter.NativeAdViewHolder>
    }
    fun getArticlesAdapter(): ArticlesAdapter<*> {
        return articlesAdapter
    }
    fun getFilterAdapter(): FilterAdapter? {
        return filterAdapter
    }
    /**
     * A replacement is not wired to the filterNames observer, which keeps updating the adapter
     * made in initFilterAdapter. Passing null makes the next FILTER holder creation throw.
     */
    fun setFilterAdapter(filterAdapter: FilterAdapter?) {
        this.filterAdapter = filterAdapter
    }
    fun getSdkAdsAdapter(): SdkAdsAdapter {
        return sdkAdsAdapter
    }
    /**
     * Holders already made by the previous adapter will be bound by the new one on their next
     * bind.
     */
    fun setSdkAdsAdapter(sdkAdsAdapter: SdkAdsAdapter) {
        this.sdkAdsAdapter = sdkAdsAdapter
    }
    fun getSdkBannerAdsAdapter(): SdkBannerAdsAdapter {
        return sdkBannerAdsAdapter
    }
    /**
     * The new adapter also receives the detach and recycle calls for banner holders the old one
     * created.
     */
    fun setSdkBannerAdsAdapter(sdkBannerAdsAdapter: SdkBannerAdsAdapter) {
        this.sdkBannerAdsAdapter = sdkBannerAdsAdapter
    }
}
