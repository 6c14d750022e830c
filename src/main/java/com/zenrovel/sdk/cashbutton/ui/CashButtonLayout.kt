/*
 * Hosts a floating cash button and a bottom-sheet dashboard on top of an Activity's content view.
 * The companion init overloads store the start options, make sure the SDK config is initialized,
 * check Google Play services and run a login flow; the login outcome decides whether a layout is
 * built and with which login-verify flag. The constructor attaches the layout to a shared
 * container, wires the bottom sheet, tabs, dashboard and buttons, registers a broadcast receiver
 * and hands lifecycle hooks to CashButtonConfig. After that, button taps, bottom-sheet state
 * changes and broadcast actions all act on the same state: the sheet's expanded or hidden state,
 * the overlay button, the bubble tips and the dialog fields that are dismissed on destroy.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonBackPressedListener
import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.common.AgeVerifyHelper
import com.zenrovel.sdk.cashbutton.core.common.AttendanceMissionHelper
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.LandingHelper
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.NotifyHelper
import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.CashUpBoxType
import com.zenrovel.sdk.cashbutton.core.entity.base.DashboardItemType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.WindowStyleParcel
import com.zenrovel.sdk.cashbutton.core.extension.compoundDrawablesWithIntrinsicBounds
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.platform.ExceptionTraceHandler
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonInspectionView
import com.zenrovel.sdk.cashbutton.core.widget.CashButtonView
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.IBottomTabCallback
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.IDashboardCallback
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.CashPopPermissionDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.PopPopBoxGuidePopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.UnauthenticatedPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.tooltip.DashBoardBubbleTips
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCashbuttonRootBinding
import com.zenrovel.sdk.cashbutton.ui.account.register.AccountRegisterActivity
import com.zenrovel.sdk.cashbutton.ui.account.verify.VerifyPhoneNumberActivity
import com.zenrovel.sdk.cashbutton.ui.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.history.CashHistoryListActivity
import com.zenrovel.sdk.cashbutton.ui.invite.InviteFriendMainActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.profile.ProfileActivity
import com.zenrovel.sdk.cashbutton.ui.purchase.PurchaseMainActivity
import com.zenrovel.sdk.cashbutton.ui.roulette.RouletteListActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.core.content.ContextCompat
import org.joda.time.DateTime

/**
 * The constructor is private, so only the companion's FlowCallback creates instances.
 * isLoginVerify is copied into CashButtonConfig during init, and sendCustomButtonEvent later reads
 * it there to decide whether a custom button is shown a balance.
 */
