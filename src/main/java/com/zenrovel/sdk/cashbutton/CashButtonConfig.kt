/*
 * Holds the SDK's process-wide configuration and on/off state in one singleton. initializer must
 * run first, from the Application: it stores the context, reads the host package info and manifest
 * meta-data into the ID, secret, market, API name and developer/logging flags, and registers
 * lifecycle callbacks that count started activities. That count, combined with cashButtonStatus
 * (initialized and no snooze expiry stored), decides when FlowEventDispatcher is started or
 * stopped. Snooze methods write an expiry into PrefRepository.Snooze and stop or restart the
 * notification services, while exchange results and inspection changes are forwarded to Flower.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper
import com.zenrovel.sdk.cashbutton.core.common.ChannelTalkHelper
import com.zenrovel.sdk.cashbutton.core.entity.PartnerAppInfo
import com.zenrovel.sdk.cashbutton.core.entity.base.AppMarketType
import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppVersionCode
import com.zenrovel.sdk.cashbutton.core.extension.verifyMetaValue
import com.zenrovel.sdk.cashbutton.core.extension.metaValue
import com.zenrovel.sdk.cashbutton.core.flow.FlowEventDispatcher
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiApp
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyModel
import com.zenrovel.sdk.cashbutton.core.service.CashNotifyService
import com.zenrovel.sdk.cashbutton.core.widget.dialog.SnoozeSettingPopupDialog
import com.facebook.ads.AdSettings
import org.joda.time.DateTime

object CashButtonConfig {

    /**
     * Assigned only inside the verifyMetaValue callback in resolveMetaInfo; as a lateinit
     * property, reading it before that assignment throws.
     */
    internal lateinit var appID: String
        private set
    /**
     * Readable by host code but set only in initializer; isInitialized checks this property, so
     * every method gated on isInitialized or cashButtonStatus does nothing until initializer has
     * run.
     */
    lateinit var appContext: Context
        private set

    internal var appApiName: String? = null
        private set
    internal var appDeveloper: Boolean = false
        private set
    internal var appLogging: Boolean = true
    internal var appMarketType: AppMarketType = AppMarketType.GOOGLEPLAY
        private set
    internal lateinit var appSecret: String
        private set
    internal lateinit var partnerAppInfo: PartnerAppInfo
        private set

    /**
     * Only the three-argument initializer writes this; the one-argument overload leaves it at END
     * or at whatever an earlier call set.
     */
    internal var cashButtonPosition: CashButtonPosition = CashButtonPosition.END
        private set
    internal var activityEventCallbacks: ActivityLifeEventCallbacks? = null
    internal var isLoginVerify = true
    internal var inspectionSetting: InspectionSetting? = null
        private set

    /**
     * Equals started minus stopped activities, kept by LifecycleCallbacks. The setter acts only
     * while cashButtonStatus is true: any positive value calls start and zero or less calls stop.
     * Going from 1 to 2 therefore calls start again. While snoozed, neither is called and the
     * dispatcher stays as it was.
     */
    internal var foregroundCount = 0
        set(value) {
            field = value
            if (this.cashButtonStatus) {
                if (value > 0) {
                    FlowEventDispatcher.start()
                } else {
                    FlowEventDispatcher.stop()
                }
            }
        }

    var appIconResID: Int = R.drawable.avtcb_vd_notify_app_name
        set(value) {
            // Non-positive ids fall back to the default drawable, so passing 0 restores the
            // built-in icon instead of storing an invalid resource.
            field = if (value <= 0) R.drawable.avtcb_vd_notify_app_name else value
        }

    var appGrayScaleIconResID: Int = R.drawable.cash_button_notify_small_icon
        set(value) {
            field = if (value <= 0) R.drawable.cash_button_notify_small_icon else value
        }

    @JvmField
    var useCustomCashButton: Boolean = false

    /**
     * Flower.inspection() fires only on a real change, so reporting true twice in a row triggers
     * it once; the private setter leaves updateInspectingStatus as the only writer.
     */
    internal var inspecting: Boolean = false
        private set(value) {
            if (field != value) {
                field = value
                Flower.inspection()
            }
        }

    /**
     * Read from PrefRepository on every access rather than cached, so it reflects the latest
     * stored preference.
     */
    @JvmStatic
    val allowNotificationBar: Boolean
        get() = PrefRepository.Account.allowNotificationBar

    @JvmStatic
    val cashButtonState: Boolean
        get() = this.cashButtonStatus

    @JvmStatic
    fun initInviteInfo(inviteMessage: String) {
        // Stored in PrefRepository.Invite, not in memory, so the message is kept across restarts.
        PrefRepository.Invite.customMessage = inviteMessage
    }

    @JvmStatic
    fun setAllowNotificationBar(activity: Activity, allow: Boolean) {
    }

    /**
     * @param activity
     */
    @JvmStatic
    fun actionSuggestion(activity: Activity) {
        LogTracer.i { "CashButtonConfig -> actionSuggestion" }
        ChannelTalkHelper.open(activity)
    }

    /**
     * @param isSuccess
     * @param customErrorMessage
     */
    @JvmStatic
    fun callExchangeEvent(isSuccess: Boolean, customErrorMessage: String = "") {
        LogTracer.i { "CashButtonConfig -> callExchangeEvent -> isAvailable : ${AppDataStore.Exchange.isAvailable} -> isSuccess : $isSuccess ${if (customErrorMessage.isNotEmpty()) "/ errorMessage -> $customErrorMessage" else ""}" }
        // isAvailable works as a one-shot latch: the first call while it is true clears it and
        // reports once, and any later call made while it is false is ignored, so a duplicate
        // result is not reported twice.
        if (AppDataStore.Exchange.isAvailable) {
            AppDataStore.Exchange.isAvailable = false
            if (isSuccess) {
                Flower.requestExchangeSuccess()
            } else {
                // The message is written to AppDataStore before Flower.requestExchangeFailure
                // runs; an empty string is stored as is.
                AppDataStore.Exchange.customErrorMessage = customErrorMessage
                Flower.requestExchangeFailure()
            }
        }
    }

