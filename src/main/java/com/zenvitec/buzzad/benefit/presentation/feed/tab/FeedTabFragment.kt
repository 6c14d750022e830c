package com.zenvitec.buzzad.benefit.presentation.feed.tab

import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener

/**
 * A page of the feed. FeedFragment hands each page its config, its scroll listener and the view
 * model factory when the page attaches.
 */
abstract class FeedTabFragment : Fragment() {
    protected var feedConfig: FeedConfig? = null
    protected var viewModelFactory: FeedViewModelFactory? = null
    protected var feedScrollListener: FeedFragment.FeedScrollListener? = null
        private set
    protected var nativeAdEventListener: NativeAdEventListener? = null
    var sessionId: String? = null

    fun init(config: FeedConfig, scrollListener: FeedFragment.FeedScrollListener, factory: FeedViewModelFactory) {
        feedConfig = config
        feedScrollListener = scrollListener
        viewModelFactory = factory
        onInit()
    }

    fun setOnNativeAdEventListener(listener: NativeAdEventListener) {
        nativeAdEventListener = listener
    }

    fun setFeedScrollListener(listener: FeedFragment.FeedScrollListener) {
        feedScrollListener = listener
    }

    /** Called once the page has its config and factory. */
    protected abstract fun onInit()

    /** Loads the page's content again. */
    abstract fun refresh()

    /** The app bar over the page moved, so the part of the page on screen changed. */
    abstract fun notifyAppBarOffsetChanged()
}
