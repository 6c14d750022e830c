/*
 * Shows a cost-per-click landing page in a WebView and pays a reward after the user has stayed on
 * it for seven seconds. onCreate reads the click data from the launch parcel and loads the landing
 * URL. QuantumBitWebClient watches every request until it sees that URL, and on a finished page it
 * starts the countdown once. When the countdown ends, the close button appears and requestReward
 * sends the click ID to the server. The isRewardReqeusted, isTimeTicking and
 * requestQuantumBitLandingPage flags are shared by these steps and keep each one from running
 * twice; finish tears down the web view and the timer.
 */
package com.zenrovel.sdk.cashbutton.ui.cpc

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.parcel.QuantumBitViewParcel
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.fadeIn
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.fadeOut
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.scaleIn
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyQuantumBitViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

import java.net.URISyntaxException

/**
 * Uses the Activity's own layout binding; the web view, header, progress group, bubble tips and
 * close button all come from it.
 */
internal class QuantumBitRewardCpcViewActivity : AppBaseActivity<AvtcbLyQuantumBitViewActivityBinding>() {

    /**
     * The countdown length in milliseconds, 7000. It is also the progress bar's maximum, so
     * elapsed time maps straight onto the bar.
     */
    private val millisInFuture: Long = 1000 * 7
    /**
     * onTick fires about every 100 ms, which gives roughly 70 progress updates over the 7 seconds.
     */
    private val countDownInterval: Long = 100

    private var countDownTimer: CountDownTimer? = null

    /**
     * Set to true before the reward call is sent, so a second onFinish cannot send it again. A
     * failed call leaves it true.
     */
    private var isRewardReqeusted = false
    /**
     * Guards against restarting the countdown, because onPageFinished can fire many times as the
     * user browses inside the page.
     */
    private var isTimeTicking = false
    // set once the landing page itself has been requested by the web view
    private var requestQuantumBitLandingPage = false

    /**
     * Filled from the parcel in onCreate and stay empty if no parcel arrived. clickID is the key
     * the reward call sends, and landingUrl is matched exactly against the URLs the web view
     * requests.
     */
    private var clickID: String = ""
    private var landingUrl: String = ""
    private var destUrl: String = ""
    private var packageUrl: String = ""

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    /**
     * Tears down the web view: it blanks the page, clears the cache, removes child views and
     * destroys it. Then it cancels the timer. The two stages are in separate try blocks, so the
     * timer is still cancelled if the web view teardown throws. This runs from the header back
     * action, the close button and the error snackbar.
     */
    override fun finish() {
        try {
            isRewardReqeusted = false
            binding.avtCpQbvWvView.loadUrl("about:blank")
            binding.avtCpQbvWvView.clearCache(true)
            binding.avtCpQbvWvView.removeAllViews()
            binding.avtCpQbvWvView.destroy()
        } catch (e: Exception) {
            LogTracer.e { "QuantumBitRewardCpcViewActivity -> finish -> e:${e.message}" }
        }
        try {
            this.countDownTimer?.cancel()
            this.countDownTimer = null
        } catch (e: Exception) {
            LogTracer.e { "QuantumBitRewardCpcViewActivity -> finish -> e:${e.message}" }
        }
        super.finish()
    }

