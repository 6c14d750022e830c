/*
 * Accepts JSON messages posted from page JavaScript, reads their type, subject, subType and
 * callback keys, and routes each message by type to a request, auth or open handler, which then
 * matches the subject. Only the adid request answers the page: it looks up the advertising ID in a
 * main-dispatcher coroutine, then calls the page function named by callback through the WebView.
 * The setting subject opens the system ads privacy screen, and auth subjects are only logged.
 * Parse failures and unknown values end in a log entry.
 */
package com.zenrovel.pointhome.builder.websdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.builder.websdk.types.ActionSubject
import com.zenrovel.pointhome.builder.websdk.types.ActionType
import com.zenrovel.pointhome.core.utils.GetAdvertisingIdTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

internal class ZenrovelWebSdkBridge(
    private val context: Context,
    private val webView: WebView,
) {
    companion object {
        const val INTERFACE_NAME = "PointHome_WebSDK"
        const val TAG = "ZenrovelWebBridge"
    }

    /**
     * A missing type is read by optString as an empty string and falls to the unknown branch.
     * Subject, callback and subType use getString, so a missing one throws JSONException before
     * dispatch, even for types that ignore subType, and postMessage catches it.
     */
    private fun handleAction(jsonObject: JSONObject) {
        val typeValue = jsonObject.optString("type")
        val subjectValue = jsonObject.getString("subject")
        val callback = jsonObject.getString("callback")
        val subTypeValue = jsonObject.getString("subType")
        when (ActionType.fromValue(typeValue)) {
            ActionType.REQUEST -> handleRequest(subjectValue, callback)
            ActionType.AUTH -> handleAuth(subjectValue, subTypeValue, callback)
            ActionType.OPEN -> handleOpen(subjectValue, subTypeValue, callback)
            else -> Log.d(TAG, "Unknown Type: $typeValue")
        }
    }

    private fun handleAuth(subjectValue: String, subTypeValue: String, callback: String) {
        try {
            when (ActionSubject.fromValue(subjectValue)) {
                ActionSubject.TOKEN -> {
                    when {
                        // The subtype is compared as a raw string, not through ActionSubject.
                        subTypeValue == "request" -> {
                            Log.e(TAG, "Token request")
                        }

                        subTypeValue == "expire" -> {
                            Log.e(TAG, "Token expire")
                        }

                        else -> Log.e(TAG, "Unknown Auth SubType: $subTypeValue")
                    }
                }

                else -> Log.d(TAG, "Unknown Auth Subject: $subjectValue")
            }
        } catch (error: JSONException) {
            Log.e(TAG, "JSON Parsing Error: ${error.message}")
        }
    }

    private fun handleOpen(subjectValue: String, subTypeValue: String, callback: String) {
        try {
            when (ActionSubject.fromValue(subjectValue)) {
                ActionSubject.SETTING -> {
                    context.startActivity(
                        Intent("com.google.android.gms.settings.ADS_PRIVACY").apply {
                            // This flag lets the activity start from a Context that is not an
                            // Activity; if no app handles the action, the
                            // ActivityNotFoundException below is logged.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                }

                else -> Log.d(TAG, "Unknown Open Subject: $subjectValue")
            }
        } catch (error: JSONException) {
            Log.e(TAG, "JSON Parsing Error: ${error.message}")
        } catch (error: ActivityNotFoundException) {
            Log.e(TAG, "Ads privacy settings unavailable: ${error.message}")
        }
    }

    private fun handleRequest(subjectValue: String, callback: String) {
        try {
            when (ActionSubject.fromValue(subjectValue)) {
                ActionSubject.ADID -> {
                    // The handler returns at once; the callback fires only after the lookup
                    // finishes.
                    CoroutineScope(Dispatchers.Main).launch {
                        val adid = GetAdvertisingIdTask.getAdvertisingId(PointHomeSDK.appContext)
                        // The single quotes make the argument a JavaScript string literal, so the
                        // page receives JSON text to parse, not an object.
                        sendCallbackMessage(callback, "'{\"adid\": \"$adid\"}'")
                    }
                }

                else -> Log.d(TAG, "Unknown Request Subject: $subjectValue")
            }
        } catch (error: JSONException) {
            Log.e(TAG, "JSON Parsing Error: ${error.message}")
        }
    }

    private fun sendCallbackMessage(callback: String, result: String) {
        // JavascriptInterface calls arrive off the UI thread, and WebView must be driven from that
        // thread, so the script runs inside post.
        webView.post {
            val callbackCall = "javascript:${callbackReference(callback)}($result)"
            webView.evaluateJavascript(callbackCall) { value ->
                Log.d(TAG, "sendJsMessage() -> Response -> $value")
            }
        }
    }

    private fun callbackReference(callback: String): String {
        // Each dot-separated segment becomes a quoted property lookup: "app.cb" gives
        // window["app"]["cb"].
        return "window" + callback.split('.').joinToString(separator = "") { "[${JSONObject.quote(it)}]" }
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        try {
            val jsonObject = JSONObject(message)
            handleAction(jsonObject)
        } catch (error: JSONException) {
            Log.e(TAG, "JSON Parsing Error: ${error.message}")
        }
    }
}
