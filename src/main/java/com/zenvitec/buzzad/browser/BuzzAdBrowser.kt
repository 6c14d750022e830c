/*
 * Hands out one shared browser object, whose getFragment builds a fragment showing the given URL
 * in a WebView with JavaScript on.
 */
package com.zenvitec.buzzad.browser

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/**
 * The SDK's in-app browser: a page in a fragment.
 */
class BuzzAdBrowser private constructor() {
    fun getFragment(url: String): Fragment = BrowserFragment().apply {
        // The URL travels in the fragment's arguments, so it is there again when the fragment is
        // recreated.
        arguments = Bundle().apply { putString(BrowserFragment.URL, url) }
    }

    class BrowserFragment : Fragment() {
        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(inflater.context).apply {
                // A WebViewClient keeps followed links inside this WebView.
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                // Throws when the fragment was made without a URL argument.
                loadUrl(requireArguments().getString(URL)!!)
            }

        companion object {
            const val URL = "com.zenvitec.buzzad.browser.URL"
        }
    }

    companion object {
        private val instance = BuzzAdBrowser()

        /**
         * The context is not used; every caller gets the same instance.
         */
        fun getInstance(context: Context?): BuzzAdBrowser = instance
    }
}
