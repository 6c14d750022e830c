package com.zenrovel.pointhome.webview

import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrovel.pointhome.builder.websdk.ZenrovelWebSdkBridge
import com.zenrovel.pointhome.core.utils.LogTracer

internal object WebViewFactory {

    /**
     * Makes the service page's WebView: JavaScript and DOM storage on, page finish, main-frame
     * errors and scrolling told to listener, and the web SDK's bridge added. Null when no WebView
     * can be made on this device.
     */
    fun createWebView(context: Context, listener: OnWebViewListener): WebView? {
        return try {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        listener.loadFinish(url)
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        if (request.isForMainFrame) listener.httpError(error.errorCode)
                    }
                }
                setOnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                    listener.onScroll(scrollX, scrollY, oldScrollX, oldScrollY)
                }
                addJavascriptInterface(ZenrovelWebSdkBridge(context, this), ZenrovelWebSdkBridge.INTERFACE_NAME)
            }
        } catch (e: Exception) {
            LogTracer.e { "WebViewFactory :: createWebView -> ${e.message}" }
            null
        }
    }
}