    /**
     * Steps back through the page's own history first and only leaves the Activity once there is
     * nothing left to go back to.
     */
    override fun onBackPressed() {
        if (binding.avtCpQbvWvView.canGoBack()) {
            binding.avtCpQbvWvView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding.avtCpQbvHeader.actionBack { finish() }

        // The key must match the one start() uses with putExtra. If the extra is missing, the
        // Activity shows an error and closes through onFailureFinish(1).
        val dto = extraParcel<QuantumBitViewParcel>("parcel:quantum-bit-view")
        if (dto != null) {
            this.clickID = dto.clickID
            this.landingUrl = dto.landingUrl
            this.destUrl = dto.destUrl
            this.packageUrl = dto.packageName

            LogTracer.i { "QuantumBitRewardCpcViewActivity -> extraParcel -> clickID : ${this.clickID}" + " landingUrl : ${this.landingUrl}" + " destUrl : ${this.destUrl}" + " packageUrl : ${this.packageUrl}" }

            loadUrl(this.landingUrl)
        } else {
            onFailureFinish(1)
        }
    }

    /**
     * Runs once, after the progress group has scaled in. The bar range is 0 to millisInFuture, so
     * a value in milliseconds elapsed can be passed to it directly.
     */
    private fun animateProgress() {
        showBubbleTips()
        this.binding.avtCpQbvRewardProgress.setProgressMin(0F)
        this.binding.avtCpQbvRewardProgress.setProgressMax(this.millisInFuture)
        this.countDownTimer =
            object : CountDownTimer(this.millisInFuture, this.countDownInterval) {
                // The label is forced to "0" here because onTick never shows it. Its formula gives
                // at least 1.
                override fun onFinish() {
                    try {
                        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvTvRewardTimeText.text =
                            "0"

                        // Chains the end state: the progress group fades out and is hidden, the
                        // close button fades in, and the bubble tips fade out and are hidden. The
                        // close click listener is attached only now, so before the countdown ends
                        // the button does not call finish.
                        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyRewardProgressAnimationGroup.fadeOut(
                            callback = object : AnimationEventCallback() {
                                override fun onAnimationEnd(animation: Animation) {
                                    this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyRewardProgressAnimationGroup.toVisible(
                                        false
                                    )
                                    this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvIvPageClose.fadeIn()
                                    this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips.fadeOut(
                                        callback = object : AnimationEventCallback() {
                                            override fun onAnimationEnd(animation: Animation) {
                                                this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips.toVisible(
                                                    false
                                                )
                                                super.onAnimationEnd(animation)
                                            }
                                        }
                                    )
                                    this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvIvPageClose.setOnClickListener {
                                        this@QuantumBitRewardCpcViewActivity.finish()
                                    }
                                }
                            }
                        )

                        // The reward is requested once the timer runs out, even if the user has
                        // since moved to another page in the web view.
                        if (!isRewardReqeusted) {
                            requestReward()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {
                    try {
                        // For example, with 6950 ms left the bar shows 50 ms elapsed and the label
                        // shows 6950/1000 + 1 = 7. With 950 ms left the label shows 0 + 1 = 1, so
                        // it counts down from 7 to 1.
                        val progressValue =
                            this@QuantumBitRewardCpcViewActivity.millisInFuture - millisUntilFinished
                        val text = ((millisUntilFinished / 1000) + 1).toInt()

                        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvRewardProgress.updateSmoothProgressValue(
                            progressValue.toFloat()
                        )

                        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvTvRewardTimeText.text =
                            text.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        this.countDownTimer?.start()
    }

    /**
     * Clears the reward flag and shows the loading dialog, which onPageFinished dismisses. The
     * clients are attached before loadUrl so the very first request already passes through
     * shouldInterceptRequest.
     */
    private fun loadUrl(url: String) {
        this.isRewardReqeusted = false

        this.loadingDialog.show()

        this.binding.avtCpQbvWvView.setWebViewClient(QuantumBitWebClient())
        this.binding.avtCpQbvWvView.setWebChromeClient(QuantumBitWebChromeClient())
        this.binding.avtCpQbvWvView.loadUrl(url)

    }

    /**
     * The reason number only goes to the log. The user sees a generic error, and the Activity
     * finishes when the snackbar callback runs.
     */
    private fun onFailureFinish(reason: Int) {
        LogTracer.e { "QuantumBitRewardCpcViewActivity -> onFailureFinish($reason)" }
        showSnackBar(R.string.zenrovel_string_message_error_common) {
            finish()
        }
    }

    /**
     * Sends the click ID to the server. A failure shows a toast and a success shows a completion
     * snackbar. The Activity stays open in both cases, and the user leaves through the close
     * button.
     */
    private fun requestReward() {
        this.isRewardReqeusted = true
        LogTracer.i { "QuantumBitRewardCpcViewActivity -> requestReward" }
        ApiAdvertising.putRewardCPC(
            this.clickID,
            object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "QuantumBitRewardCpcViewActivity -> requestReward -> onFailure : ${failure.toMessage}" }
                    failure.showToast(this@QuantumBitRewardCpcViewActivity)
                }

                override fun onSuccess(success: ResVoid) {
                    this@QuantumBitRewardCpcViewActivity.showSnackBar(
                        R.string.zenrovel_string_reward_cpc_complete_message,
                        0
                    )
                }
            }
        )
    }

    /**
     * Sets alpha to 0 before making the view visible, so the bubble does not flash at full opacity
     * before the animation starts.
     */
    private fun showBubbleTips() {

        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips.alpha = 0F
        this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips.toVisible(true)

        val alpha =
            ObjectAnimator.ofFloat(
                this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips,
                "alpha",
                0f,
                1f
            )
        val scaleX = ObjectAnimator.ofFloat(
            this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips,
            "scaleX",
            0.8f,
            1.2f,
            1F
        )
        val scaleY = ObjectAnimator.ofFloat(
            this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyBubbleTips,
            "scaleY",
            0.8f,
            1.2f,
            1F
        )

        // Fades in and scales the bubble from 0.8 to 1.2 and back to 1 over 250 ms, starting after
        // a 250 ms delay, with an overshoot at the end.
        AnimatorSet().apply {
            duration = 250
            startDelay = 250
            interpolator = OvershootInterpolator()
            playTogether(alpha, scaleX, scaleY)
            start()
        }
    }

    inner class QuantumBitWebClient : WebViewClient() {
        /**
         * Runs on every page load, not only the first. Once the landing URL has been requested,
         * only the first call starts the countdown. If a page finishes before the landing URL was
         * ever requested, the Activity shows an error and closes with reason 2.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> shouldOverrideUrlLoading : onPageFinished -> $url" }
            this@QuantumBitRewardCpcViewActivity.loadingDialog.dismiss()
            if (this@QuantumBitRewardCpcViewActivity.requestQuantumBitLandingPage) {
                if (!this@QuantumBitRewardCpcViewActivity.isTimeTicking) {
                    this@QuantumBitRewardCpcViewActivity.isTimeTicking = true
                    this@QuantumBitRewardCpcViewActivity.binding.avtCpQbvLyRewardProgressAnimationGroup.scaleIn {
                        animateProgress()
                    }
                }
            } else {
                onFailureFinish(2)
            }
            super.onPageFinished(view, url)
        }

        /**
         * Compares every requested resource URL with landingUrl until one matches exactly. After
         * that the flag stays true. The request itself is always passed on unchanged.
         */
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            val url = request?.url.toString()
            LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> shouldOverrideUrlLoading : shouldInterceptRequest -> $url" }
            if (!this@QuantumBitRewardCpcViewActivity.requestQuantumBitLandingPage) {
                this@QuantumBitRewardCpcViewActivity.requestQuantumBitLandingPage =
                    (url == this@QuantumBitRewardCpcViewActivity.landingUrl)
            }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Returns true for every non-web scheme, so the web view never tries to load those URLs
         * itself. Web URLs go to the default handling. An empty URL or a null view returns false.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> shouldOverrideUrlLoading : ${request?.url}" }
            val url = request?.url.toString()
            if (url.isNotEmpty() && view != null) {
                // The "http" prefix also matches "https", so every web URL, secure or not, takes
                // this branch.
                if (url.startsWith("https") || url.startsWith("http")) {
                    LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> startWith -> https" }
                    return super.shouldOverrideUrlLoading(view, request)
                } else if (url.startsWith("intent://")) {
                    LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> startWith -> intent" }
                    try {
                        // The component and selector are cleared so the parsed intent cannot aim
                        // at one specific component; only its package and data are used. If the
                        // intent has no package, the !! below throws and the catch swallows it, so
                        // nothing is launched.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.run {
                            if (packageManager.getLaunchIntentForPackage(this.`package`!!) != null) {
                                startActivity(this)
                            } else {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW).apply {
                                        data =
                                            Uri.parse("market://details?id=${this@run.`package`}")
                                    }
                                )
                            }
                        }
                    } catch (e: Exception) {
                    }
                    return true
                } else if (url.startsWith("market://")) {
                    LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> startWith -> market" }
                    try {
                        // Parses the market link as a URI intent and starts it directly. Only a
                        // parse error or a missing handler is caught, and the method returns true
                        // either way.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent?.let {
                            startActivity(it)
                        }
                    } catch (ex: URISyntaxException) {
                    } catch (ex: ActivityNotFoundException) {
                    }
                    return true
                } else {
                    LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> startWith -> etc.." }
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        intent.run {
                            // An intent without a package is started as it is. An intent with a
                            // package is started only if that package has a launch intent;
                            // otherwise its store page opens. Any exception is only logged.
                            if (this.`package` == null || packageManager.getLaunchIntentForPackage(this.`package`!!) != null) {
                                startActivity(this)
                            } else {
                                startActivity(
                                    Intent(Intent.ACTION_VIEW).apply {
                                        data =
                                            Uri.parse("market://details?id=${this@run.`package`}")
                                    }
                                )
                            }
                        }
                    } catch (e: Exception) {
                        LogTracer.i { "QuantumBitRewardCpcViewActivity -> QuantumBitWebClient -> startWith -> etc.. error -> ${e.message}" }
                    }
                    return true
                }
            } else {
                return false
            }
        }
    }

    /**
     * Only calls the default progress handling; the loading state is handled by the dialog in
     * QuantumBitWebClient.
     */
    inner class QuantumBitWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }

    /**
     * NAME and CODE are declared here but not used anywhere in this Activity.
     */
    companion object {
        const val NAME = "QuantumBitRewardCpcViewActivity"
        const val CODE = "00000"
        /**
         * The extra key must match the one onCreate reads. FLAG_ACTIVITY_CLEAR_TOP means that if
         * an instance is already in the task, the activities above it are cleared.
         */
        fun start(
            activity: Activity,
            parcel: QuantumBitViewParcel,
            isAnimated: Boolean = false
        ) {
            Intent(activity, QuantumBitRewardCpcViewActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("parcel:quantum-bit-view", parcel)
                }
                .also { activity.start(it, ActivityTransitionType.NONE.value, isAnimated) }
        }
    }
}
