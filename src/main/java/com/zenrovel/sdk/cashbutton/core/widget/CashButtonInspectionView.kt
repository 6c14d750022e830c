/*
 * Shows a hidden-by-default overlay for two blocking states of the cash button: login verification
 * has not succeeded yet, or CashButtonConfig is flagged as inspecting. Callers register a listener
 * with setEventCallback and then call hasErrorCaseCheck. That call reports whether either state
 * holds, inflates the matching layout into mRootView, and for the login case runs FlowLogin to
 * retry. A successful retry removes the overlay, marks the config verified and fires
 * onSynchronization, while a failure fills the error layout and shows it. Both states share
 * mRootView as the single child, and it is removed and nulled whenever it must be rebuilt.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

@Keep
internal class CashButtonInspectionView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Prefix for every LogTracer message from this view.
         */
        const val NAME: String = "CashButtonInspectionView"
    }

    @Keep
    internal interface CashButtonInspectionViewCallback {
        @Keep
        fun onDismiss() = Unit

        @Keep
        fun onSynchronization(success: Boolean) = Unit
    }

    /**
     * The one inflated child, either the login error layout or the inspection layout; null means
     * nothing is attached and the next check inflates afresh.
     */
    private var mRootView: View? = null

    /**
     * True while inspecting or while login is unverified; inspection is tested first, so when both
     * hold only that branch logs.
     */
    private val hasError: Boolean
        get() = when {
            CashButtonConfig.inspecting -> LogTracer.i { "$NAME -> !CashButtonConfig.inspecting" }.let { true }
            !CashButtonConfig.isLoginVerify -> LogTracer.i { "$NAME -> !CashButtonConfig.isLoginVerify" }.let { true }
            else -> false
        }
    private var eventCallback: CashButtonInspectionViewCallback? = null
    /**
     * Throttle flag for login re-checks: cleared when a check passes the guard and set back 30
     * seconds later.
     */
    private var isLoginVerifyCheckable = true

    init {
        // Stays hidden until a check decides there is something to show.
        visibility = View.GONE
    }

    /**
     * Used by the close controls of both layouts, so closing always reaches the registered
     * onDismiss too.
     */
    fun dismiss() {
        visibility = View.GONE
        eventCallback?.onDismiss()
    }

    // loginverify 실패후 정상화되었는지 체크하고 싶을때 사용
    fun hasErrorCaseCheck(callback: (hasError: Boolean) -> Unit) {
        // The caller gets the result before any throttling, so even a skipped re-check still
        // reports the current state.
        callback.invoke(hasError)
        LogTracer.i { "$NAME -> hasErrorCashCheck -> $hasError , CashButtonConfig.isLoginVerify : ${CashButtonConfig.isLoginVerify}" }
        // 최대 30초간 재확인 하지 않도록 함.
        if (!CashButtonConfig.isLoginVerify && !isLoginVerifyCheckable) return
        // While unverified, calls at 0 s and 10 s start only one FlowLogin and a call at 31 s
        // starts another; once verified the guard never returns, and each pass posts its own
        // 30,000 ms reset.
        isLoginVerifyCheckable = false;
        postDelayed({
            isLoginVerifyCheckable = true;
        }, 30 * 1000)

        if (!CashButtonConfig.isLoginVerify) {
            // The error layout is inflated once and reused across retries; inflating with a null
            // parent drops the root's layout params, so addView applies FrameLayout defaults.
            if (this.mRootView == null) {
                // loginVerify false 일때 에러형태로 노출될 뷰
                this.mRootView =
                    LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_login_verify_false, null).apply {
                        this.findViewById<TextView>(R.id.avt_ci_tv_message)?.text = "로그인 정보를 불러오는 중입니다."
                        this.findViewById<View>(R.id.avt_ci_iv_close)
                            ?.setOnClickListener { this@CashButtonInspectionView.apply { dismiss() } }
                    }
                addView(this.mRootView)
            }
            // The callbacks reach the layout through mRootView, so it is attached first; if
            // mRootView is null when a failure arrives, nothing changes.
            FlowLogin(object : FlowLogin.IFlowCallback {
                override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) {
                    mRootView?.also { rootView ->
                        val isForbidden = failureType == FlowLogin.FlowLoginFailureType.FORBIDDEN
                        val targetView = this@CashButtonInspectionView
                        rootView.findViewById<ImageView>(R.id.avt_ci_iv_icon).setImageResource(
                            if (isForbidden) R.drawable.avtcb_vd_button_ic_unavailable else R.drawable.avtcb_vd_wifi_no_signal
                        )
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_title)?.apply {
                            this.text = targetView.context.getString(
                                if (isForbidden) R.string.zenrovel_string_dash_board_error_unavailable
                                else R.string.zenrovel_string_dash_board_error_network
                            )
                        }
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_message)?.apply {
                            this.text = targetView.context.getString(
                                if (isForbidden) R.string.zenrovel_string_account_forbidden_message
                                else R.string.zenrovel_string_message_error_common
                            )
                        }

                        rootView.findViewById<TextView>(R.id.avt_ci_tv_close).visibility = View.GONE

                        // snooze 처리
                        rootView.findViewById<TextView>(R.id.avt_ci_tv_close).setOnClickListener {
                            targetView.apply { dismiss() }
                            CashButtonConfig.setCashButtonSnoozeOn(1)
                        }

                        // Only a failure makes the login overlay visible; while the retry runs the
                        // view keeps its previous visibility.
                        targetView.visibility = View.VISIBLE
                    }
                }

                override fun onSuccess() {
                    mRootView?.apply {
                        // mRootView is typed as View, so removeView resolves to this FrameLayout;
                        // nulling it makes the next unverified check re-inflate the layout.
                        removeView(this@apply)
                        mRootView = null
                    }
                    visibility = GONE
                    // Once set, later checks skip the login branch and the 30-second throttle no
                    // longer returns early.
                    CashButtonConfig.isLoginVerify = true
                    eventCallback?.onSynchronization(true)
                }
            }).requestFlow()
        } else if (CashButtonConfig.inspecting) {
            visibility = View.VISIBLE
            if (this.mRootView == null) {
                this.mRootView = LayoutInflater.from(context).inflate(R.layout.avtcb_ly_cashbutton_inspection, null).apply {
                    this.findViewById<ImageView>(R.id.avt_ci_iv_close)?.setOnClickListener { this@CashButtonInspectionView.apply { dismiss() } }
                }
                addView(this.mRootView)
            }
            // Stays false unless inspectionSetting exists and the layout contains the link button;
            // otherwise the inspection layout is removed below.
            var isDisplay = false
            CashButtonConfig.inspectionSetting?.also { setting ->
                try {
                    // A missing start or end yields an empty string, so the period text is left as
                    // the layout defines it.
                    val start = setting.startDateTime?.toString("MM.dd HH:mm").orEmpty()
                    val end = setting.endDateTime?.toString("MM.dd HH:mm").orEmpty()
                    if (start.isNotEmpty() && end.isNotEmpty()) {
                        this.mRootView?.findViewById<TextView>(R.id.avt_ci_tv_period)?.apply {
                            this.text = this@CashButtonInspectionView.context.getString(R.string.zenrovel_string_inspection_period).format(start, end)
                        }
                        this.mRootView?.findViewById<TextView>(R.id.avt_ci_tv_period)?.toVisible(true)
                    }
                } catch (e: Exception) {
                    // Any exception from formatting the dates or the period string hides the
                    // period line instead of propagating.
                    this.mRootView?.findViewById<TextView>(R.id.avt_ci_tv_period)?.toVisible(false)
                }
                // An empty setting message falls back to the generic inspection description
                // string.
                when (setting.message.isNotEmpty()) {
                    true -> {
                        this.mRootView?.findViewById<TextView>(R.id.avt_ci_tv_message)?.text = setting.message
                    }
                    else -> {
                        this.mRootView?.findViewById<TextView>(R.id.avt_ci_tv_message)?.setText(R.string.zenrovel_string_inspection_description)
                    }
                }

                // 링크 버튼을 찾지 못하면 isDisplay 는 false 로 남음
                if (setting.link.isNotEmpty()) {
                    this.mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.apply {
                        this.toVisible(true)
                    }
                    this.mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.apply {
                        this.setOnClickListener {
                            // Opens setting.link with ACTION_VIEW, parsed exactly as stored.
                            this@CashButtonInspectionView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(setting.link)))
                        }
                        isDisplay = true
                    }
                } else {
                    this.mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.apply {
                        this.toVisible(false)
                        // No link hides the button but still counts as displayable, so the
                        // inspection layout stays attached.
                        isDisplay = true
                    }
                }
            }
            if (isDisplay.not()) {
                this.mRootView?.findViewById<TextView>(R.id.avt_ci_button_link)?.apply {
                    this.toVisible(false)
                }
                // Removing and nulling means the next inspection check inflates and binds a fresh
                // layout.
                this.mRootView?.apply {
                    this@CashButtonInspectionView.removeView(this@apply)
                    this@CashButtonInspectionView.mRootView = null
                }
            }
        }
    }

    fun updateStatus(message: String = "", hideCallback: () -> Unit = {}) {
        // Always hides; the layout is kept while an error or inspection state remains so a later
        // check can reuse it, and dropped only once both are cleared.
        visibility = GONE
        if (!CashButtonConfig.inspecting && CashButtonConfig.isLoginVerify) {
            this.mRootView?.apply {
                this@CashButtonInspectionView.removeView(this@apply)
                this@CashButtonInspectionView.mRootView = null
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setEventCallback(eventCallback: CashButtonInspectionViewCallback) {
        this.eventCallback = eventCallback
    }
}
