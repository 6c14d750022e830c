/*
 * Each scroll change is handled by the WebView first, then passed to at most one registered
 * callback. The callback gets the vertical offset, range and extent, which together show how far
 * through the page the view is.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports each scroll with its offset, its range and the part in view.
 */
class ScrollWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    interface IScrollComputeCallback {
        fun onScrollCompute(view: WebView?, offset: Int, range: Int, extent: Int)
    }

    private var scrollCallback: IScrollComputeCallback? = null

    fun setScrollCallback(callback: IScrollComputeCallback) {
        scrollCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // When no callback is set, nothing is reported. For example, offset plus extent equal to
        // range means the bottom of the page is in view.
        scrollCallback?.onScrollCompute(this, computeVerticalScrollOffset(), computeVerticalScrollRange(), computeVerticalScrollExtent())
    }
}
