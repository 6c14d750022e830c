package com.zenrovel.pointhome.view

import android.content.Context
import com.zenrovel.pointhome.view.base.BasePointHomePresenter
import org.json.JSONObject

/**
 * The dashboard's page. A close asked for by the page or by the loading overlay runs onClose.
 */
internal class PointHomePresenter(
    context: Context,
    private val onClose: () -> Unit
) : BasePointHomePresenter(context) {

    override val NAME: String
        get() = "PointHomePresenter"

    override fun requestWebViewFocus() {
        webView?.isFocusableInTouchMode = true
        webView?.requestFocus()
    }

    override fun closeMain(data: JSONObject) {
        onClose()
    }

    /**
     * Delivers message to the page as a window message event.
     */
    fun sendMessageToIFrame(message: JSONObject) {
        webView?.evaluateJavascript("javascript:window.postMessage($message, '*')", null)
    }
}