// ------------------------------------------------------------ //
    /**
     * CashButton을 초기화 해야 한다.
     * Application 단계 또는 환경변수 설정단계 적절한 시점에 호출 한다.
     * @param application Application 단계에서 전달 가능한 컨텍스트
     * @param model NotificationBar에 사용될 아이콘 정보
     */
    @JvmStatic
    fun initializer(
        application: Application,
        position: CashButtonPosition = CashButtonPosition.END,
        model: CashNotifyModel? = null
    ) {
        // Position and icons are applied before delegating; the icon ids pass through their
        // setters, so non-positive ids in the model fall back to the defaults.
        this.cashButtonPosition = position
        model?.let {
            this.appIconResID = it.appIconResourceId
            this.appGrayScaleIconResID = it.statusIconResourceId
        }
        this.initializer(application)
    }

    /**
     * CashButton을 초기화 해야 한다.
     * Application 단계 또는 환경변수 설정단계 적절한 시점에 호출 한다.
     * @param application Application 단계에서 전달 가능한 컨텍스트
     */
    @JvmStatic
    fun initializer(
        application: Application,
    ) {
        // appContext is set first, which makes isInitialized true; resolveMetaInfo then fills
        // appID, appSecret and the other meta-data values.
        this.appContext = application
        this.partnerAppInfo = this.makePartnerAppInfo(context = application)
        this.resolveMetaInfo(context = application)
        // Each call registers another LifecycleCallbacks, and each instance adjusts
        // foregroundCount, so calling initializer twice makes every start and stop count twice.
        application.registerActivityLifecycleCallbacks(LifecycleCallbacks())

        // Facebook 광고 테스트 기기 등록
        AdSettings.addTestDevice("105f8148-b1ed-43cf-8325-fe469e11e1e2")
        AdSettings.addTestDevice("e08338ed-f416-44d0-86a3-5dfd6a6945be")
        ChannelTalkHelper.init(application)
        ZenviTecBenefitHelper.init(application)

        // Runs last, after preferences and helpers have been set up.
        this.resetNotificationForShakeItAlarm()
    }

    private fun makePartnerAppInfo(context: Context): PartnerAppInfo = PartnerAppInfo(
        packageName = context.partnerAppPackageName(),
        versionName = context.partnerAppVersionName(),
        versionCode = context.partnerAppVersionCode()
    )

    /**
     * One-time reset: if isCheckShakeItAlarm is set, the notification bar preference is turned off
     * and the flag cleared, so later initializations leave the preference alone.
     */
    private fun resetNotificationForShakeItAlarm() {
        PrefRepository.Config.let { config ->
            if (config.isCheckShakeItAlarm) {
                PrefRepository.Account.allowNotificationBar = false
                config.isCheckShakeItAlarm = false
            }
        }
    }

    /**
     * AndroidManifest의 meta-data 값으로 설정을 구성한다.
     */
    private fun resolveMetaInfo(context: Context) {
        // The three required keys are assigned only inside the callbacks; AppMarketType.from maps
        // the raw market string to the enum.
        context.verifyMetaValue(keyName = "zenrovel_appid") { this@CashButtonConfig.appID = it }
        context.verifyMetaValue(keyName = "zenrovel_appsecret") { this@CashButtonConfig.appSecret = it }
        context.verifyMetaValue(keyName = "zenrovel_market") { this@CashButtonConfig.appMarketType = AppMarketType.from(it) }
        // zenrovel_api is optional. When it is absent, appApiName keeps its current value.
        context.metaValue(keyName = "zenrovel_api")?.let { this@CashButtonConfig.appApiName = it }
        // The comparison ignores case, so "TRUE" or "True" turns developer mode on; any other
        // value, or a missing key, gives false.
        this@CashButtonConfig.appDeveloper = context.metaValue(keyName = "zenrovel_mode_developer")?.let {
            it.equals(other = "true", ignoreCase = true)
        } ?: false
        // Although appLogging starts as true, initialization sets it to false unless zenrovel_log is
        // "true".
        this@CashButtonConfig.appLogging = context.metaValue(keyName = "zenrovel_log")?.let {
            it.equals(other = "true", ignoreCase = true)
        } ?: false
    }

    /**
     * Activity Life 이벤트 콜백 클래스
     */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        /**
         * Every callback in this class first forwards the event to activityEventCallbacks when one
         * is set, then logs the activity's simple class name.
         */
        override fun onActivityCreated(appActivity: Activity, savedInstanceState: Bundle?) {
            CashButtonConfig.activityEventCallbacks?.onActivityCreated(appActivity, savedInstanceState)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityCreated" }
        }

        override fun onActivityDestroyed(appActivity: Activity) {
            CashButtonConfig.activityEventCallbacks?.onActivityDestroyed(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityDestroyed" }
        }

        override fun onActivityPaused(appActivity: Activity) {
            CashButtonConfig.activityEventCallbacks?.onActivityPaused(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityPaused" }
        }

        override fun onActivityResumed(appActivity: Activity) {
            CashButtonConfig.activityEventCallbacks?.onActivityResumed(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityResumed" }
        }

        override fun onActivitySaveInstanceState(appActivity: Activity, outState: Bundle) {
            CashButtonConfig.activityEventCallbacks?.onActivitySaveInstanceState(appActivity, outState)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivitySaveInstanceState" }
        }

        override fun onActivityStarted(appActivity: Activity) {
            // The count is updated before forwarding, so the forwarded callback already sees the
            // new value; a move from 0 to 1 starts FlowEventDispatcher if cashButtonStatus is
            // true.
            CashButtonConfig.foregroundCount += 1
            CashButtonConfig.activityEventCallbacks?.onActivityStarted(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStarted" }
        }

        override fun onActivityStopped(appActivity: Activity) {
            // When the last started activity stops, the count reaches 0 and the setter stops
            // FlowEventDispatcher. Example: A starts (1), B starts (2), A stops (1), B stops (0).
            CashButtonConfig.foregroundCount -= 1
            CashButtonConfig.activityEventCallbacks?.onActivityStopped(appActivity)
            LogTracer.i { "CashButtonConfig -> registerActivityLifecycleCallbacks -> ${appActivity.javaClass.simpleName} -> onActivityStopped" }
        }
    }

    /**
     * True only when initialized and snoozeExpireDate is exactly 0. An expiry already in the past
     * still counts as snoozed, because the getter compares with 0 rather than with the current
     * time.
     */
    internal val cashButtonStatus: Boolean
        get() {
            LogTracer.i {
                "CashButtonConfig -> cashButtonStatus { isInitialized: $isInitialized, snoozeExpire: ${PrefRepository.Snooze.snoozeExpireDate} PrefRepository.Snooze.isInfinityMode = ${PrefRepository.Snooze.isInfinityMode} }"
            }
            return this.isInitialized && (0L == PrefRepository.Snooze.snoozeExpireDate)
        }

    /**
     * @param guideMessage
     * @param backgroundColor
     * @param textColor
     */
    @JvmStatic
    fun setGuideMessage(
        guideMessage: String,
        backgroundColor: String = "#ffffff",
        textColor: String = "#000000"
    ) {
        LogTracer.i { "CashButtonConfig -> setGuideMessage -> guideMessage: $guideMessage // backgroundColor: $backgroundColor // textColor: $textColor}" }
        // Colors are stored as the given strings without parsing; the defaults are white
        // background and black text.
        AppDataStore.DashBoard.guideMessage = guideMessage
        AppDataStore.DashBoard.guideMessageBgColor = backgroundColor
        AppDataStore.DashBoard.guideMessageTextColor = textColor
    }

    /**
     * @param appIconResourceID
     * @param appGrayScaleIconResourceID
     */
    @JvmStatic
    fun setNotificationBarResourceIcon(
        appIconResourceID: Int = R.drawable.avtcb_vd_notify_app_name,
        appGrayScaleIconResourceID: Int = R.drawable.cash_button_notify_small_icon
    ) {
        LogTracer.i { "CashButtonConfig -> setNotificationBarResourceIcon $appIconResourceID, $appGrayScaleIconResourceID" }
        // Assigned through the property setters, so non-positive ids fall back to the default
        // drawables.
        this.appIconResID = appIconResourceID
        this.appGrayScaleIconResID = appGrayScaleIconResourceID
    }

    @JvmStatic
    fun setCashButtonSnoozeOff() {
        LogTracer.i { "CashButtonConfig -> setCashButtonSnoozeOff }" }
        // The notification service restarts only when the NotificationBar setting is on. This
        // method has no isInitialized check, so appContext must already be set.
        if (true == AppConstants.Setting.NotificationBar.use) {
            CashNotifyService.start(this@CashButtonConfig.appContext)
        }
        // Writing 0 makes cashButtonStatus true again; unlike setCashButtonSnoozeOn, no Flower
        // update is sent here, and the toast tells the user to restart the app.
        PrefRepository.Snooze.snoozeExpireDate = 0L
        Toast.makeText(this.appContext, "캐시버튼이 활성화 되었습니다.\n앱을 재시작 하시면 캐시버튼이 노출됩니다.", Toast.LENGTH_SHORT).show()
    }

    /**
     * @param period
     */
    @JvmStatic
    fun setCashButtonSnoozeOn(period: Int) {
        // Ignored entirely before initialization.
        if (this.isInitialized) {
            LogTracer.i { "CashButtonConfig -> setCashButtonSnoozeOn: $period }" }
            // In developer mode period counts minutes and a toast is shown; otherwise it counts
            // weeks, for example period 2 gives DateTime().plusDays(14).
            val expire = if (this.appDeveloper) {
                Toast.makeText(this.appContext, "캐시버튼이 ${period}분간 노출되지 않습니다.", Toast.LENGTH_SHORT).show()
                DateTime().plusMinutes(period)
            } else {
                DateTime().plusDays(7 * period)
            }
            // Cash pop and the notification service are stopped before the expiry is stored; once
            // the expiry is non-zero, cashButtonStatus is false, so later foregroundCount changes
            // no longer start or stop the dispatcher.
            ZenviTecBenefitHelper.stopCashPop(this.appContext)
            CashNotifyService.stop(this.appContext)
            PrefRepository.Snooze.snoozeExpireDate = expire.millis
            Flower.configActiveUpdate()
        }
    }

    /**
     * @param activity
     * @param callback
     */
    @JvmStatic
    fun showCashButtonSnoozePopup(activity: Activity, callback: ICashButtonSnoozeCallback) {
        // A stored period of 0 means the snooze setting has not been fetched. If the response has
        // no snooze entry, 0 is cached and showSnoozePopup then shows the error snackbar, because
        // the period is still 0.
        if (0L == PrefRepository.Snooze.period) {
            ApiApp.getSettings(
                setting = AppSettingKey.SNOOZE,
                callback = object : IEnvelopeCallback<ResSettings> {
                    override fun onSuccess(success: ResSettings) {
                        PrefRepository.Snooze.period = success.snooze?.toLongValue(name = "period") ?: 0L
                        this@CashButtonConfig.showSnoozePopup(activity = activity, callback = callback)
                    }

                    // On failure only a snackbar is shown; the callback is not invoked and the
                    // period stays 0, so the next call fetches again.
                    override fun onFailure(failure: EnvelopeFailure) {
                        activity.showSnackBar(R.string.zenrovel_string_message_error_common)
                    }
                })
        } else {
            this@CashButtonConfig.showSnoozePopup(activity = activity, callback = callback)
        }
    }

    /**
     * Flower.inspection() fires from the inspecting setter before inspectionSetting is replaced,
     * so anything read during that call still sees the previous setting.
     */
    internal fun updateInspectingStatus(inspecting: Boolean, inspectionSetting: InspectionSetting?) {
        this@CashButtonConfig.inspecting = inspecting
        this@CashButtonConfig.inspectionSetting = inspectionSetting
    }

// ------------------------------------------------------------ //
    internal val isInitialized: Boolean
        get() = try {
            // Uses Kotlin's lateinit isInitialized check on appContext, which becomes true only
            // once initializer has assigned it.
            if (this@CashButtonConfig::appContext.isInitialized) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }

    internal fun showSnoozePopup(activity: Activity, forceShow: Boolean = false, callback: ICashButtonSnoozeCallback) {
        // forceShow skips the period check and opens the dialog even when no period has been
        // fetched.
        if (0L == PrefRepository.Snooze.period && !forceShow) {
            activity.showSnackBar(R.string.zenrovel_string_message_error_common)
            return
        }

        // The dialog is cancelable, so the user can dismiss it with back or an outside touch.
        SnoozeSettingPopupDialog(activity, callback).apply {
            setCancelable(true)
            show()
        }
    }

    /**
     * These describe the SDK itself, separate from partnerAppInfo, which holds the host app's
     * package name and version.
     */
    const val versionCode = 69
    const val versionName = "1.5.26"

    const val NAME = "CashButton"

    var isHaruWeatherApp: Boolean = false
}
