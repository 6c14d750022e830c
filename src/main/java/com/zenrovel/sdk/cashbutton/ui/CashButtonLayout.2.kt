/*
 * Builds the cash button view for a host Activity and decides, through the companion's init,
 * whether the caller gets a clickable layout, a layout without click handling, or null. The choice
 * follows CashButtonConfig's status, or the result of a FlowLogin run. On construction the layout
 * binds its views and wires a RewardAdEarnedRequester and a CashEarnedCollector. The init block
 * then sets visibility, fonts, coin images, synchronization and the click listener. A tap goes
 * through ButtonClickListener to actionCashButton, which checks phone verification and cash errors
 * before asking for cash. A coin-fly animation follows, then account verification, then popups.
 * clickState (HIDDEN, EXPANDED, COLLAPSED) is shared by the bottom sheet handler, the guide popup
 * and cashButtonLayoutListener, which hands this view's internals to helper classes.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.UnauthenticatedPopupDialog
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Completable
import io.reactivex.rxkotlin.plusAssign
import java.util.Locale

/**
 * The constructor is private, so instances come only from the companion: init directly, or
 * FlowCallback after a login flow. With needButtonAction false, no ButtonClickListener is
 * attached, actionCashButton does nothing and requestGuidePopup shows nothing; the FORBIDDEN and
 * ERROR outcomes use this.
 */
