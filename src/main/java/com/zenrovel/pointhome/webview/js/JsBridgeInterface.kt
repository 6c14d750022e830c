/*
 * Turns page messages into events and sends answers back to the page. postMessage joins type and
 * subject as "type.subject", picks the matching Event and posts it to clientEventBus; it logs and
 * drops any pair it does not know. Answers go through callPage, which builds a bracketed window
 * reference and evaluates it on the WebView's thread. onDestroy cancels this object's coroutine
 * scope.
 */
package com.zenrovel.pointhome.webview.js

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.EventBus
import com.zenrovel.pointhome.core.utils.LogTracer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.json.JSONException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

/**
 * The service page's bridge, added to its WebView as "PointHome". The page posts JSON messages
 * {"type", "subject", "subType", "parameter", "callback"}; each known type and subject becomes an
 * event on clientEventBus. Answers go back by calling the page's callback function.
 */
class JsBridgeInterface(private val webView: WebView) : CoroutineScope {

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings. Work started in
     * this scope runs on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    val clientEventBus = EventBus()

    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val json = JSONObject(message)
            val parameter = json.optString("parameter")
            val callback = json.optString("callback")
            // For example, {"type":"load","subject":"banner"} gives "load.banner". A missing field
            // reads as "", so a message without a subject gives "close." and matches nothing.
            val event = when ("${json.optString("type")}.${json.optString("subject")}") {
                "close.main" -> Event.Main(json)
                "auth.expire" -> Event.Expire
                "load.interstitial" -> Event.Interstitial(parameter, callback)
                "load.interstitialReward" -> Event.InterstitialReward(parameter, callback)
                "load.native" -> Event.LoadNative(parameter, callback)
                "show.native" -> Event.Native(parameter, callback)
                "close.native" -> Event.NativeClose(callback)
                "load.banner" -> Event.Banner(parameter, callback)
                "close.banner" -> Event.BannerClose(callback)
                "event.widget" -> Event.Widget(parameter)
                else -> null
            }
            // post uses tryEmit, so if no collector is on clientEventBus at that moment, the event
            // is not kept.
            if (event != null) clientEventBus.post(event) else LogTracer.w { "JsBridgeInterface :: unknown message $message" }
        } catch (e: JSONException) {
            LogTracer.e { "JsBridgeInterface :: JSON Parsing Error: ${e.message}" }
        }
    }

    /**
     * message holds "callback" and "result" (see putResultAndCallback).
     */
    fun sendCallbackMessage(message: JSONObject) {
        callPage(message.optString("callback"), message.optString("result"))
    }

    fun sendOnclickMessage(params: String) {
        callPage("onclickMessage", params)
    }

    /**
     * "app.onAd" calls window["app"]["onAd"]; posting keeps evaluateJavascript on the main thread.
     */
    private fun callPage(function: String, argument: String) {
        // JSONObject.quote turns each dotted part into a quoted string, so "a.b" becomes
        // window["a"]["b"]. An empty callback gives window[""].
        val reference = "window" + function.split('.').joinToString(separator = "") { "[${JSONObject.quote(it)}]" }
        webView.post {
            // argument is inserted without quotes, so it must already be a JavaScript expression
            // such as JSON text. An empty result gives a call with no argument.
            webView.evaluateJavascript("javascript:$reference($argument)", null)
        }
    }

    fun onPause() {
        webView.onPause()
    }

    fun onResumed() {
        webView.onResume()
    }

    fun onDestroy() {
        // This cancels only the coroutines of this scope; the WebView is not destroyed here.
        cancel()
    }
}
