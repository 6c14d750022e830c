package com.zenrovel.pointhome.view

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.webkit.WebViewAssetLoader

/**
 * Shows the SDK's own state pages over the dashboard, from the app's assets at
 * https://appassets.androidplatform.net/assets/: Loading.html while the service page loads and
 * NetworkError.html when it can't. Their close button calls PointHome.close().
 */
class WebViewStateUI(context: Context) : FrameLayout(context) {

    private var closeRequest: () -> Unit = {}

    private val assetLoader = WebViewAssetLoader.Builder()
        .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
        .build()

    private val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                assetLoader.shouldInterceptRequest(request.url)
        }
        addJavascriptInterface(StateBridge(), "PointHome")
    }

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCloseRequest(request: () -> Unit) {
        closeRequest = request
    }

    fun requestStateUrl(url: String) {
        webView.loadUrl(url)
    }

    fun onDestroy() {
        removeView(webView)
        webView.destroy()
    }

    private inner class StateBridge {
        /**
         * Called on the page's thread; the request runs on the main thread.
         */
        @JavascriptInterface
        fun close() {
            post { closeRequest() }
        }
    }
}