class CashButtonLayout private constructor(
    private val activity: Activity,
    private val needButtonAction: Boolean = true
) : ConstraintLayout(activity) {

    companion object {
        /**
         * Maps each FlowLogin outcome to what the host callback receives. INSPECTION and success
         * give a full layout; ERROR and FORBIDDEN give a layout without button action;
         * UNAUTHENTICATED gives null.
         */
        private class FlowCallback(
            private val cashButtonCallback: ICashButtonCallback,
            private val activity: Activity
        ) : FlowLogin.IFlowCallback {

            override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) {

                LogTracer.e { "requestLoginFlow -> onFailure -> $failureType" }
                when (failureType) {
                    FlowLogin.FlowLoginFailureType.INSPECTION -> {
                        cashButtonCallback.onSuccess(CashButtonLayout(activity))
                    }
                    FlowLogin.FlowLoginFailureType.ERROR -> {
                        cashButtonCallback.onSuccess(CashButtonLayout(activity, false))
                    }
                    FlowLogin.FlowLoginFailureType.FORBIDDEN -> {
                        activity.showSnackBar(R.string.zenrovel_string_account_forbidden_message, 1)
                        cashButtonCallback.onSuccess(CashButtonLayout(activity, false))
                    }
                    // The host gets null here, so it has no view to add, and the dialog is shown
                    // instead.
                    FlowLogin.FlowLoginFailureType.UNAUTHENTICATED -> {
                        UnauthenticatedPopupDialog(activity).show()
                        cashButtonCallback.onSuccess(null)
                    }
                }
            }

            override fun onSuccess() {
                cashButtonCallback.onSuccess(CashButtonLayout(activity, true))
            }
        }

        /**
         * Wraps requestLoginFlow as a function object so that Completable.fromAction can run it.
         */
        private class LoginFlowStarter(private val activity: Activity, private val callback: ICashButtonCallback): () -> Unit {
            override fun invoke() {
                requestLoginFlow(activity, callback)
            }
        }
        /**
         * Every branch either calls callback.onSuccess at once or starts a login flow whose
         * FlowCallback answers later. For example, with config initialized and status NORMAL the
         * caller gets an actionable layout at once. With config not yet initialized, no layout
         * exists until FlowLogin reports back. The callback may receive null, so hosts must handle
         * a missing view.
         */
        fun init(activity: Activity, callback: ICashButtonCallback) {
            LogTracer.d {
                "CashButton#SDK { versionName:1.5.26, versionCode: 69 CashButtonConfig.isInitialized : ${CashButtonConfig.isInitialized()}}"
            }
            LogTracer.d {
                "CashButton#SDK { isInitialized: ${CashButtonConfig.isInitialized()}, cashButtonStatus:${CashButtonConfig.cashButtonStatus} }"
            }
            when {
                CashButtonConfig.isInitialized() -> {
                    when (CashButtonConfig.cashButtonStatus) {
                        // An unauthenticated user gets a different result for each support type:
                        // NORMAL gives null, INSPECTION gives a default layout, ANONYMOUS and any
                        // other type start the login flow.
                        CashButtonConfig.CashButtonStatus.UNAUTHENTICATED -> {
                            when (CashButtonConfig.cashButtonUnauthSupportType) {
                                CashButtonConfig.CashButtonUnauthSupportType.NORMAL -> {
                                    callback.onSuccess(null)
                                }
                                CashButtonConfig.CashButtonUnauthSupportType.INSPECTION -> {
                                    callback.onSuccess(CashButtonLayout(activity))
                                }
                                CashButtonConfig.CashButtonUnauthSupportType.ANONYMOUS -> {
                                    // No scheduler is given, so the Completable runs the login
                                    // flow on the thread that calls subscribe. Its disposable is
                                    // tracked in the account's composite.
                                    ZenrovelContext.Account.compositeDisposable += Completable.fromAction(
                                        LoginFlowStarter(activity, callback)
                                    ).subscribe()
                                }
                                else -> {
                                    requestLoginFlow(activity, callback)
                                }
                            }
                        }
                        CashButtonConfig.CashButtonStatus.FORBIDDEN -> {
                            activity.showSnackBar(R.string.zenrovel_string_account_forbidden_message, 1)
                            callback.onSuccess(CashButtonLayout(activity, false))
                        }
                        CashButtonConfig.CashButtonStatus.ERROR -> {
                            callback.onSuccess(CashButtonLayout(activity, false))
                        }
                        CashButtonConfig.CashButtonStatus.NORMAL -> {
                            callback.onSuccess(CashButtonLayout(activity, true))
                        }
                        else -> {
                            // Any status not listed above falls back to a fresh login flow.
                            requestLoginFlow(activity, callback)
                        }
                    }
                }
                else -> {
                    requestLoginFlow(activity, callback)
                }
            }
        }

        /**
         * Each call builds a new FlowLogin with its own FlowCallback, so concurrent calls each end
         * in their own callback.onSuccess.
         */
        private fun requestLoginFlow(activity: Activity, callback: ICashButtonCallback) {
            FlowLogin(FlowCallback(callback, activity)).launch()
        }
    }

    /**
     * Starts false and is only set from outside after construction, so the init block always runs
     * the non-inspection path. Later checks in actionCashButton, setStyleConfig and
     * audioAndAnimationButton read the value as it stands then.
     */
    var cashInspection: Boolean = false

    private val binding = AvtCpBaseCashButtonLayoutBinding.bind(
        this.inflate(R.layout.avt_cp_base_cash_button_layout)
    )
    private val dashBoardTipsGuide: DashBoardTipsGuide = DashBoardTipsGuide.init(activity)
    private var cashPopPermissionDialog: CashPopPermissionDialog? = null
    /**
     * Moves HIDDEN to EXPANDED only in BottomSheetExpandedHandler, and to COLLAPSED only in
     * dismissBottomCallback. Nothing in this class moves it back from COLLAPSED.
     */
    private var clickState: State = State.HIDDEN

    private enum class State { HIDDEN, EXPANDED, COLLAPSED }

    /**
     * Lazy, because it needs layoutParams sizes and cashButtonLayoutListener, which is declared
     * further down. It is built on first use, for example in a tap, in setStyleConfig or in
     * setIndicator.
     */
    private val coinFlyAnimator: CoinFlyAnimator by lazy {
        CoinFlyAnimator(activity, layoutParams.width, layoutParams.height, cashButtonLayoutListener)
    }

    /**
     * The same requester is used by the collector's event listener, by actionCashAcquire and by
     * getCashEarnedRequester, so they all share its state.
     */
    private val cashEarnedRequester = RewardAdEarnedRequester(activity)
    private val cashEarnedCollector =
        CashEarnedCollector(activity, CashCppCollectEventListener(activity, binding.avtCpBaseMediationBanner, cashEarnedRequester))

    /**
     * Runs once from the init block. It sets visibility and styling, then the collector, then
     * either the inspection path (which returns early) or synchronization, and finally the guide
     * popup.
     */
    private fun initializeCashButton(isCashInspection: Boolean) {

        val cashButtonConfig = CashButtonConfig.cashButtonStyleConfig

        with(binding) {

            // A click listener is attached only when outside inspection and when needButtonAction
            // is true; otherwise taps do nothing on this view.
            if (cashInspection.not()) {
                LogTracer.d { "initializeCashButton -> CustomCashButtonView $needButtonAction" }
                if (needButtonAction) {
                    this@CashButtonLayout.setOnClickListener(ButtonClickListener(this@CashButtonLayout))
                }
            }

            only(isCashInspection) { visibleCashLayout(false, cashInspection) }.otherwise { visibleCashLayout(true, cashInspection) }

            cashButtonConfig.only(!cashButtonConfig.enableCustomCashButton()) {
                cashButtonConfig.buttonTextFamily.apply {
                    this.updateTextLayout(avtCpBaseTextviewCashPoint)
                    // The font is fetched from fontResourceUrl and applied to the cash point text.
                    downloadGlideApplyFont(this.fontResourceUrl, avtCpBaseTextviewCashPoint)
                }
            }

            // CoinResourceManager is shared object state. Each new layout overwrites percent and
            // clears loadingButtonResourceId before requesting its image, so the latest layout's
            // settings win.
            CoinResourceManager.percent = cashButtonConfig.poingImageSizePercent
            CoinResourceManager.loadingButtonResourceId = null
            CoinResourceManager.requestImage(this@CashButtonLayout)
        }

        cashEarnedCollector.initialize()


        // inspection state
        if (isCashInspection) {
            // Posted so the clickable layer is changed after the current layout pass. The return
            // skips synchronization and the guide popup for inspection layouts.
            this.post { binding.avtCpBaseViewClickableLayer.setTransparent() }
            return
        } else {
            // button state
            cashButtonLayoutListener.isExpanded().only(true) { requestEarnCashPointButtonClick(isExpanded = true, true) }
            // Asks the shared requester to synchronize cash data before the layer is made
            // transparent.
            this.requestCallOnSynchronization()
            binding.avtCpBaseViewClickableLayer.setTransparent()
        }

        // notice pop
        if (clickState != State.COLLAPSED) {
            NotifyHelper.showGuidePopup(activity)
        }
    }

    /**
     * Handed out by getClearPermissionDialog. It only drops the reference and does not dismiss,
     * unlike setCashPopPermissionDialog.
     */
    inner class ClearPermissionDialog : () -> Unit {
        override fun invoke() {
            cashPopPermissionDialog = null
        }
    }

    /**
     * true shows the button container, collapsed layer and arrow; the cash point text is hidden in
     * inspection and shown otherwise. false hides all four views.
     */
    private fun visibleCashLayout(isVisible: Boolean, isCashInspection: Boolean) {
        with(binding) {
            when (isVisible) {
                true -> {
                    avtCpBaseFrameImageButtonContainer.visible()
                    avtCpBaseViewCollapsedLayer.visible()
                    avtCpBaseImageviewButtonArrow.visible()

                    avtCpBaseTextviewCashPoint.only(isCashInspection) {
                        avtCpBaseTextviewCashPoint.invisible()
                    }.otherwise {
                        avtCpBaseTextviewCashPoint.visible()
                    }
                }
                else -> {
                    avtCpBaseFrameImageButtonContainer.invisible()
                    avtCpBaseViewCollapsedLayer.invisible()
                    avtCpBaseImageviewButtonArrow.invisible()
                    avtCpBaseTextviewCashPoint.invisible()
                }
            }
        }
    }

    /**
     * Returns a new forwarding object on each call, so callers reach the private cash and popup
     * methods without holding the layout's internals.
     */
    fun interactor(): CPRequestInteractor = object : CPRequestInteractor {

        override fun requestEarnCashPointButtonClick(isExpanded: Boolean, isToast: Boolean) =
            this@CashButtonLayout.requestEarnCashPointButtonClick(isExpanded, isToast)

        @UiThread
        override fun requestGuidePopup() {
            this@CashButtonLayout.requestGuidePopup()
        }
    }

    /**
     * Shows the dashboard tip only for an actionable layout that has never expanded, with both the
     * button and the count visible. The x position comes from getLocationInWindow. For example, x
     * = 840 shows the tip at 840, while x = 0 (not yet placed in the window) shows nothing.
     */
    @UiThread
    private fun requestGuidePopup() {
        if (needButtonAction && clickState == State.HIDDEN) {
            if (binding.avtCpBaseFrameImageButtonContainer.visibility == View.VISIBLE &&
                binding.avtCpBaseTextviewCashPoint.visibility == View.VISIBLE
            ) {
                val id = IntArray(2)
                this@CashButtonLayout.getLocationInWindow(id)

                if (id[0] != 0) {
                    dashBoardTipsGuide.show(id[0])
                }
            }
        }
    }

    /**
     * The counter lives in PrefRepository.Tips, so the cap of 5 holds across sessions.
     * CashAcquireFly also adds 1 before calling this. Example: a count of 3 becomes 4 in the fly,
     * then 5 here with one emptyCoinRequester call; the next fly makes it 6 and sends nothing.
     */
    private fun sendCustomButtonEvent() {
        val dashboardTips: PrefRepository.Tips = PrefRepository.Tips
        if (dashboardTips.showDashBoardEmptyCoinTipsCount < 5) {
            dashboardTips.showDashBoardEmptyCoinTipsCount = dashboardTips.showDashBoardEmptyCoinTipsCount + 1
            MessageRouterProvider.custom.emptyCoinRequester()
        }
    }

    /**
     * Delegates to the collector, which decides whether to earn and whether to toast.
     */
    @WorkerThread
    private fun requestEarnCashPointButtonClick(isExpanded: Boolean, isToast: Boolean) {
        cashEarnedCollector.requestEarnCoin(isExpanded, isToast)
    }

    private fun requestCallOnSynchronization() {
        LogTracer.d { "CashButtonInspectionView -> onSynchronization " }
        cashEarnedRequester.requestCallOnSynchronization()
    }

    /**
     * Runs on every bottom sheet expansion: it shows the background layer, resumes the banner,
     * shows guide, attendance, tips and device-info messages, and requests an ad. Only the first
     * expansion from HIDDEN starts a cash acquire (when the argument is false) or app popups (when
     * it is true).
     */
    private inner class BottomSheetExpandedHandler : (Boolean) -> Unit {
        override fun invoke(isExpanded: Boolean) {
            LogTracer.i { "BottomSheetExpandedLog" }
            binding.avtCpBaseViewBackgroundActionLayer.visibility = View.VISIBLE
            binding.avtCpBaseLinearBanner.onResume()
            NotifyHelper.showGuidePopup(activity)
            AttendanceMissionHelper.action(activity)
            showDashBoardBubbleTips()
            deviceInfoAgreementToast()

            binding.avtCpBaseMediationBanner.requestAD()

            when (clickState) {
                State.HIDDEN -> {
                    clickState = State.EXPANDED
                    when (isExpanded) {
                        false -> {
                            // After the coin flies and the account is verified,
                            // OnStateChangedPopup shows app popups or popup ads.
                            val popStateChange = OnStateChangedPopup()
                            actionCashAcquire(popStateChange)
                        }
                        else -> {
                            when (PopupDialogHelper.hasAppPopups) {
                                true -> PopupDialogHelper.requestPopups(activity)
                                else -> Unit
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }


    /**
     * A snackbar appears only when checkDeviceInfoAgreement returns text, that is, when no usable
     * ad id exists.
     */
    private fun deviceInfoAgreementToast() {
        checkDeviceInfoAgreement()?.showSnackBar(this@CashButtonLayout, R.string.zenrovel_string_device_info_message, Snackbar.LENGTH_LONG)
    }

    /**
     * Returns a localized hint when requestUsableAdId is blank: the first text for language "ko",
     * the English one for any other language. It returns null when an ad id exists.
     */
    private fun checkDeviceInfoAgreement(): String? {
        return if (MessageRouterProvider.awardAdsManager.requestUsableAdId().isBlank()) {
            when (Locale.getDefault().language) {
                "ko" -> "\n▶ [설정] > [개인정보 보호] > [광고] > [광고 ID 재설정]하시면 캐시 획득이 가능해요."
                else -> "\n▶ Go to [Settings] > [Privacy] > [Ads] > [Reset Advertising ID] To get cash."
            }
        } else {
            null
        }
    }

    /**
     * The chain runs: requestCashAcquire, then CashAcquireHandler(amount), then the coin fly on
     * the UI thread, then CashAcquireFly, then verifyAccount, then CoinFlyDone, then
     * callback(amount).
     */
    private fun actionCashAcquire(callback: (Int) -> Unit) {
        cashEarnedRequester.requestCashAcquire(CashAcquireHandler(callback))
    }

    private inner class CashAcquireHandler(private val popPermissionStateChange: (Int) -> Unit) : (Int) -> Unit {
        override fun invoke(amount: Int) {
            // A negative amount ends the chain here, so the callback never runs. Zero still plays
            // the coin fly.
            if (amount >= 0) {
                // The animation touches views, so it is posted to the UI thread whatever thread
                // the requester answers on.
                activity.runOnUiThread { coinFlyAnimator.requestFlyCoin(CashAcquireFly(popPermissionStateChange, amount)) }
            }
        }
    }

    private inner class CashAcquireFly(private val callback: (Int) -> Unit, private val amount: Int) : () -> Unit {
        override fun invoke() {
            val dashboardTips: PrefRepository.Tips = PrefRepository.Tips
            dashboardTips.showDashBoardEmptyCoinTipsCount = dashboardTips.showDashBoardEmptyCoinTipsCount + 1

            // Adds 1 whatever the acquired amount is.
            AppDataStore.Cash.plus(1)
            sendCustomButtonEvent()
            // The popup callback runs only if verifyAccount invokes CoinFlyDone.
            VerifyAccountLinkHelper.verifyAccount(activity, VerifyAccountActionType.ACQUIRE_CASH, CoinFlyDone(callback, amount))
        }
    }

    private inner class CoinFlyDone(private val callback: (Int) -> Unit, private val amount: Int) : () -> Unit {
        override fun invoke() {
            callback(amount)
        }
    }

    private inner class VerifyPhoneNumberStarter : () -> Unit {
        override fun invoke() {
            VerifyPhoneNumberActivity.start(activity)
        }
    }

    private inner class PopupAdsRequester : (Int) -> Unit {
        override fun invoke(popupDelay: Int) {
            binding.avtCpBasePopupAdsView.requestPopupAds(popupDelay)
        }
    }


    /**
     * App popups win over popup ads; popupDelay is used only when popup ads are shown.
     */
    private inner class OnStateChangedPopup : (Int) -> Unit {
        override fun invoke(popupDelay: Int) {
            when (PopupDialogHelper.hasAppPopups) {
                true -> PopupDialogHelper.requestPopups(activity)
                else -> binding.avtCpBasePopupAdsView.requestPopupAds(popupDelay)
            }
        }
    }

    /**
     * Tips are requested for ALL_VISIBLE, for NONE_OF_BUTTON with the count visible, for
     * ALL_INVISIBLE, and for ONLY_COUNT with the button visible. For example, ONLY_COUNT with the
     * button hidden shows no tip. Accepting a tip leads to requestGuidePopup.
     */
    private fun showDashBoardBubbleTips() {
        val isButtonVisible = binding.avtCpBaseFrameImageButtonContainer.isVisible
        val isCountVisible = binding.avtCpBaseTextviewCashPoint.isVisible

        when {
            CashButtonConfig.cashButtonVisibleStatus == CashButtonConfig.CashButtonVisibleStatus.ALL_VISIBLE -> {
                dashBoardTipsGuide.requestTips(accept = {
                    this@CashButtonLayout.requestGuidePopup()
                })
            }
            CashButtonConfig.cashButtonVisibleStatus == CashButtonConfig.CashButtonVisibleStatus.NONE_OF_BUTTON && isCountVisible -> {
                dashBoardTipsGuide.requestTips(accept = {
                    this@CashButtonLayout.requestGuidePopup()
                })
            }
            ((CashButtonConfig.cashButtonVisibleStatus == CashButtonConfig.CashButtonVisibleStatus.ALL_INVISIBLE) or
                    (CashButtonConfig.cashButtonVisibleStatus == CashButtonConfig.CashButtonVisibleStatus.ONLY_COUNT && isButtonVisible)
            ) -> {
                dashBoardTipsGuide.requestTips(accept = {
                    this@CashButtonLayout.requestGuidePopup()
                })
            }
        }
    }

    /**
     * Called after a tap's ad or transform finishes. Inspection, a non-actionable layout, or a
     * refusal from the collector stops it. An unverified phone opens verification instead, with
     * the info banner when showVerifyPhoneInfoPopup is set. A verified user acquires cash only
     * when hasErrorCashCheck reports no error, and then gets popup ads.
     */
    private fun actionCashButton() {

        LogTracer.i { "CashButtonInspectionView -> actionCashButton -> hasErrorCashCheck! -> " }
        if (cashInspection) {
            return
        }
        if (needButtonAction && cashEarnedCollector.requestActionCashEarned()) {

            when (ZenrovelContext.Account.isVerifiedUserPhone()) {
                false -> {
                    if (CashButtonHelper.showVerifyPhoneInfoPopup) {
                        VerifyPhoneNumberActivity.start(activity, true, CashButtonHelper.customVerifyPhoneBannerUrl)
                    } else {
                        VerifyPhoneNumberActivity.start(activity, false)
                    }
                }
                else -> {
                    cashEarnedRequester.hasErrorCashCheck { hasError ->
                        LogTracer.i { "CashButtonInspectionView -> hasErrorCashCheck! -> $hasError" }
                        if (!hasError) {
                            actionCashAcquire(PopupAdsRequester())
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes itself on tap so repeated taps are ignored until the ad or transform finishes. It
     * then attaches a fresh instance and runs actionCashButton. Which path runs depends on the
     * stored bottom ad height, with 250 as the threshold.
     */
    inner class ButtonClickListener(view: View) : View.OnClickListener {

        /**
         * Every caller passes the layout itself, so this finds the background layer inside it.
         */
        private val backgroundActionLayout: View = view.findViewById(R.id.avt_cp_base_view_background_action_layer)

        override fun onClick(view: View) {

            backgroundActionLayout.visible()

            if (AppDataStore.Bottom.adHeight < 250) {
                this@CashButtonLayout.setOnClickListener(null)
                this@CashButtonLayout.requestAD {
                    this@CashButtonLayout.setOnClickListener(ButtonClickListener(this@CashButtonLayout))
                    backgroundActionLayout.invisible()
                    this@CashButtonLayout.actionCashButton()
                }
                // Hides the background layer after 60,000 ms even if the ad never calls back.
                this@CashButtonLayout.postDelayed({ backgroundActionLayout.invisible() }, (1000 * 60).toLong())
            } else {
                this@CashButtonLayout.setOnClickListener(null)
                this@CashButtonLayout.requestTransform {
                    backgroundActionLayout.invisible()
                    this@CashButtonLayout.setOnClickListener(ButtonClickListener(this@CashButtonLayout))
                    this@CashButtonLayout.actionCashButton()
                }
            }
        }
    }

    private fun requestAD(finish: () -> Unit) {
        binding.avtCpBaseMediationBanner.requestAD { finish() }
    }

    private fun requestTransform(onFinish: () -> Unit) {
        coinFlyAnimator.requestTransformLaunch { onFinish() }
    }

    /**
     * Bridge object given to helpers such as CoinFlyAnimator; its members read and change this
     * layout's binding, state and requester.
     */
    val cashButtonLayoutListener: CashButtonLayoutListener = object : CashButtonLayoutListener {

        override fun getInspectionInstance(): CashButtonLayout = this@CashButtonLayout

        override fun getBottomSheetExpandedHandler(): (Boolean) -> Unit = this@CashButtonLayout.BottomSheetExpandedHandler()

        override fun getCashAcquireHandler(popPermissionStateChange: (Int) -> Unit): (Int) -> Unit =
            this@CashButtonLayout.CashAcquireHandler(popPermissionStateChange)

        override fun getCashPopPermissionDialog(): (() -> Unit)? = this@CashButtonLayout.cashPopPermissionDialog?.let { null }

        // Dismisses any current dialog before storing the new one, so at most one is tracked.
        override fun setCashPopPermissionDialog(dialog: CashPopPermissionDialog?) {
            this@CashButtonLayout.cashPopPermissionDialog?.dismiss()
            this@CashButtonLayout.cashPopPermissionDialog = dialog
        }

        override fun createVerifyPhoneNumberStarter(): () -> Unit = this@CashButtonLayout.VerifyPhoneNumberStarter()

        override fun createPopupAdsRequester(): (Int) -> Unit = this@CashButtonLayout.PopupAdsRequester()

        override fun getClearPermissionDialog(): () -> Unit = this@CashButtonLayout.ClearPermissionDialog()

        override fun setTextViewAttendance(count: Int) {
            this@CashButtonLayout.binding.avtCpBaseTextviewCashPoint.text = "$count"
        }

        override fun setTextViewAttendance(count: String) {
            this@CashButtonLayout.binding.avtCpBaseTextviewCashPoint.text = count
        }

        override fun uiView(): AvtCpBaseCashButtonLayoutBinding = this@CashButtonLayout.binding

        override fun inflate(@LayoutRes id: Int): View? = this@CashButtonLayout.inflate(id)

        override fun getParent(): ViewGroup? {
            // The safe cast returns null when the layout is detached or its parent is not a
            // ViewGroup.
            val parent: ViewGroup? = this@CashButtonLayout.parent as? ViewGroup
            return parent
        }

        override fun setIndicator(size: Int, color: Int) {
            coinFlyAnimator.setIndicator(size, color)
        }

        override fun getImageViewTarget(): ImageView = this@CashButtonLayout.binding.avtCpBaseImageviewButton

        // The custom button event is sent only after the transform animation finishes.
        override fun coinFlyLayoutTransformRequest() = this@CashButtonLayout.requestTransform { this@CashButtonLayout.sendCustomButtonEvent() }

        // When not expanded and the linear banner is hidden, it fills the banner with point
        // material. The ad, transform and Skipper step run only when expanded and in inspection.
        // The cast holds because this view's context is the activity given to the constructor.
        override fun audioAndAnimationButton() {
            if (cashButtonLayoutListener.isExpanded() == false) {
                if (this@CashButtonLayout.binding.avtCpBaseLinearBanner.isViewVisible() == false) {
                    this@CashButtonLayout.binding.avtCpBaseLinearBanner.itemViewMaterial(
                        CPBannerFactory(activity, Skipper.CorePlatform.Point)
                    )
                }
            }
            if (this.isExpanded() && this@CashButtonLayout.cashInspection) {
                requestAD {
                    this@CashButtonLayout.requestTransform {
                        this@CashButtonLayout.sendCustomButtonEvent()
                        if (this.isExpanded() == false) {
                            Skipper.process(this.getInspectionInstance().context as Activity, Skipper.CorePlatform.Point)
                        }
                    }
                }
            }
        }

        override fun cashWalkCheckerListener(isCashWalk: Boolean, stepCount: Int, checkTime: String, permissionError: Boolean) {
            CashWalkChecker.check(activity, CashWalkCheckerListener(activity, this@CashButtonLayout), isCashWalk, stepCount, checkTime, permissionError)
        }

        override fun isExpanded() = this@CashButtonLayout.clickState == State.EXPANDED

        // Runs after a cash balance request: it refreshes the guide tip, then reports awardCash
        // through the offerwall helper.
        override fun whenFinishRequestCashBalance(awardCash: Int) {
            this@CashButtonLayout.requestGuidePopup()
            PopupDialogHelper.offerWallUserNotFoundCash(activity, awardCash = awardCash)
        }

        // initSynchronization runs even in inspection, and everything after it is skipped there.
        // Otherwise it sets the click listener by needButtonAction, and at this point
        // cashInspection is false, so the cash point is shown. It then resets the background
        // layer, creates or initializes the animator, resumes the banner, and uses the drawable as
        // the container background only when it is not null.
        override fun setStyleConfig(drawable: Drawable?) {
            CashButtonConfig.initSynchronization()
            if (cashInspection) {
                return
            }
            if (needButtonAction) {
                this@CashButtonLayout.setOnClickListener(ButtonClickListener(this@CashButtonLayout))
            } else {
                this@CashButtonLayout.setOnClickListener(null)
            }
            this@CashButtonLayout.changeCashPointVisibility(!cashInspection)
            binding.avtCpBaseViewBackgroundActionLayer.setTransparent()

            coinFlyAnimator.initCashButton()
            binding.avtCpBaseLinearBanner.onResume()

            drawable?.let { binding.avtCpBaseFrameImageButtonContainer.background = it }
        }

        override fun synchronization(Case: ((Int) -> Unit) -> Unit) {
            this@CashButtonLayout.requestCallOnSynchronization()
        }

        override fun requestGuidePopup() = this@CashButtonLayout.requestGuidePopup()

        override fun initPopupAdsView() {
            binding.avtCpBasePopupAdsView.initPopupAdsView()
        }

        override fun isViewInstance(view: View): Boolean {
            return GlassCoreView::class.internalCast(view.context)?.compoundPlatform == GlassMaterial.CompoundPlatform.Configuration
        }

        override fun isButtonExpanded(): Boolean {
            return this@CashButtonLayout.clickState == State.EXPANDED
        }

        // Clicks the clickable layer, not this layout, so ButtonClickListener on the layout is not
        // triggered by this.
        override fun itemViewClick() {
            this@CashButtonLayout.binding.avtCpBaseViewClickableLayer.performClick()
        }

        // Once set to COLLAPSED, later expansions no longer start a cash acquire, and isExpanded
        // stays false.
        override fun dismissBottomCallback() {
            binding.avtCpBaseLinearBanner.onPause()
            this@CashButtonLayout.clickState = State.COLLAPSED
        }

        override fun getCashEarnedRequester(): CashEarnedRequester = this@CashButtonLayout.cashEarnedRequester

        // Dismisses popup ads and pauses the banner, matching the onResume calls made on expansion
        // and in setStyleConfig.
        override fun onPause() {
            this@CashButtonLayout.binding.avtCpBasePopupAdsView.dismiss()
            this@CashButtonLayout.binding.avtCpBaseLinearBanner.onPause()
        }
    }

    // runs after all properties above are initialized
    init {
        // No caller can set cashInspection before construction ends, so this always passes false.
        initializeCashButton(cashInspection)
    }
}
