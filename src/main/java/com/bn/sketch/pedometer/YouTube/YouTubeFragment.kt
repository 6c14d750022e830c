package com.bn.sketch.pedometer.YouTube

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui2.PedometerHelper
import com.bn.sketch.pedometer.R

/**
 * ContentsActivity's "youtube" screen: YouTube's results for the query in its arguments (under
 * queryKey), then for each query the activity's search view submits. No YouTube API client can be
 * had here, so the results are YouTube's own search page.
 */
class YouTubeFragment : Fragment() {
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        // Links open inside this screen.
        view.webViewClient = WebViewClient()
        view.settings.javaScriptEnabled = true
        webView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load(arguments?.getString(queryKey))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
    }

    private fun load(query: String?) {
        try {
            if (!query.isNullOrBlank()) webView?.loadUrl(SEARCH_URL + Uri.encode(query))
        } catch (e: Exception) {
            PedometerHelper.logError("$this:load:${e.message}")
        }
    }

    companion object {
        private const val SEARCH_URL = "https://m.youtube.com/results?search_query="
        val queryKey = "youtube.query"

        /** Shows the results for query on the YouTube screen that activity's contents host holds. */
        fun search(activity: Activity, query: String?) {
            val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.navi_contents_host_fragment)
            host?.childFragmentManager?.fragments?.filterIsInstance<YouTubeFragment>()?.forEach { it.load(query) }
        }
    }
}
