/*
 * Hosts a web-based service screen in a FrameLayout that stacks a state view (loading and
 * network-error pages), the main WebView and three ad views, and reports ad results back to the
 * page through a JavaScript bridge. startServiceSetup drives setup: it records the target page,
 * shows the loading state, creates the WebView and bridge when none exists, loads the page, and on
 * that first setup wires the ad views and starts collecting bridge events. Each collected event
 * goes to a handler that loads, shows or closes an ad, signs in again, or closes the screen, and
 * ad handlers answer the page with a success true or false callback. Lifecycle methods pass pause
 * and resume to the bridge and ads, and destroyService tears everything down so a later
 * startServiceSetup rebuilds it from scratch.
 */
package com.zenrovel.pointhome.view.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.advertise.BannerADView
import com.zenrovel.pointhome.advertise.InterstitialADView
import com.zenrovel.pointhome.advertise.PopupADView
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.checkNetworkState
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.databinding.PhMainPresenterBinding
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.view.WebViewStateUI
import com.zenrovel.pointhome.webview.OnWebViewListener
import com.zenrovel.pointhome.webview.WebViewFactory
import com.zenrovel.pointhome.webview.js.JsBridgeInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class BasePointHomePresenter constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<PhMainPresenterBinding>(context, attrs) {

    /**
     * Used only as a prefix in log messages so subclasses can be told apart in logs.
     */
    protected abstract val NAME: String

    /**
     * Created with the view, set to null by destroyService and created again by startServiceSetup
     * when it is null, so callers must expect null after teardown.
     */
    var webViewStateUI: WebViewStateUI? = WebViewStateUI(context)
        protected set
    protected var dialog: AlertDialog? = null
    /**
     * Null means no page has been set up; startServiceSetup reads this to decide whether to build
     * the WebView, bridge, ad views and event collector.
     */
    protected var webView: WebView? = null
    protected var popupADView: PopupADView? = null
    protected var bannerADView: BannerADView? = null
    protected var interstitialADView: InterstitialADView? = null
    /**
     * Every callback to the page goes through this bridge; while it is null the ?. calls drop ad
     * results without any error.
     */
    protected var mainBridgeHandler: JsBridgeInterface? = null
    protected var targetPage: String? = null
    /**
     * Written only by the WebView scroll listener, holding the latest vertical offset.
     */
    protected var mCurrentWebViewScrollY: Int = 0

    init {
        // Inflates with attachToRoot true, so the layout's containers become children of this view
        // at construction.
        binding = PhMainPresenterBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun bindCustomView() {}

    /**
     * Turns each ad view's load, fail, click and close into messages for the page:
     * putResultAndCallback combines a single-quoted JSON result string with the callback the page
     * supplied. Called only on first setup, so it runs again only after destroyService has cleared
     * the WebView.
     */
    private fun initializeAdViews() {
        popupADView = PopupADView(context).apply {
            // The first two listener arguments are ignored; only the page callback is needed to
            // report success.
            setOnAdLoaded { _, _, callback ->
                mainBridgeHandler?.sendCallbackMessage(
                    putResultAndCallback(
                        JSONObject(),
                        "'{\"success\": true}'",
                        callback
                    )
                )
            }
            // Clicks are sent through sendOnclickMessage with just the placement ID, e.g. ID p1
            // gives '{"placementID": "p1"}', and no page callback.
            setOnAdClicked { placementID ->
                val sendParams = "'{\"placementID\": \"${placementID}\"}'"
                mainBridgeHandler?.sendOnclickMessage(sendParams)
            }
            setOnAdFailed { callback ->
                mainBridgeHandler?.sendCallbackMessage(
                    putResultAndCallback(
                        JSONObject(),
                        "'{\"success\": false}'",
                        callback
                    )
                )
            }
            // The popup fills popupAdLayout; destroyService empties that layout again.
            this@BasePointHomePresenter.binding.popupAdLayout.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        bannerADView = BannerADView(context).apply {
            setOnAdLoaded { callback ->
                mainBridgeHandler?.sendCallbackMessage(
                    putResultAndCallback(
                        JSONObject(),
                        "'{\"success\": true}'",
                        callback
                    )
                )
            }
            setOnAdClicked { placementID ->
                val message = "'{\"placementID\": \"${placementID}\"}'"
                mainBridgeHandler?.sendOnclickMessage(message)
            }
            setOnAdFailed { callback ->
                mainBridgeHandler?.sendCallbackMessage(
                    putResultAndCallback(
                        JSONObject(),
                        "'{\"success\": false}'",
                        callback
                    )
                )
            }
            // The banner fills bannerAdLayout, which destroyService also empties.
            this@BasePointHomePresenter.binding.bannerAdLayout.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        // Unlike the popup and banner, the interstitial view is not added to any layout here.
        interstitialADView = InterstitialADView(context).apply {
            setOnAdFailed { callback ->
                val message = putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": false}'",
                    callback
                )
                LogTracer.e { "handleInterstitialRewardEvent :: onAdFailed  " + message }
                mainBridgeHandler?.sendCallbackMessage(message)
            }
            // The close result is inserted unquoted, so a result of true yields '{"success":
            // true}' for the page callback.
            setOnAdClosed { result, callback ->
                val message = putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": $result}'",
                    callback
                )
                LogTracer.e { "handleInterstitialEvent :: onAdClosed " + message }
                mainBridgeHandler?.sendCallbackMessage(message)
            }
        }
    }

    /**
     * Tears down in order: the WebView leaves its container, is blanked and its history cleared
     * before destroy, then the bridge, state view and ad views are destroyed and nulled. The whole
     * sequence is in one try, so an exception part way leaves the later fields set and is only
     * logged.
     */
    open fun destroyService() {
        try {
            dialog?.dismiss()

            binding.pointHomeMainViewContainer.removeView(webView)
            webView?.removeAllViews()
            webView?.loadUrl("about:blank")
            webView?.clearHistory()
            webView?.destroy()
            // With the WebView null, the next startServiceSetup counts as a first setup and
            // rebuilds bridge, ad views and event collector.
            webView = null
            mainBridgeHandler?.onDestroy()
            mainBridgeHandler = null
            binding.stateContainer.removeAllViews()
            webViewStateUI?.onDestroy()
            webViewStateUI = null
            popupADView?.onDestroy()
            interstitialADView?.onDestroy()
            bannerADView?.onDestroy()
            popupADView = null
            interstitialADView = null
            bannerADView = null
            binding.popupAdLayout.removeAllViews()
            binding.bannerAdLayout.removeAllViews()

            LogTracer.d { "$NAME :: clearWebView() -> WebViewDestroy" }
        } catch (e: Exception) {
            LogTracer.e { "destroyService Exception " + e.message }
        }
    }

    open fun onPaused() {
        LogTracer.d { "$NAME -> onPaused" }
        mainBridgeHandler?.onPause()
        popupADView?.onPause()
        interstitialADView?.onPause()
        bannerADView?.onPause()
    }

    /**
     * Besides the bridge and ads, this also resumes the WebView and its timers through
     * webViewResumed.
     */
    open fun onResumed() {
        LogTracer.d { "$NAME -> onResumed" }
        mainBridgeHandler?.onResumed()
        popupADView?.onResume()
        interstitialADView?.onResume()
        bannerADView?.onResume()
        webViewResumed()
    }

    /**
     * Screen destruction performs the full teardown of destroyService.
     */
    open fun onDestroyed() {
        LogTracer.d { "$NAME -> onDestroyed" }
        destroyService()
    }

    /**
     * 서비스 실행 함수
     *
     * @param targetPage 포인트홈 서비스의 진입 주소 (MainUrl)
     */
    open fun startServiceSetup(targetPage: String) {
        // Kept for loadPointHomeUrl and for the landing-page check in loadFinish.
        this.targetPage = targetPage
        // The state container is emptied before adding, so repeated setup calls never stack two
        // state views.
        binding.stateContainer.removeAllViews()
        if (webViewStateUI == null) {
            webViewStateUI = WebViewStateUI(context)
        }
        binding.stateContainer.addView(webViewStateUI, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Closing from the state view builds a fixed payload (id mainLoading, type close, subject
        // main, other fields empty) and sends it to the same closeMain used for Main events.
        webViewStateUI?.setCloseRequest {
            val callback = JSONObject()
            callback.put("id", "mainLoading")
            callback.put("type", "close")
            callback.put("subject", "main")
            callback.put("subType", "")
            callback.put("parameter", "")
            callback.put("callback", "")
            closeMain(callback)
        }
        // Captured before the WebView is created below, since creation assigns webView.
        val firstSetup = webView == null
        if (webView == null) {
            WebViewFactory.createWebView(binding.pointHomeMainViewContainer.context,
                object : OnWebViewListener {
                    override fun loadFinish(url: String) {
                        requestWebViewFocus()
                        if ("$targetPage/" == url) {
                            webView?.clearHistory()
                            LogTracer.d { "WebViewState Done" }
                            // The state view is blanked and its container hidden only if the state
                            // view is still visible, exposing the main WebView beneath it.
                            if (webViewStateUI != null && webViewStateUI!!.visibility == View.VISIBLE) {
                                webViewStateUI?.requestStateUrl("about:blank")
                                binding.stateContainer.visibility = View.GONE
                            }
                        }
                    }

                    override fun httpError(errorCode: Int) {
                        // Only connection and host-lookup errors switch to the network error page;
                        // other error codes leave the page as it is.
                        if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                            webView?.loadUrl("about:blank")
                            handleNoNetwork()
                        }
                    }

                    override fun onScroll(scrollX: Int, scrollY: Int, oldl: Int, oldt: Int) {
                        mCurrentWebViewScrollY = scrollY
                    }
                }
            ).also {
                webView = it
                if (webView == null) {
                    throw IllegalStateException("Failed to create WebView")
                }
                try {
                    // The bridge wraps this WebView and is exposed to page scripts under the
                    // object name PointHome.
                    mainBridgeHandler = JsBridgeInterface(webView !!)
                    webView?.addJavascriptInterface(
                        mainBridgeHandler ?: throw IllegalStateException("Failed to initialize mainBridgeHandler"),
                        "PointHome"
                    )
                    binding.pointHomeMainViewContainer.addView(webView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                } catch (e: Exception) {
                    LogTracer.e { "startServiceSetup:: Error initializing WebView" }
                    // The error is rethrown so the caller of startServiceSetup sees that setup
                    // failed.
                    throw (e)
                }
            }
        }
        // Resume runs before focus and loading, so a previously paused WebView is active when the
        // page starts loading.
        webViewResumed()
        requestWebViewFocus()
        requestLoadUrl()
        // Ad views and the event collector are set up only once per WebView; repeating them on
        // later calls would add duplicate views and a second collector.
        if (firstSetup) {
            initializeAdViews()
            nativeEventObserve()
        }
    }

    /**
     * 웹뷰에 포커스를 요청한다.
     */
    protected abstract fun requestWebViewFocus()

    /**
     * Resumes both the WebView and its JavaScript timers.
     */
    protected open fun webViewResumed() {
        LogTracer.d { "$NAME -> webViewResumed" }
        webView?.onResume()
        webView?.resumeTimers()
    }

    /**
     * 포인트홈 연결 처리 실행 함수
     */
    protected open fun requestLoadUrl() {
        // When offline, the target page is not loaded at all and the network error page is shown
        // instead.
        if (! checkNetworkState(PointHomeSDK.appContext)) {
            handleNoNetwork()
        } else {
            if (binding.stateContainer.visibility != View.VISIBLE) {
                binding.stateContainer.visibility = View.VISIBLE
            }
            // The state view shows a bundled loading page over the main WebView while the target
            // loads; loadFinish hides it once the landing page is reached.
            webViewStateUI?.requestStateUrl("https://appassets.androidplatform.net/assets/Loading.html")
            loadPointHomeUrl()
        }
    }

    /**
     * 네트워크 연결이 실패할때 NetworkError 메시지를 출력한다.
     */
    protected open fun handleNoNetwork() {
        // The state container is forced visible so the error page covers the main WebView.
        LogTracer.e { "$NAME :: NetworkStateError -> NetworkNotConnection" }
        try {
            binding.stateContainer.visibility = View.VISIBLE
            webViewStateUI?.requestStateUrl("https://appassets.androidplatform.net/assets/NetworkError.html")
        } catch (e: Exception) {
            LogTracer.e { "handleNoNetwork Exception " + e.message }
        }
    }

    /**
     * 포인트홈 웹페이지로 이동하기 위한 함수를 호출한다.
     */
    private fun loadPointHomeUrl() {
        try {
            // Local copies fix both values for the check and allow smart casts below.
            val targetPage = this.targetPage
            val webView = this.webView
            if (targetPage == null || webView == null) {
                // A missing target or WebView is thrown into the catch below, which shows the
                // network error page instead of loading.
                throw NullPointerException("loadPointHomeUrl is null")
            }
            webView.loadUrl(targetPage)
        } catch (e: Exception) {
            LogTracer.e { e.message.toString() }
            if (binding.stateContainer.visibility != View.VISIBLE) {
                binding.stateContainer.visibility = View.VISIBLE
            }
            webViewStateUI?.requestStateUrl("https://appassets.androidplatform.net/assets/NetworkError.html")
        }
    }

    /**
     * 네이티브에서 발생한 이벤트를 처리하기 위한 옵져버 함수
     */
    private fun nativeEventObserve() {
        // Collection runs in the bridge's own coroutine context and is skipped when the bridge or
        // its context is null. Events are handled one at a time in arrival order for as long as
        // that context stays active.
        mainBridgeHandler.run {
            val context = this?.coroutineContext ?: return
            CoroutineScope(context).launch {
                val events = mainBridgeHandler?.clientEventBus?.events ?: return@launch
                events.collect { event ->
                    when (event) {
                        is Event.Interstitial -> handleInterstitialEvent(event)
                        is Event.InterstitialReward -> handleInterstitialRewardEvent(event)
                        is Event.Native -> handleNativeEvent(event)
                        is Event.Expire -> handleExpireEvent()
                        is Event.Main -> closeMain(event.data)
                        is Event.LoadNative -> handleLoadNativeEvent(event)
                        is Event.Banner -> handleBannerEvent(event)
                        is Event.NativeClose -> handleNativeClose(event)
                        is Event.BannerClose -> handleBannerClose(event)
                        is Event.Widget -> handleWidgetEvent(event)
                    }
                }
            }
        }
    }

    /**
     * 위젯 처리를 위한 함수로 해당 기능을 쓰지 않더라도 상속받은 클래스에서 처리하기 위한 로직
     *
     * @param event 전달 받은 위젯 이벤트
     */
    protected open fun handleWidgetEvent(event: Event.Widget) {}

    /**
     * 포인트홈이 종료되어야 하는 경우에 호출되는 로직
     *
     * @param data 종료 데이터셋
     */
    abstract fun closeMain(data: JSONObject)

    /**
     * 인터스티셜 광고 이벤트를 받았을 경우 광고를 로드하기 위한 함수
     *
     * @param event 전달 받은 인터스티셜 이벤트
     */
    private fun handleInterstitialEvent(event: Event.Interstitial) {
        // A synchronous loadAd failure is answered with success false here; later failures arrive
        // through the interstitial's setOnAdFailed listener.
        try {
            interstitialADView?.loadAd(event.adEntity, event.callback)
        } catch (e: Exception) {
            LogTracer.e { "handleInterstitialEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(JSONObject(), "'{\"success\": false}'", event.callback)
            )
        }
    }

    /**
     * 인터스티셜 리워드 광고 이벤트를 받았을 경우 광고를 로드하기 위한 함수
     *
     * @param event 전달 받은 인터스티셜 리워드 이벤트
     */
    private fun handleInterstitialRewardEvent(event: Event.InterstitialReward) {
        try {
            // Reward interstitials use the same interstitial view and the same failure reply as
            // plain interstitials.
            interstitialADView?.loadAd(event.adEntity, event.callback)
        } catch (e: Exception) {
            LogTracer.e { "handleInterstitialRewardEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(JSONObject(), "'{\"success\": false}'", event.callback)
            )
        }
    }

    /**
     * 팝업 광고를 로드 하기 위한 로직을 처리하는 함수
     *
     * @param event 전달 받은 네이티브 이벤트
     */
    private fun handleLoadNativeEvent(event: Event.LoadNative) {
        try {
            // Loading only prepares the popup; it is shown later by a Native event through
            // handleNativeEvent.
            popupADView?.loadAd(event.adEntity, event.callback)
        } catch (e: Exception) {
            LogTracer.e { "handleLoadNativeEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(JSONObject(), "'{\"success\": false}'", event.callback)
            )
        }
    }

    /**
     * 팝업 광고를 닫기 위한 동작을 처리하는 함수
     *
     * @param event 전달 받은 네이티브 이벤트
     */
    protected open fun handleNativeClose(event: Event.NativeClose) {
        try {
            // Success is reported only after closePopup returns; if it throws, the page receives
            // success false.
            popupADView?.closePopup()
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": true}'",
                    event.callback
                )
            )
        } catch (e: Exception) {
            LogTracer.e { "handleNativeEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": false}'",
                    event.callback
                )
            )
        }
    }

    /**
     * 팝업 광고를 노출하기 위한 로직을 처리하는 함수
     *
     * @param event 전달 받은 네이티브 이벤트
     */
    private fun handleNativeEvent(event: Event.Native) {
        try {
            // The popup is shown at the position sent by the page, and success true follows only
            // if showPopup does not throw.
            popupADView?.showPopup(event.adPosition)
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": true}'",
                    event.callback
                )
            )
        } catch (e: Exception) {
            LogTracer.e { "handleNativeEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(JSONObject(), "'{\"success\": false}'", event.callback)
            )
        }
    }

    /**
     * 배너광고를 닫기 위한 로직을 처리하는 함수
     *
     * @param event 전달 받은 배너 이벤트
     */
    protected open fun handleBannerClose(event: Event.BannerClose) {
        try {
            // Success is reported only after closeBanner returns without throwing.
            bannerADView?.closeBanner()
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": true}'",
                    event.callback
                )
            )
        } catch (e: Exception) {
            LogTracer.e { "handleNativeEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(
                    JSONObject(),
                    "'{\"success\": false}'",
                    event.callback
                )
            )
        }
    }

    /**
     * 배너광고를 로드 하기 위한 로직을 처리하는 함수
     *
     * @param event 전달 받은 배너 이벤트
     */
    protected open fun handleBannerEvent(event: Event.Banner) {
        try {
            // Banners are loaded from adSetting, unlike the other ad events which pass adEntity.
            bannerADView?.loadAd(event.adSetting, event.callback)
        } catch (e: Exception) {
            LogTracer.e { "handleNativeEvent Exception " + e.message }
            mainBridgeHandler?.sendCallbackMessage(
                putResultAndCallback(JSONObject(), "'{\"success\": false}'", event.callback)
            )
        }
    }

    /**
     * 포인트홈 웹엑세스 토큰이 만료되었을 경우 처리하기 위한 함수
     *
     */
    protected open fun handleExpireEvent() {
        // Runs on the main dispatcher: after a successful sign-in the target page is reloaded.
        // Only PointHomeError is caught, so a failed sign-in skips the reload and is logged.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                SessionFunctions.sdkRequestSignIn()
                loadPointHomeUrl()
            } catch (e: PointHomeError) {
                e.message?.let { LogTracer.e { e.message.toString() } }
            }
        }
    }

    /**
     * 클리어 웹뷰 초점
     */
    open fun clearWebViewFocus() {
        // Turning off focus in touch mode before clearing focus keeps a touch from giving the
        // WebView focus again; requestWebViewFocus is the way back.
        try {
            webView?.isFocusableInTouchMode = false
            webView?.clearFocus()
        } catch (e: Exception) {
            LogTracer.e { "clearWebViewFocus Exception " + e.message }
        }
    }
}