class CashButtonLayout private constructor(
    private val activity: Activity,
    private val isLoginVerify: Boolean = true
) : BaseFrameLayout<AvtcbLyCashbuttonRootBinding>(activity, null) {

    private val loadingDialog = LoadingDialog(activity)
    /**
     * The dialog fields are nullable and are replaced with a new instance each time one is opened.
     * Keeping the latest instance lets the resume and destroy hooks reach whichever dialogs have
     * been opened.
     */
    private var cashPopPermissionDialog: CashPopPermissionDialog? = null
    private var notificationSettingPopupDialog: NotificationSettingPopupDialog? = null
    private var cashBoxGuidePopupDialog: CashBoxGuidePopupDialog? = null
    private var popPopBoxGuidePopupDialog: PopPopBoxGuidePopupDialog? = null

    /**
     * Built in init from the fly-coin views. actionCashAcquire reads intervalIsOver from it and
     * ignores a tap while that interval has not passed.
     */
    private val coinFlyAnimator: CoinFlyAnimator
    /**
     * Every open and close decision in this class reads or writes this behavior: dockState, the
     * private state property, the click handlers, the back handling and the broadcast handlers.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    private var clickState = State.HIDDEN
    /**
     * Registered in init and also handed to ActivityEventCallbacks as mainFlower.
     */
    private val flower: BroadcastReceiver

    /**
     * Set only through setCustomCashButton when custom buttons are enabled, and cleared in the
     * destroy hook. initializeCashButton acts on a custom button only while this field is
     * non-null.
     */
    private var customCashButtonView: View? = null
    /**
     * Receives the text built by sendCustomButtonEvent. That text is a balance, a fixed inspection
     * label or "-".
     */
    private var coinBalanceListener: ((balance: String) -> Unit)? = null
    /**
     * Stored only when the app setting allows exchange. It is invoked with the current exchange
     * transaction ID when an exchange-request broadcast arrives.
     */
    private var exchangeListener: ((transactionId: String) -> Unit)? = null

    /**
     * The steps run in an order where later steps read earlier results. The view is attached
     * before any binding-based setup, and the bottom sheet behavior is built before the click
     * handlers and synchronization that read its state.
     */
    init {
        // Writes the flag to global config, so the value from the most recently built layout is
        // the one every reader sees.
        CashButtonConfig.isLoginVerify = isLoginVerify
        AppConstants.Setting.Snooze.period
        // Replaces the process-wide uncaught exception handler with an ExceptionTraceHandler and
        // then asks that handler to request a trace.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionTraceHandler())
        ExceptionTraceHandler.requestExceptionTrace()
        FlowEventDispatcher.allowDispatcher()
        // android.R.id.content is the Activity's content frame. If it cannot be found, the
        // constructor throws and no layout is built.
        val rootView =
            activity.findViewById<ViewGroup>(android.R.id.content) ?: throw Exception("not support ui")
        // reuse the sdk container when it already exists, otherwise attach a new one to the content view
        val sdkRootView = rootView.findViewById<FrameLayout>(R.id.zenrovel_cashbutton_sdk_container)
        if (sdkRootView == null) {
            rootView.addView(FrameLayout(activity).apply {
                id = R.id.zenrovel_cashbutton_sdk_container
                // MATCH_PARENT on both axes makes the container, and so the overlay and the sheet,
                // span the whole content area.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                addView(this@CashButtonLayout)
            })
        } else {
            // Clearing the existing container first means a second layout for the same Activity
            // replaces the earlier one instead of stacking on top of it.
            sdkRootView.removeAllViews()
            sdkRootView.addView(this@CashButtonLayout)
        }
        // The animator gets the fly-coin text and image views together with the cash button view's
        // coin view.
        this.coinFlyAnimator =
            CoinFlyAnimator(activity, binding.avtCpBaseTvFlyCoin, binding.avtCpBaseIvFlyCoin, binding.avtCpBaseCashButtonView.getCashButtonCoin())

        // The ad networks are initialized here and uninitialized in the destroy hook that
        // registerActivityEventCallbacks installs.
        ADNetworkInitializer.initialize(context)
        this.flower = MainFlower()
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        // The Flower filter selects the actions that MainFlower.onReceive switches on.
        ContextCompat.registerReceiver(activity, this.flower, Flower.makeFlowerFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)

        // The sheet starts hidden. BehaviorBottomSheet then reacts to every state change and slide
        // from this point on.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.avtCpBaseLyBaseContainer).apply {
            this.state = BottomSheetBehavior.STATE_HIDDEN
            this.addBottomSheetCallback(BehaviorBottomSheet())
        }
        // Each bottom tab selection opens MainActivity on that tab; see CallbackBottomTab.
        binding.avtCpBaseBottomTabMenuView.setCallback(activity, CallbackBottomTab())

        binding.avtCpBaseLyDashboardContainer.setCallbackDashboard(CallbackDashboard())
        // Tapping the balance area opens the cash history list.
        binding.avtCpBaseLyBalance.setOnClickListener {
            CashHistoryListActivity.start(activity)
        }

        // The dock arrow goes through the private state setter, which only asks the behavior to
        // hide. The follow-up work happens in BehaviorBottomSheet.onStateChanged.
        binding.avtCpBaseAcsIvDockDownArrow.setOnClickListener {
            this.state = State.HIDDEN
        }
        // The embedded cash button view and the overlay button share actionCashButton. That method
        // opens a hidden sheet and tries to acquire cash when the sheet is already expanded.
        binding.avtCpBaseCashButtonView.setOnClickListener {
            this.actionCashButton()
        }
        binding.avtCpBaseOverlayButton.setOnClickListener {
            this.actionCashButton()
        }
        // When the inspection view is dismissed, the overlay button is shown again. On
        // synchronization, data is re-synced with the inspection start flag, which is passed on to
        // initializeCashButton.
        binding.avtCpBaseInspectionView.setEventCallback(object : CashButtonInspectionView.CashButtonInspectionViewCallback {
            override fun onDismiss() {
                super.onDismiss()
                binding.avtCpBaseOverlayButton.show()
            }

            override fun onSynchronization(isInspectionStart: Boolean) {
                super.onSynchronization(isInspectionStart)
                LogTracer.i { "*SDK* CashButtonLayout:constructor onSynchronize!!" }
                synchronization(isInspectionStart)
            }
        })
        // This is the first data sync. The same sync runs again later from the inspection view and
        // from the withdraw, sign-up and inspection broadcasts.
        this.synchronization()
        this.bindViewClickEvent()
        this.registerCashNotifyService()
        this.initializeNotificationBar()
        this.registerActivityEventCallbacks()
        // The landing-flag check is also requested again on every resume.
        Flower.requestServiceCheckLandingFlags()
        ZenviTecBenefitHelper.init(context)
        // Shows a long toast only when the config marks the app as a developer build.
        if (CashButtonConfig.appDeveloper) {
            activity.showToast("이거슨~ 테스트 디바이스 SDK !!!", Toast.LENGTH_LONG)
        }
    }

    /**
     * Reports whether the overlay button is showing, not whether the dashboard is open.
     */
    val cashButtonVisibility: Boolean
        get() {
            return binding.avtCpBaseOverlayButton.isShow
        }

    /**
     * Reads true only for STATE_EXPANDED; collapsed, dragging and settling states all read false.
     * The setter maps true to expanded and false to hidden.
     */
    var dockState: Boolean
        get() {
            return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
        }
        set(open) {
            if (open) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (!open) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }

    // maps the bottom sheet state onto the dashboard state
    private var state: State
        get() = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) State.EXPANDED else State.HIDDEN
        set(value) {
            // Any behavior state other than EXPANDED, including dragging or settling, reads as
            // HIDDEN. Writing either value only requests the change; the side effects run in
            // BehaviorBottomSheet.onStateChanged.
            when (value) {
                State.HIDDEN -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                State.EXPANDED -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    companion object {
        /**
         * Turns the login outcome into the caller's result, and every branch calls onSuccess
         * exactly once. Success and INSPECTION build a layout with isLoginVerify true. ERROR and
         * FORBIDDEN build one with false. UNAUTHENTICATED shows a dialog and reports null.
         */
        private class FlowCallback(
            private val cashButtonCallback: ICashButtonCallback,
            private val activity: Activity
        ) : FlowLogin.IFlowCallback {

            override fun onFailure(failureType: FlowLogin.FlowLoginFailureType) {

                LogTracer.e { "requestLoginFlow -> onFailure -> $failureType" }
                when (failureType) {
                    FlowLogin.FlowLoginFailureType.INSPECTION -> {
                        // Uses the default isLoginVerify of true.
                        cashButtonCallback.onSuccess(CashButtonLayout(activity))
                    }
                    FlowLogin.FlowLoginFailureType.ERROR -> {
                        cashButtonCallback.onSuccess(CashButtonLayout(activity, false))
                    }
                    // A forbidden account still gets a layout, but only after a snackbar message
                    // is shown. Because isLoginVerify is false, a custom button receives "-"
                    // instead of a balance.
                    FlowLogin.FlowLoginFailureType.FORBIDDEN -> {
                        activity.showSnackBar(R.string.zenrovel_string_account_forbidden_message, 1)
                        cashButtonCallback.onSuccess(CashButtonLayout(activity, false))
                    }
                    // The caller's onSuccess receives null here, so callers must handle a missing
                    // layout.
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
         * Each shorter overload fills the missing arguments and ends in the five-argument version.
         * useOverlayButton defaults to true, and each unspecified position is passed as -999.0f.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun init(activity: Activity, callback: ICashButtonCallback) {
            this.init(activity, callback, true, -999.0f, -999.0f)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun init(activity: Activity, callback: ICashButtonCallback, useOverlayButton: Boolean) {
            this.init(activity, callback, useOverlayButton, -999.0f, -999.0f)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun init(activity: Activity, callback: ICashButtonCallback, useOverlayButton: Boolean, startPositionX: Float) {
            this.init(activity, callback, useOverlayButton, startPositionX, -999.0f)
        }

        /**
         * The five-argument entry point. It never throws by itself, but the constructor it
         * eventually reaches can throw when the content frame is missing.
         */
        @JvmStatic
        @Throws(Exception::class)
        fun init(activity: Activity, callback: ICashButtonCallback, useOverlayButton: Boolean, startPositionX: Float, startPositionY: Float) {
            LogTracer.i { "*SDK* CashButton init called()" }
            // If the host has not initialized the config, it is initialized here from the
            // Activity's Application, and an error banner is written to the log instead of
            // failing.
            if (CashButtonConfig.isInitialized == false) {
                val application = activity.application
                CashButtonConfig.initializer(application = application)
                LogTracer.i { "*SDK* CashButton init - CashButtonConfig.initializer ()" }
                Log.e("CashButton", "****************************CashButton*************************************")
                Log.e("CashButton", "* CashButtonConfig is not initialized in your Application!!!!!!!!!!!!!!!!!!!")
                Log.e("CashButton", "* Please reference to https://docs.example/cashbutton/android/android-sdk/")
                Log.e("CashButton", "****************************CashButton*************************************")
            }
            // The position and overlay options are stored before any availability check, so they
            // are set even when no layout ends up being built.
            AppConstants.Setting.CashButton.startPositionX = startPositionX
            AppConstants.Setting.CashButton.startPositionY = startPositionY
            AppConstants.Setting.CashButton.useOverlayButton = useOverlayButton
            // When the cash button status is off, the callback gets null at once. When it is on,
            // only a Play services result of SUCCESS goes on; for any other result, neither the
            // login flow nor the callback runs in this method.
            if (CashButtonConfig.cashButtonStatus) {
                val googleAvailability = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity)
                if (googleAvailability == ConnectionResult.SUCCESS) {
                    // The login flow starts only after the app-start synchronization calls back.
                    AppDataStore.appStartSynchronization { requestLoginFlow(activity, callback) }
                }
                LogTracer.i { "*SDK* CashButton init end <<<<<<<<<< callback - googleAvailability($googleAvailability) " }
            } else {
                callback.onSuccess(null)
                LogTracer.i { "*SDK* CashButton init end <<<<<<<<<< callback - not usable" }
            }
        }

        private fun requestLoginFlow(activity: Activity, callback: ICashButtonCallback) {
            // The login result decides isLoginVerify, which decides whether the custom button gets
            // a balance or "-"; an unauthenticated account gets no layout.
            FlowLogin(FlowCallback(callback, activity)).requestFlow()
        }
    }

    /**
     * The only two values the private state property produces or accepts.
     */
    enum class State {
        EXPANDED, HIDDEN
    }

    /**
     * The nickname and background-layer clicks are debounced. The box buttons are wired through
     * their own action hooks.
     */
    private fun bindViewClickEvent() {
        binding.avtCpBaseTvNickname.setOnClickWithDebounce {
            this.actionNickname()
        }
        // Tapping the dimmed layer behind the sheet hides the sheet. That layer is visible only
        // while the sheet is expanded.
        binding.avtCpBaseViewBackgroundActionLayer.setOnClickWithDebounce {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
        binding.avtCpBaseTicketButton.action {
            this.startRouletteListActivity()
        }
        // The cash-box tip is dismissed first. If notifications are enabled, the notify service is
        // started only when the notification bar is allowed. If they are disabled, a snackbar asks
        // the user to turn them on. In every case the guide dialog opens, and its callback opens
        // the notification setting dialog.
        binding.avtCpBaseCashBoxButton.action {
            binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.CASH_BOX)
            val isNotifyEnabled = NotifyHelper.checkNotificationsEnabled(activity)
            val isAllowPush = PrefRepository.Account.allowNotificationBar
            when {
                isNotifyEnabled -> {
                    if (isAllowPush) registerCashNotifyService()
                }
                else -> {
                    activity.showSnackBar(R.string.zenrovel_string_cash_box_toast_turn_on_notify_service)
                }
            }
            this.cashBoxGuidePopupDialog = CashBoxGuidePopupDialog(activity) {
                this.notificationSettingPopupDialog = NotificationSettingPopupDialog(activity)
                this.notificationSettingPopupDialog?.show()
            }
            this.cashBoxGuidePopupDialog?.show()
        }
        // The permission dialog opens only when the cash-pop bar is allowed but overlay permission
        // is missing. Example: allowed=true and no permission gives the permission dialog.
        // allowed=false gives the tip dismissal and the guide dialog, whatever the permission
        // state.
        binding.avtCpBasePoppopBoxButton.action {
            if (PrefRepository.Account.allowCashPopNotificationBar && ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(activity) == false) {
                this@CashButtonLayout.cashPopPermissionDialog = CashPopPermissionDialog(activity)
                this@CashButtonLayout.cashPopPermissionDialog?.show()
            } else {
                binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.POP_BOX)
                this@CashButtonLayout.popPopBoxGuidePopupDialog = PopPopBoxGuidePopupDialog(activity)
                this@CashButtonLayout.popPopBoxGuidePopupDialog?.show()
            }
        }
        // Dismisses the attendance tip and opens MainActivity with an offerwall parcel whose
        // second argument is true.
        binding.avtCpBaseAttendanceBoxButton.action {
            binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.ATTENDANCE)
            val parcel = MainParcel.createWithOfferwall(CallbackDashboard().itemCode, true)
            MainActivity.start(activity, parcel)
        }
    }

    /**
     * Routes dashboard item selections to their activities and remembers the last selected code in
     * itemCode.
     */
    private inner class CallbackDashboard : IDashboardCallback {
        var itemCode: String = ""

        override fun onLoaded() {
        }

        override fun onSelected(itemType: DashboardItemType, code: String) {
            this.itemCode = code
            // Every use-cash screen gets a UseCashParcel with false and the selected code. Item
            // types not listed fall into the empty else branch and do nothing.
            when (itemType) {
                DashboardItemType.PICK -> PickMainActivity.start(activity, UseCashParcel(false, this.itemCode))
                DashboardItemType.PURCHASE -> PurchaseMainActivity.start(activity, UseCashParcel(false, this.itemCode))
                DashboardItemType.DEFAULT_OFFERWALL, DashboardItemType.OFFERWALL -> {
                    // The offerwall code is removed from the stored dashboard offerwalls before
                    // MainActivity opens with that code.
                    PrefRepository.DashBoard.removeOfferWalls(code)
                    val parcel = MainParcel.createWithOfferwall(this.itemCode)
                    MainActivity.start(activity, parcel)
                }
                DashboardItemType.BANKING -> BankingMainActivity.start(activity, UseCashParcel(false, this.itemCode))
                DashboardItemType.EXCHANGE -> ExchangeMainActivity.start(activity, UseCashParcel(false, this.itemCode))
                DashboardItemType.DEFAULT_FRIEND_INVITE -> InviteFriendMainActivity.start(activity)
                else -> {}
            }
        }
    }

    /**
     * Dismisses both the top and the bottom dashboard tips. It runs on every sheet state change
     * and slide, and on the hide and dismiss actions.
     */
    private fun closeBubbleTips() {
        binding.avtCpBaseDashboardBubbletips.dismiss()
        binding.avtCpBaseDashboardBottomBubbletips.dismiss()
    }

    /**
     * Dismisses the attendance guide and the cash tip, then waits for the inspection view's error
     * check. Both button views are refreshed whatever the check returns. On an inspection error
     * only a log line follows. A non-guest account with an unverified phone number is sent to
     * verification, and the overlay is shown again.
     */
    private fun actionCashButton() {
        LogTracer.i { "*SDK* CashButtonLayout::actionCashButton called()" }
        AttendanceMissionHelper.dismissGuidePopup(this)
        binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.CASH)
        binding.avtCpBaseInspectionView.hasErrorCaseCheck { inspectionError ->
            binding.avtCpBaseCashButtonView.updateButtonState()
            binding.avtCpBaseOverlayButton.findViewById<CashButtonView>(R.id.avt_cp_base_overlay_cashButtonView).updateButtonState()
            if (inspectionError) {
                LogTracer.i { "*SDK* CashButtonLayout:actionCashButton inspectionError($inspectionError) !!!" }
            } else {
                if (PrefRepository.Account.providerType != UserProviderType.GUEST && PrefRepository.Account.phoneNumberVerified == false) {
                    VerifyPhoneNumberActivity.start(activity)
                    binding.avtCpBaseOverlayButton.show()
                } else {
                    // Only the hidden and expanded states act. A tap during collapsed, dragging or
                    // settling states does nothing.
                    when (bottomSheetBehavior.state) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                            // The cash-up button visibility is chosen before expanding, so it is
                            // already set when the sheet opens.
                            setCashUpButton()
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            binding.avtCpBaseOverlayButton.hide()
                            val dashBoard = PrefRepository.DashBoard
                            // firstShowDay is recorded once, on the first opening, as the current
                            // time in Joda's default ISO-8601 text. Later openings leave it
                            // unchanged.
                            if (dashBoard.firstShowDay.isEmpty()) {
                                dashBoard.firstShowDay = DateTime().toString()
                            }
                            clickState = State.HIDDEN
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            clickState = State.EXPANDED
                            this.actionCashAcquire { updateBalance() }
                        }
                    }
                }
            }
        }
    }

    /**
     * In private-DNS mode the popup ads view is shown and the linear banner is loaded instead of a
     * cash action, and the callback is never invoked. Otherwise the cash view must allow the
     * action and the coin animation interval must be over. The age check then gates cashAction,
     * whose coin value is passed to the callback.
     */
    private fun actionCashAcquire(callback: ((coin: Int) -> Unit)) {
        if (AppConstants.Setting.Advertise.usePrivateDns) {
            LogTracer.i { "*SDK* CashButtonLayout: private-dns" }
            binding.avtCpBasePopupAdsView.show()
            binding.avtCpBaseLinearBanner.load()
        } else {
            if (binding.avtCpBaseCashButtonView.allowAction) {
                if (!this.coinFlyAnimator.intervalIsOver) {
                    return
                }
                AgeVerifyHelper.ageVerify(activity, AgeVerifyHelper.Position.CASH_BUTTON) {
                    binding.avtCpBaseCashButtonView.cashAction(activity) { coin -> callback(coin) }
                }
            }
        }
    }

    /**
     * Returns true when the sheet is already hidden. For any other state it requests hiding and
     * returns false, so a first call closes the sheet and a second call reports it as dismissed.
     */
    fun dismissed(): Boolean {
        return if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            true
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            false
        }
    }

    /**
     * Each layer is checked from the top down. Visible dashboard tips are dismissed without
     * calling the callback at all. An attendance guide, visible popup ads or an expanded sheet
     * each lead to onBackPressed(false), and the sheet is hidden in the last case. true is passed
     * only when none of these layers is open.
     */
    fun onBackPressed(callback: ICashButtonBackPressedListener) {
        if (binding.avtCpBaseDashboardBubbletips.visibility == View.VISIBLE) {
            binding.avtCpBaseDashboardBubbletips.dismiss()
            return
        }
        if (AttendanceMissionHelper.dismissGuidePopup(this)) {
            callback.onBackPressed(false)
            return
        }
        if (binding.avtCpBasePopupAdsView.visibility == View.VISIBLE) {
            callback.onBackPressed(false)
            return
        }
        if (this.state == State.EXPANDED) {
            this.state = State.HIDDEN
            callback.onBackPressed(false)
            return
        }
        callback.onBackPressed(true)
    }

    /**
     * Does nothing once the Activity is finishing. Guests get the start label and recovery
     * accounts get their nickname, both with a right arrow. Other provider types keep the current
     * text. Any exception is logged and not rethrown.
     */
    private fun bindNickname() {
        if (activity.isFinishing) {
            return
        }
        try {
            val account = PrefRepository.Account
            when (account.providerType) {
                UserProviderType.GUEST -> {
                    binding.avtCpBaseTvNickname.text = context.getString(R.string.zenrovel_string_account_start)
                    binding.avtCpBaseTvNickname.compoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.avtcb_vd_arrow_right_empress_3x6, 0)
                }
                UserProviderType.RECOVERY -> {
                    binding.avtCpBaseTvNickname.text = account.nickname
                    binding.avtCpBaseTvNickname.compoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.avtcb_vd_arrow_right_empress_3x6, 0)
                }
                else -> {}
            }
            // Only developer builds get a group suffix. Example: a guest in group "A" shows the
            // start label followed by ":A". Other builds append an empty string.
            val userInfo = when (CashButtonConfig.appDeveloper) {
                true -> ":${account.userGroupName}"
                false -> ""
            }
            binding.avtCpBaseTvNickname.append(userInfo)
        } catch (e: Exception) {
            LogTracer.e { "NPE :: CashButtonLayout.bindNickname() : ${e.message}" }
        }
    }

    /**
     * A guest opens registration without finishing the current Activity. A recovery account opens
     * the profile in popup window style. Other provider types do nothing.
     */
    private fun actionNickname() {
        when (PrefRepository.Account.providerType) {
            UserProviderType.GUEST -> AccountRegisterActivity.start(activity, finishActivity = false)
            UserProviderType.RECOVERY -> ProfileActivity.start(activity, WindowStyleParcel(WindowStyleType.POPUP))
            else -> {}
        }
    }

    /**
     * Starts the notify service only when the cash button status is on and the notification bar is
     * allowed. On Android 8.0 and later it uses startForegroundService, which requires the service
     * to call startForeground soon after it starts.
     */
    private fun registerCashNotifyService() {
        if (CashButtonConfig.cashButtonStatus && PrefRepository.Account.allowNotificationBar) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> activity.startForegroundService(Intent(context, CashNotifyService::class.java))
                else -> activity.startService(Intent(context, CashNotifyService::class.java))
            }
        }
    }

    /**
     * Installs the lifecycle hooks as a single global in CashButtonConfig. A later layout
     * overwrites them, and the destroy hook sets them back to null.
     */
    private fun registerActivityEventCallbacks() {
        val activityEventCallbacks = ActivityEventCallbacks(
            activity = activity,
            popupADsView = binding.avtCpBasePopupAdsView,
            mediationBanner = binding.avtCpBaseMediationBanner,
            bottomTabMenuView = binding.avtCpBaseBottomTabMenuView,
            mainFlower = this.flower,
            cashLayoutResume = {
                try {
                    // The steps in this resume block share one try. A failing step is logged and
                    // skips the remaining steps; it is not rethrown.
                    Flower.requestServiceCheckLandingFlags()
                    if (binding.avtCpBasePopupAdsView.visibility == View.VISIBLE) {
                        // A popup ads view that is still visible on resume is hidden after 500 ms
                        // instead of immediately.
                        binding.avtCpBasePopupAdsView.postDelayed({
                            binding.avtCpBasePopupAdsView.hide()
                        }, 500L)
                    }
                    // A mediation ad is requested again only if the sheet is still expanded.
                    // Hiding the sheet releases that banner.
                    if (this.bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        binding.avtCpBaseMediationBanner.requestAD()
                    }
                    // The permission dialog receives a dismiss action for itself to run from its
                    // own onResume.
                    this.cashPopPermissionDialog?.onResume { this.cashPopPermissionDialog?.dismiss() }
                    binding.avtCpBaseLyDashboardContainer.onResume()
                    this.popPopBoxGuidePopupDialog?.onResume()
                    binding.avtCpBaseOverlayButton.onResume()
                    // Re-sends the balance text so a custom button reflects changes made while the
                    // Activity was in the background.
                    this@CashButtonLayout.sendCustomButtonEvent()
                } catch (e: Exception) {
                    LogTracer.e { "CashButtonLayout.cashLayoutResume : ${e.message}" }
                }
            },
            cashLayoutPause = {
                binding.avtCpBaseOverlayButton.onPause()
            },
            cashLayoutDestroy = {
                try {
                    // Dismisses every dialog that was opened, releases both banners, uninitializes
                    // the ad networks and clears the global hooks. It also drops the custom button
                    // and balance listener references. A failure is logged and skips the remaining
                    // steps.
                    this.cashBoxGuidePopupDialog?.dismiss()
                    this.cashPopPermissionDialog?.dismiss()
                    this.popPopBoxGuidePopupDialog?.dismiss()
                    this.notificationSettingPopupDialog?.dismiss()
                    binding.avtCpBaseLinearBanner.release()
                    binding.avtCpBaseMediationBanner.release()
                    ADNetworkInitializer.unInitialize(activity)
                    CashButtonConfig.activityEventCallbacks = null
                    this.coinBalanceListener = null
                    this.customCashButtonView = null
                } catch (e: Exception) {
                    LogTracer.e { "CashButtonLayout.cashLayoutDestroy: ${e.message}" }
                }
            }
        )
        CashButtonConfig.activityEventCallbacks = activityEventCallbacks
    }

    /**
     * Shared by the ticket button and the ticket notification landing, so both dismiss the ticket
     * tip.
     */
    private fun startRouletteListActivity() {
        binding.avtCpBaseDashboardBubbletips.dismiss(DashBoardBubbleTips.TipStatus.TICKET)
        RouletteListActivity.start(activity)
    }

    /**
     * Requests a sync of each data store. The box syncs refresh their buttons when they call back.
     * The cash sync initializes the cash button only while the status is on, and passes
     * isInspectionStart through. The nickname is bound right away without waiting for any sync.
     */
    private fun synchronization(isInspectionStart: Boolean = false) {
        AppDataStore.TicketCondition.synchronization()
        AppDataStore.RvTicketCondition.synchronization()
        AppDataStore.Ticket.synchronization()
        AppDataStore.CashBox.synchronization { binding.avtCpBaseCashBoxButton.updateCashBoxAvailable() }
        AppDataStore.PopPopBox.synchronization { binding.avtCpBasePoppopBoxButton.updatePopPopBoxAvailable() }
        AppDataStore.AttendanceBox.synchronization { binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable() }
        AppDataStore.Coin.synchronization()
        AppDataStore.Cash.synchronization { _, _ ->
            if (CashButtonConfig.cashButtonStatus) {
                this.initializeCashButton(isInspectionStart)
            }
        }
        this.bindNickname()
    }

    /**
     * A pending attendance guide is shown first. Its callback re-enters this method, with
     * clickShow used as the inspection flag.
     */
    private fun initializeCashButton(isInspectionStart: Boolean = false) {
        if (AttendanceMissionHelper.hasGuidePopup) {
            AttendanceMissionHelper.showGuidePopup(parentView = this, activity = activity, customCashButtonView = customCashButtonView) { clickShow ->
                this.initializeCashButton(clickShow)
            }
        } else {
            // Custom-button mode never initializes the built-in overlay. Example: with custom mode
            // on and no view set yet, nothing happens. With a view set and isInspectionStart true,
            // the dashboard opens.
            if (CashButtonConfig.useCustomCashButton) {
                customCashButtonView?.let {
                    LogTracer.i { "*SDK* CashButtonLayout.initOverlayCashButton view isInspectionStart($isInspectionStart)" }
                    if (isInspectionStart) {
                        actionCashButton()
                    }
                }
                return
            }
            // The overlay acts after it initializes, and only while the sheet reads as hidden.
            // Inspection start opens the dashboard; otherwise the button is shown with its bubble
            // tips.
            binding.avtCpBaseOverlayButton.initialize(isInspectionStart) {
                if (this.state == State.HIDDEN) {
                    when (isInspectionStart) {
                        true -> actionCashButton()
                        else -> binding.avtCpBaseOverlayButton.showWithBubbleTips()
                    }
                }
            }
        }
    }

    /**
     * When the account already holds a notification-bar choice, the bar is only marked as
     * initialized. Otherwise the notify service is requested once with the configured default, and
     * the initialize flag keeps that request from repeating. The event is logged only when the bar
     * is allowed.
     */
    private fun initializeNotificationBar() {
        LogTracer.i { "*SDK* CashButtonLayout.initializeNotificationBar()" }
        val account = PrefRepository.Account
        if (account.hasAllowNotificationBar) {
            PrefRepository.NotificationBar.initialize = true
        } else {
            LogTracer.i { "*SDK* CashButtonLayout.initializeNotificationBar() - check" }
            PrefRepository.NotificationBar.also {
                if (it.initialize == false) {
                    CashNotifyService.requestNotifyService(activity = activity, request = AppConstants.Setting.NotificationBar.use)
                    it.initialize = true
                }
            }
        }
        LogTracer.i { "*SDK* CashButtonLayout.initializeNotificationBar() - request" }
        if (account.allowNotificationBar) {
            EventLogger.sendEvent(NotifyHelper::class.java)
        }
    }

    private inner class BehaviorBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Every state change, including intermediate ones, closes the tips and forwards newState
         * to the overlay button and the sheet popup before the expanded and hidden branches run.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            closeBubbleTips()
            binding.avtCpBaseOverlayButton.onStateChanged(newState)
            binding.avtCpBaseBottomSheetPopup.onStateChanged(newState)
            LogTracer.i { "*SDK* BehaviorBottomSheet.onStateChanged($newState)" }
            // Expanding shows the background action layer, loads the dashboard and its banners,
            // offers the notify guide, the attendance mission and the app popups, and runs the
            // tutorial check. Hiding removes the background action layer, pauses the linear banner
            // and releases the mediation banner.
            if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                binding.avtCpBaseViewBackgroundActionLayer.visibility = View.VISIBLE
                binding.avtCpBaseLyDashboardContainer.loadDashboard()
                binding.avtCpBaseLinearBanner.load()
                binding.avtCpBaseMediationBanner.requestAD()
                NotifyHelper.showGuidePopup(activity)
                AttendanceMissionHelper.action(activity)
                showDashBoardBubbleTips()
                PopupDialogHelper.requestPopups(activity)
                TutorialHelper.check(activity) { deviceInfoAgreementToast() }
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                LogTracer.i { "*SDK* BehaviorBottomSheet:onStateChanged() setState(BottomSheetBehavior.STATE_HIDDEN)" }
                binding.avtCpBaseViewBackgroundActionLayer.visibility = View.GONE
                binding.avtCpBaseLinearBanner.onPause()
                binding.avtCpBaseMediationBanner.release()
            }
        }

        /**
         * For a hideable sheet, slideOffset runs from -1 (hidden) up to 0 (collapsed), so the
         * background alpha is 1 plus the offset. Example: an offset of -0.25 gives alpha 0.75. A
         * NaN offset is treated as 0, giving alpha 1 and offsets of 0.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            closeBubbleTips()
            if (slideOffset.isNaN()) {
                binding.avtCpBaseViewBackgroundLayer.alpha = 1.0F
                binding.avtCpBaseMediationBanner.updateOffset(0.0f)
                binding.avtCpBaseBottomSheetPopup.updateOffset(0.0f)
            } else {
                binding.avtCpBaseViewBackgroundLayer.alpha = 1.0F + slideOffset
                binding.avtCpBaseMediationBanner.updateOffset(slideOffset)
                binding.avtCpBaseBottomSheetPopup.updateOffset(slideOffset)
            }
        }
    }

    /**
     * Opens MainActivity on the chosen tab and then resets the current tab to NONE, so no tab
     * stays selected in this layout.
     */
    private inner class CallbackBottomTab : IBottomTabCallback {
        override fun onSelected(selectTab: BottomTabMenuType) {
            this.selectedBottomMenu(selectTab)
        }

        private fun selectedBottomMenu(clickMenu: BottomTabMenuType) {
            MainActivity.start(activity, MainParcel.createWithTab(clickMenu))
            binding.avtCpBaseBottomTabMenuView.currentTab = BottomTabMenuType.NONE
        }
    }

    /**
     * A null intent or an unlisted action does nothing. Most branches post their work to the main
     * looper, so it runs after onReceive returns. The config-update and exchange-request branches
     * run inline.
     */
    private inner class MainFlower : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when (intent?.action) {
                // A config update hides the ads, the overlay and the sheet, stops the flow
                // dispatcher and stops the notify service, without clearing any accounts.
                Flower.ACTION_NAME_CONFIG_UPDATE -> {
                    binding.avtCpBasePopupAdsView.hide()
                    binding.avtCpBaseOverlayButton.hide()
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    FlowEventDispatcher.stop()
                    activity.stopService(Intent(activity, CashNotifyService::class.java))
                }
                Flower.ACTION_NAME_CASH_UPDATE -> {
                    // Refreshes the cash balance text and the dashboard balance.
                    Handler(Looper.getMainLooper()).post { this@CashButtonLayout.updateBalance() }
                }
                Flower.ACTION_NAME_TICKET_CONDITION, Flower.ACTION_NAME_RV_TICKET_CONDITION -> {
                    Handler(Looper.getMainLooper()).post { binding.avtCpBaseTicketButton.update() }
                }
                Flower.ACTION_NAME_PROFILE_UPDATE -> {
                    Handler(Looper.getMainLooper()).post {
                        this@CashButtonLayout.bindNickname()
                        binding.avtCpBaseLinearBanner.load()
                    }
                }
                Flower.ACTION_NAME_MENU_ON_MARK -> {
                    Handler(Looper.getMainLooper()).post { binding.avtCpBaseBottomTabMenuView.bindTabOnMark() }
                }
                Flower.ACTION_NAME_COIN_UPDATE -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBaseCashButtonView.requestRefresh()
                        binding.avtCpBaseOverlayButton.refresh()
                        binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable()
                        this@CashButtonLayout.showDashBoardBubbleTips()
                        this@CashButtonLayout.sendCustomButtonEvent()
                    }
                }
                Flower.ACTION_NAME_CASH_BUTTON_DISMISS -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBaseOverlayButton.hide()
                        this@CashButtonLayout.closeBubbleTips()
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
                Flower.ACTION_NAME_WITHDRAW -> {
                    Handler(Looper.getMainLooper()).post { this@CashButtonLayout.synchronization() }
                }
                Flower.ACTION_NAME_SIGN_UP -> {
                    Handler(Looper.getMainLooper()).post { this@CashButtonLayout.synchronization() }
                }
                // Does the same teardown as the forbidden action. In addition it hides the overlay
                // button and clears the stored accounts.
                Flower.ACTION_NAME_UNAUTHORIZED -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBasePopupAdsView.hide()
                        this@CashButtonLayout.closeBubbleTips()
                        binding.avtCpBaseOverlayButton.hide()
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        FlowEventDispatcher.stop()
                        PrefRepository.instance.clearAccounts()
                        activity.stopService(Intent(activity, CashNotifyService::class.java))
                    }
                }
                // Reads a BroadcastDataParcel stored under "parcel:broadcast". A missing bundle or
                // a missing parcel ends the work. Notification landings are handled here by their
                // detail string, and unlisted details are ignored. Every other landing type goes
                // to LandingHelper.
                Flower.ACTION_NAME_LANDING -> {
                    Handler(Looper.getMainLooper()).post {
                        val bundle = intent.extras ?: return@post
                        val parcel = bundle.getParcelable<BroadcastDataParcel>("parcel:broadcast")
                        if (parcel != null) {
                            if (parcel.landingType == AppLandingType.FROM_NOTIFICATION) {
                                when (parcel.landingDetail) {
                                    "Zenrovel.Notify.Action.Button.Aquire" -> {
                                        // Notification landings open the dashboard only when the
                                        // sheet is hidden. On an expanded sheet, actionCashButton
                                        // would try to acquire cash instead.
                                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                                            this@CashButtonLayout.actionCashButton()
                                        }
                                    }
                                    "Zenrovel.Notify.Action.Ticket" -> {
                                        // The roulette list opens first, and then the dashboard
                                        // opens behind it if the sheet was hidden.
                                        this@CashButtonLayout.startRouletteListActivity()
                                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                                            this@CashButtonLayout.actionCashButton()
                                        }
                                    }
                                    "Zenrovel.Notify.Action.CashBox.Not_Available" -> {
                                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                                            this@CashButtonLayout.actionCashButton()
                                        }
                                        // The snackbar appears only when the cash box is still not
                                        // available at the moment the landing is handled.
                                        if (AppDataStore.CashBox.isAvailable().not()) {
                                            activity.showSnackBar(R.string.zenrovel_string_cash_box_toast_is_not_available_info_message)
                                        }
                                    }
                                    "Zenrovel.Notify.Action.CashPop.Permission" -> {
                                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                                            this@CashButtonLayout.actionCashButton()
                                        }
                                        // The permission dialog opens whatever the current
                                        // permission state is, and it replaces any earlier
                                        // instance in the field.
                                        this@CashButtonLayout.cashPopPermissionDialog = CashPopPermissionDialog(activity)
                                        this@CashButtonLayout.cashPopPermissionDialog?.show()
                                    }
                                }
                            } else {
                                LandingHelper.executeLanding(activity, parcel.landingType, parcel.landingDetail)
                            }
                        }
                    }
                }
                Flower.ACTION_NAME_INSPECTION -> {
                    Handler(Looper.getMainLooper()).post {
                        // Re-syncs only when the config is not in an inspecting state.
                        if (CashButtonConfig.inspecting.not()) {
                            this@CashButtonLayout.synchronization()
                        }
                    }
                }
                Flower.ACTION_NAME_NOTIFY_TIPS -> {
                    Handler(Looper.getMainLooper()).post { binding.avtCpBaseOverlayButton.showServerBubbleTips() }
                }
                Flower.ACTION_NAME_NEED_PHONE_VERIFICATION -> {
                    Handler(Looper.getMainLooper()).post {
                        MessageDialogHelper.determine(activity, R.string.zenrovel_string_message_need_phone_verification, {
                            VerifyPhoneNumberActivity.start(activity)
                        }).show()
                    }
                }
                // The forbidden teardown leaves the overlay button as it is and keeps the stored
                // accounts.
                Flower.ACTION_NAME_FORBIDDEN -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBasePopupAdsView.hide()
                        this@CashButtonLayout.closeBubbleTips()
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        FlowEventDispatcher.stop()
                        activity.stopService(Intent(activity, CashNotifyService::class.java))
                    }
                }
                // The availability broadcasts refresh their button every time. The tips appear
                // only if the sheet is expanded; see showDashBoardBubbleTips.
                Flower.ACTION_NAME_CASH_BOX_AVAILABLE -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBaseCashBoxButton.updateCashBoxAvailable()
                        this@CashButtonLayout.showDashBoardBubbleTips()
                    }
                }
                Flower.ACTION_NAME_CASH_BOX_SHOW_TIPS -> {
                    Handler(Looper.getMainLooper()).post {
                        this@CashButtonLayout.showDashBoardBubbleTips()
                    }
                }
                Flower.ACTION_NAME_POP_POP_BOX_AVAILABLE -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBasePoppopBoxButton.updatePopPopBoxAvailable()
                        this@CashButtonLayout.showDashBoardBubbleTips()
                    }
                }
                Flower.ACTION_NAME_POP_POP_BOX_SHOW_TIPS -> {
                    Handler(Looper.getMainLooper()).post { this@CashButtonLayout.showDashBoardBubbleTips() }
                }
                Flower.ACTION_NAME_ATTENDANCE_BOX_AVAILABLE -> {
                    Handler(Looper.getMainLooper()).post {
                        binding.avtCpBaseAttendanceBoxButton.updateAttendanceBoxAvailable()
                        this@CashButtonLayout.showDashBoardBubbleTips()
                    }
                }
                Flower.ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS -> {
                    Handler(Looper.getMainLooper()).post { this@CashButtonLayout.showDashBoardBubbleTips() }
                }
                // A landing-check response is accepted by the filter but triggers nothing here.
                Flower.ACTION_NAME_RESPONSE_LANDING_CHECK -> {}
                // Runs inline on the receiver's thread. It does nothing unless an exchange
                // listener has been set.
                Flower.ACTION_NAME_EXCHANGE_REQUEST -> {
                    sendExchangeEvent()
                }
            }
        }
    }

    /**
     * Tips show only on an expanded sheet, so broadcasts that arrive while the sheet is hidden
     * update the buttons without showing tips.
     */
    private fun showDashBoardBubbleTips() {
        if (this.state == State.EXPANDED) {
            binding.avtCpBaseDashboardBubbletips.show()
            binding.avtCpBaseDashboardBottomBubbletips.show()
        }
    }

    /**
     * Ignored unless custom buttons are enabled. When accepted, the listener receives the current
     * balance text at once and then again on each resume and each coin update.
     */
    fun setCustomCashButton(targetView: View, listener: (balance: String) -> Unit) {
        if (CashButtonConfig.useCustomCashButton) {
            customCashButtonView = targetView
            coinBalanceListener = listener
            sendCustomButtonEvent()
        }
    }

    private fun sendExchangeEvent() {
        this.exchangeListener?.let {
            LogTracer.i { "PointLayout::sendExchangeEvent()" }
            it.invoke(AppDataStore.Exchange.exchangeTransactionID)
        }
    }

    /**
     * Inspection takes priority and sends a fixed inspection label. A login-verified layout sends
     * the localized coin balance. Example: after an ERROR or FORBIDDEN login with no inspection
     * running, the listener receives "-".
     */
    private fun sendCustomButtonEvent() {
        val balance = when {
            CashButtonConfig.inspecting -> "점검중"
            CashButtonConfig.isLoginVerify -> AppDataStore.Coin.balance.toLocale
            else -> "-"
        }
        this.coinBalanceListener?.invoke(balance)
    }

    /**
     * The listener is dropped without notice when the app setting does not use exchange.
     */
    fun setExchangeListener(listener: ((transactionId: String) -> Unit)) {
        if (AppConstants.Setting.AppInfo.useExchange) {
            this.exchangeListener = listener
        }
    }

    /**
     * Does the same as a button tap, only in custom-button mode. On an already expanded sheet it
     * therefore tries to acquire cash instead of opening the dashboard.
     */
    fun showDashBoard() {
        if (CashButtonConfig.useCustomCashButton) {
            this.actionCashButton()
        }
    }

    /**
     * Runs after the tutorial check on each expansion. The advertising ID is requested only for
     * age-verified accounts, with an empty result handler.
     */
    private fun deviceInfoAgreementToast() {
        if (PrefRepository.Account.ageVerified) {
            PlatformDeviceManager.requestDeviceADID(activity, false) {}
        }
    }

    fun setCashButtonShow() {
        LogTracer.i { "*SDK* CashButton::setCashButtonShow()" }
        // Passes needApiCheck = true to the overlay's show call.
        binding.avtCpBaseOverlayButton.show(needApiCheck = true)
    }

    /**
     * Closes the tips, the ads and the sheet. The overlay is marked as closed only from the
     * callback that its hide call runs.
     */
    fun setCashButtonHide() {
        LogTracer.i { "*SDK* CashButton::setCashButtonHide()" }
        closeBubbleTips()
        binding.avtCpBaseOverlayButton.hide {
            binding.avtCpBaseOverlayButton.setCloseCashButton(true)
        }
        binding.avtCpBasePopupAdsView.hide()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * The alpha has a floor of 0.4 and no ceiling. Example: 0.1 becomes 0.4, while 0.7 is kept.
     * The result is stored in the app settings and applied to the overlay.
     */
    fun setButtonAlpha(alpha: Float) {
        var applyAlpha = alpha
        if (applyAlpha < 0.4f) {
            applyAlpha = 0.4f
        }
        AppConstants.Setting.CashButton.alpha = applyAlpha
        binding.avtCpBaseOverlayButton.setButtonAlpha(applyAlpha)
    }

    /**
     * Internal, so other code in the module can call it. It skips the update once the Activity is
     * finishing and shows the cash balance, not the coin balance.
     */
    internal fun updateBalance() {
        if (activity.isFinishing) return
        binding.avtCpBaseLyDashboardContainer.updateBalance()
        binding.avtCpBaseTvBalance.text = AppDataStore.Cash.balance.toLocale
    }

    /**
     * The cash box button is visible only for CASH_BOX and the pop box button only for POPPOP_BOX.
     * Any other next type hides both.
     */
    private fun setCashUpButton() {
        val nextType = AppDataStore.CashUpButton.nextType
        LogTracer.i { "*SDK* CashButtonLayout.setCashUpButton(${nextType.name})" }
        binding.avtCpBaseCashBoxButton.visibility = if (nextType == CashUpBoxType.CASH_BOX) View.VISIBLE else View.GONE
        binding.avtCpBasePoppopBoxButton.visibility = if (nextType == CashUpBoxType.POPPOP_BOX) View.VISIBLE else View.GONE
    }
}
