/*
 * Shows one tab's feed rows in a RecyclerView backed by a FeedAdViewModel. Setup needs both the
 * view and the config and factory from FeedTabFragment.init, so it is tried from both
 * onViewCreated and onInit and runs when the later one arrives. The view model's loading and items
 * streams drive the progress bar, the list and the empty text. Scrolls are reported to the feed's
 * scroll listener, and ad events from the rows are passed on to the listener set on the page.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.FeedAdapterManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedDividerItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

/**
 * A page of ads: the first tab's ads, or the shopping ads of the others. With none to show it
 * says so.
 */
class FeedTabAdFragment : FeedTabFragment(), NativeAdEventListener {
    private var viewModel: FeedAdViewModel? = null
    private var adapterManager: FeedAdapterManager? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Defaults to 0 when there are no arguments or the key is missing, so the page then loads tab
     * 0.
     */
    private val tabIndex: Int
        get() = arguments?.getInt(TAB_INDEX) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_feed_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.feedRecyclerView)
        setUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter manager lets setUp run again for a new view, since its guard checks
        // this field.
        recyclerView = null
        adapterManager = null
    }

    override fun onInit() {
        setUp()
    }

    /**
     * Runs once both the view and the config are there, whichever comes last.
     */
    private fun setUp() {
        // Any missing piece ends setUp quietly, and it is retried when the other trigger fires.
        val view = view ?: return
        val config = feedConfig ?: return
        val factory = viewModelFactory ?: return
        val recyclerView = recyclerView ?: return
        // A non-null manager means this view is already set up, so a second trigger does not
        // attach a second adapter or a second set of observers.
        if (adapterManager != null) return

        // Scoped to the fragment, so the view model outlives view recreation while the manager and
        // observers are rebuilt for each view.
        val viewModel = ViewModelProvider(this, factory)[FeedAdViewModel::class.java]
        this.viewModel = viewModel
        val adapterManager = FeedAdapterManager(requireContext(), viewLifecycleOwner, sessionId, config, viewModel, this) { }
        this.adapterManager = adapterManager
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterManager.getListAdapter()
        recyclerView.addItemDecoration(FeedDividerItemDecoration(config, layoutManager))
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Reports the absolute offset and the total scroll range rather than the step dy.
                feedScrollListener?.onScroll(recyclerView.computeVerticalScrollOffset(), recyclerView.computeVerticalScrollRange())
            }
        })

        val progressBar = view.findViewById<ProgressBar>(R.id.feedProgressBar)
        val emptyView = view.findViewById<TextView>(R.id.feedEmptyView)
        viewModel.isLoading.observe(viewLifecycleOwner) { progressBar.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.feedItems.observe(viewLifecycleOwner) { items ->
            adapterManager.getListAdapter().submitList(items)
            // The empty text shows when every row is a filter or privacy row, and also for an
            // empty list, since all is true on no items.
            emptyView.visibility = if (items.all { FeedListItem.isUiViewType(it.viewType) }) View.VISIBLE else View.GONE
        }
        viewModel.load(tabIndex)
    }

    override fun refresh() {
        // Without a config the return leaves the whole method, so nothing is refreshed or
        // reloaded.
        adapterManager?.refresh(requireContext(), feedConfig ?: return)
        viewModel?.load(tabIndex)
    }

    override fun notifyAppBarOffsetChanged() {
        // Only asks the list to redraw; nothing is reloaded.
        recyclerView?.invalidate()
    }

    override fun onImpressed(ad: NativeAd) {
        // Each ad event is forwarded unchanged; with no listener set, it is dropped.
        nativeAdEventListener?.onImpressed(ad)
    }

    override fun onClicked(ad: NativeAd) {
        nativeAdEventListener?.onClicked(ad)
    }

    override fun onRewardRequested(ad: NativeAd) {
        nativeAdEventListener?.onRewardRequested(ad)
    }

    override fun onRewarded(ad: NativeAd, result: RewardResult?) {
        nativeAdEventListener?.onRewarded(ad, result)
    }

    override fun onParticipated(ad: NativeAd) {
        nativeAdEventListener?.onParticipated(ad)
    }

    companion object {
        const val TAB_INDEX = "com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX"
    }
}
