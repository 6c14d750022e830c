/*
 * Shows an ad's HTML creative in a WebView that it builds afresh on each call to show. If the
 * creative isn't a String, onHtmlLoadFailed is called and nothing is shown. Otherwise any earlier
 * WebView is removed and destroyed first, so the frame holds one page at a time. The host should
 * call onDestroy when the view goes away.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.Launcher

/**
 * An ad whose creative is an HTML page.
 */
class HtmlAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface HtmlAdEventListener {
        fun onHtmlLoadFailed(throwable: Throwable)
        fun onHtmlLoaded()
        fun onClicked()
        fun onImpressed()
    }

    var sessionId: String? = null
    var launcher: Launcher? = null
    private var listener: HtmlAdEventListener? = null
    private var webView: WebView? = null

    fun setOnHtmlAdEventListener(listener: HtmlAdEventListener) {
        this.listener = listener
    }

    fun show(ad: Ad) {
        val html = ad.creative as? String
        if (html == null) {
            listener?.onHtmlLoadFailed(IllegalArgumentException("ad ${ad.id} has no HTML creative"))
            return
        }
        onDestroy()
        webView = WebView(context).apply {
            webViewClient = object : WebViewClient() {
                // Reads the listener when the page finishes, so one set after show is still told.
                override fun onPageFinished(view: WebView, url: String?) {
                    listener?.onHtmlLoaded()
                }
            }
            // The page loads from the string as UTF-8 text/html, with no base or history URL.
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
        addView(webView)
    }

    fun onDestroy() {
        webView?.let {
            removeView(it)
            it.destroy()
        }
        webView = null
    }
}
