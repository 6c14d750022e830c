/*
 * Builds and refreshes a persistent notification showing cash, coin, ticket, cash box and pop-pop
 * box state, and runs the dialogs that ask the user to allow notifications.
 * updateServiceNotification checks its gates and then calls getServiceNotification. That method
 * fills a RemoteViews layout from AppDataStore values through the makeNotify* helpers, which
 * switch to placeholder text and "off" icons while CashButtonConfig.inspecting is true. Taps on
 * sections send broadcasts named by Flower action constants, and a tap on the body opens the app's
 * launch activity. isAllowSystemNotification and checkNotificationsEnabled read system and channel
 * importance. The check* dialog helpers write preferences before handing control to a
 * continuation, and hasGuide, showGuidePopup and setGuideShowDate decide when the guide popup
 * appears and record that it appeared.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppPackageName
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotificationSettingPopupDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.NotifyGuidePopupDialog
import org.joda.time.DateTime
import org.joda.time.Days

/**
 * Holds no per-instance state: every value it shows or decides on is read at call time from
 * CashButtonConfig, AppDataStore, PrefRepository and AppConstants.
 */
internal object NotifyHelper {
    const val NAME = "NotifyHelper"

    const val ACTION_CASHPOP_PERMISSION = "Zenrovel.Notify.Action.CashPop.Permission"
    const val ACTION_CASHBOX_NOT_AVAILABLE = "Zenrovel.Notify.Action.CashBox.Not_Available"
    /**
     * Extra key put on the launch intent, with ACTION_BUTTON as its value, so the opened activity
     * can tell it was started from the notification body.
     */
    const val ACTION_CODE = "Zenrovel.Notify.Action.Code"
    const val ACTION_BUTTON = "Zenrovel.Notify.Action.Button"
    const val ACTION_BUTTON_AQUIRE = "Zenrovel.Notify.Action.Button.Aquire"
    const val ACTION_TICKET = "Zenrovel.Notify.Action.Ticket"

    /**
     * The same ID is passed to notify on every update, so each call replaces the existing
     * notification instead of adding a new one.
     */
    internal val serviceNotifyID: Int
        get() = if (CashButtonConfig.isHaruWeatherApp) 1 else 1120
    private const val serviceNotifyChannelID = "screen_service_channel"

    /**
     * The branches are checked in order and the first match wins; only the last two branches can
     * return true. If the first guide has not been shown yet, the result depends on the dashboard
     * age: first opened 4 days ago gives true, 2 days ago gives false.
     */
    private val hasGuide: Boolean
        get() {
            var hasGuide = false
            if (CashButtonConfig.isHaruWeatherApp) {
                LogTracer.i { "$NAME -> hasGuide -> isHaruWeatherApp" }
            } else if (CashButtonConfig.isLoginVerify == false) {
                LogTracer.i { "$NAME -> hasGuide -> isLoginVerify : false" }
            } else if (CashButtonConfig.cashButtonStatus == false) {
                LogTracer.i { "$NAME -> hasGuide -> cashButtonStatus : false" }
            } else if (AttendanceMissionHelper.hasPopup) {
                LogTracer.i { "$NAME -> hasGuide -> attendance mission popup" }
            } else if (PrefRepository.Account.allowNotificationBar) {
                LogTracer.i { "$NAME -> hasGuide -> allowNotificationBar : true" }
            } else {
                val account = PrefRepository.NotificationBar
                if (account.showFirstGuidePopup == false) {
                    LogTracer.i { "$NAME -> hasGuide -> showFirstGuidePopup : false" }
                    hasGuide = threeDaysAfterFirstOpenDashBoard
                } else {
                    // Once the first guide has been shown, the popup returns only while the stored
                    // show time is still 0. setGuideShowDate writes a non-zero epoch time, so this
                    // branch stays false after it runs.
                    if (AppConstants.Setting.NotificationBar.showGuidePopUp) {
                        LogTracer.i { "$NAME -> hasGuide -> showGuidePopUp : true" }
                        hasGuide = account.showDateTime == 0.toLong()
                    }
                }
            }
            return hasGuide
        }

    /**
     * True once at least three whole days have passed since the stored first dashboard date. A
     * missing or blank date gives false, and so does a date that DateTime cannot parse.
     */
    private val threeDaysAfterFirstOpenDashBoard: Boolean
        get() {
            val account = PrefRepository.DashBoard
            if (account.firstShowDay.isNullOrEmpty()) return false
            return try {
                val now = DateTime()
                val target = DateTime(account.firstShowDay)
                // daysBetween counts only complete days. A target of 10:00 three days ago with the
                // time now 09:59 gives 2, so the result is still false.
                val days = Days.daysBetween(target, now).days
                (days >= 3).apply {
                    LogTracer.i { "$NAME -> threeDaysAfterParticipation : $this -> days : $days // $target" }
                }
            } catch (e: Exception) {
                false
            }
        }

    /**
     * Scans every channel, with no early exit, for an exact ID match. Below API 26 channels do not
     * exist, so the result is false.
     */
    private fun hasNotificationChannelID(
        notificationManager: NotificationManager,
        channelId: String
    ): Boolean {
        var hasNotificationChannelID = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notificationChannels?.forEach {
                if (it.id == channelId) {
                    hasNotificationChannelID = true
                }
            }
        }
        return hasNotificationChannelID
    }

    /**
     * Sum of the receivable counts of both ticket kinds. For example, 2 normal tickets plus 1 RV
     * ticket shows 3 in the notification.
     */
    private fun ticketCount(): Int {
        return AppDataStore.TicketCondition.receivableCount +
            AppDataStore.RvTicketCondition.receivableCount
    }

    /**
     * Inspection mode always wins; otherwise the "on" icon appears only for a count above zero, so
     * zero or a negative count shows "off".
     */
    private fun makeNotifyTicketDrawable(): Int {
        return when {
            CashButtonConfig.inspecting -> R.drawable.avtcb_vd_notify_ticket_off
            ticketCount() > 0 -> R.drawable.avtcb_vd_notify_ticket_on
            else -> R.drawable.avtcb_vd_notify_ticket_off
        }
    }

    private fun makeNotifyTicketText(): String {
        return when {
            CashButtonConfig.inspecting -> "-"
            else -> ticketCount().toLocale
        }
    }

    private fun makeNotifyCoinDrawable(): Int {
        return when {
            CashButtonConfig.inspecting -> R.drawable.avtcb_vd_notify_coin_off
            AppDataStore.Coin.balance > 0 -> R.drawable.avtcb_vd_notify_coin_on
            else -> R.drawable.avtcb_vd_notify_coin_off
        }
    }

    /**
     * Shows "-" during inspection instead of a number, so a stale balance is not shown as real.
     */
    private fun makeNotifyCoinText(): String {
        return when {
            CashButtonConfig.inspecting -> "-"
            else -> AppDataStore.Coin.balance.toLocale
        }
    }

    private fun makeNotifyCashBoxDrawable(): Int {
        return when {
            CashButtonConfig.inspecting -> R.drawable.avtcb_vd_cash_box_button_off
            AppDataStore.CashBox.isAvailable() -> R.drawable.avtcb_vd_cash_box_button
            else -> R.drawable.avtcb_vd_cash_box_button_off
        }
    }

    /**
     * Unlike the other text helpers, this shows "0" during inspection rather than "-", and
     * otherwise a fixed "1" or "0" for availability rather than an actual count.
     */
    private fun makeNotifyCashBoxText(): String {
        return when {
            CashButtonConfig.inspecting -> "0"
            AppDataStore.CashBox.isAvailable() -> "1"
            else -> "0"
        }
    }

    private fun makeNotifyPopPopBoxDrawable(): Int {
        return when {
            CashButtonConfig.inspecting -> com.zenrovel.sdk.cashbutton.R.drawable.avtcb_vd_poppop_box_button_off
            AppDataStore.PopPopBox.isAvailable() -> com.zenrovel.sdk.cashbutton.R.drawable.avtcb_vd_poppop_box_button_on
            else -> com.zenrovel.sdk.cashbutton.R.drawable.avtcb_vd_poppop_box_button_off
        }
    }

    private fun makeNotifyPopPopBoxText(): String {
        return when {
            CashButtonConfig.inspecting -> "-"
            AppDataStore.PopPopBox.isAvailable() -> "1"
            else -> "0"
        }
    }

    /**
     * The inspection notice is added directly after the app name in the title. Outside inspection
     * the suffix is empty and the title is just the name.
     */
    private fun makeNotifyContentText(context: Context): String {
        return if (CashButtonConfig.inspecting) context.getString(R.string.zenrovel_string_notify_view_inspect_text) else ""
    }

    /**
     * Every broadcast uses the same request code. The landings still stay separate because Intent
     * matching compares the action, so each landing code gets its own PendingIntent.
     * FLAG_IMMUTABLE stops receivers from changing the intent.
     */
    fun getPendingBroadCastIntent(context: Context, LandingCode: String): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            1124,
            Intent(LandingCode),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Returns a builder rather than a built notification, so the caller decides when to build and
     * post it. The values on screen are taken at call time, and nothing updates them later by
     * itself.
     */
    internal fun getServiceNotification(context: Context): NotificationCompat.Builder {
        // A stored app name takes precedence, and the partner app's name is used only when none is
        // stored.
        val name = PrefRepository.AppInfo.name ?: context.partnerAppName()
        val notifyTitle = name + makeNotifyContentText(context)
        val appIconResID = CashButtonConfig.appIconResID
        val appStatusIconResID = CashButtonConfig.appGrayScaleIconResID

        val remoteViews = RemoteViews(context.packageName, R.layout.avtcb_ly_component_notification_service)

        remoteViews.setTextViewText(R.id.notify_name, notifyTitle)
        // The localized cash balance goes into the resource's format placeholder, and the result
        // is parsed as HTML so markup in the string resource is styled.
        remoteViews.setTextViewText(
            R.id.notify_cash_balance,
            context
                .getString(R.string.zenrovel_string_notify_view_balance)
                .format(AppDataStore.Cash.balance.toLocale)
                .toHtml
        )

        remoteViews.setTextViewText(R.id.notify_coin_balance, makeNotifyCoinText())
        remoteViews.setTextViewText(R.id.notify_ticket_quantity, makeNotifyTicketText())
        remoteViews.setTextViewText(R.id.notify_cash_box_quantity, makeNotifyCashBoxText())
        remoteViews.setTextViewText(R.id.notify_pop_pop_box_quantity, makeNotifyPopPopBoxText())

        remoteViews.setImageViewResource(R.id.notify_icon, appIconResID)
        remoteViews.setImageViewResource(R.id.notify_coin_image, makeNotifyCoinDrawable())
        remoteViews.setImageViewResource(R.id.notify_ticket_image, makeNotifyTicketDrawable())
        remoteViews.setImageViewResource(
            R.id.notify_cash_box_image,
            makeNotifyCashBoxDrawable()
        )
        remoteViews.setImageViewResource(
            R.id.notify_pop_pop_box_image,
            makeNotifyPopPopBoxDrawable()
        )

        // Each section is hidden with GONE rather than INVISIBLE, so disabled features take no
        // space in the row.
        remoteViews.setViewVisibility(
            R.id.notify_ly_cash_box_container,
            if (PrefRepository.CashBox.useCashBox) View.VISIBLE else View.GONE
        )
        remoteViews.setViewVisibility(
            R.id.notify_ly_cash_ticket_container,
            if (PrefRepository.Ticket.use) View.VISIBLE else View.GONE
        )
        remoteViews.setViewVisibility(
            R.id.notify_ly_pop_pop_box_container,
            if (PrefRepository.Account.allowCashPopNotificationBar) View.VISIBLE else View.GONE
        )

        // The click handlers are set on the same container views whose visibility was set above. A
        // hidden section therefore cannot be tapped.
        remoteViews.setOnClickPendingIntent(
            R.id.notify_ly_cash_box_container,
            getPendingBroadCastIntent(context, Flower.ACTION_NAME_CASH_BOX_LANDING)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.notify_ly_cash_ticket_container,
            getPendingBroadCastIntent(context, Flower.ACTION_NAME_TICKET_LANDING)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.notify_ly_pop_pop_box_container,
            getPendingBroadCastIntent(context, Flower.ACTION_NAME_CASH_POP_LANDING)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.notify_ly_cash_button_container,
            getPendingBroadCastIntent(context, Flower.ACTION_NAME_DASH_BOARD_LANDING)
        )

        // The flags bring an existing task's activity to the front instead of stacking a new copy.
        // The safe calls keep a null result unchanged when the package has no launch activity.
        val launchIntentForPackage = context
            .packageManager
            .getLaunchIntentForPackage(context.packageName)
            .apply {
                this?.flags = (
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                this?.putExtra(ACTION_CODE, ACTION_BUTTON)
            }
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            launchIntentForPackage,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder: NotificationCompat.Builder
        // Creating the channel on every build is allowed by Android: if a channel with this ID
        // already exists, it keeps the importance the user set, and only its name can change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = context.getString(R.string.zenrovel_string_notify_service_chennel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel =
                NotificationChannel(serviceNotifyChannelID, channelName, importance)
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            builder =
                NotificationCompat.Builder(context, serviceNotifyChannelID)
        } else {
            builder = NotificationCompat.Builder(context)
        }
        // Ongoing keeps the notification from being swiped away. Only-alert-once keeps repeated
        // updates to the same ID silent after the first post.
        builder.let {
            it.setOngoing(true)
            it.setOnlyAlertOnce(true)
            it.setAutoCancel(true)
            it.setSmallIcon(appStatusIconResID)
            it.setContentIntent(pendingIntent)
            it.setCustomContentView(remoteViews)
        }

        return builder
    }

    /**
     * The gates are checked in order: SDK initialized, user opted into the notification bar, then
     * not the weather-app build. Any of them returns without posting. Exceptions from building or
     * posting are logged and swallowed, so callers never see a failure.
     */
    internal fun updateServiceNotification(context: Context) {
        if (CashButtonConfig.isInitialized == false) {
            Log.e("CashButton", "ServiceNotification !CashButtonConfig.isInitialized")
            return
        }
        if (PrefRepository.Account.allowNotificationBar.not()) {
            LogTracer.e { "$NAME -> updateServiceNotification -> allowNotificationBar : false" }
            return
        }
        if (CashButtonConfig.isHaruWeatherApp) {
            LogTracer.e { "$NAME -> updateServiceNotification -> isHaruWeatherApp" }
            return
        }
        try {
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            val notification = getServiceNotification(context).build()
            notificationManager.notify(serviceNotifyID, notification)
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> updateServiceNotification -> failed" }
        }
    }

    /**
     * Opens the per-app notification settings screen for the partner app's package. On API 26 and
     * up it uses the public settings action and extra. Below that it uses the plain string action
     * with package and uid extras.
     */
    internal fun startSystemSettingDetail(activity: Activity) {
        val packageName = activity.partnerAppPackageName()
        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", activity.applicationInfo?.uid)
        }
        activity.startActivity(intent)
    }

    /**
     * A null activity counts as allowed. On API 24 and up the app-wide importance must not be
     * NONE. On API 26 and up the SDK's channel, found by display name, must not be NONE either.
     */
    internal fun isAllowSystemNotification(activity: Activity?): Boolean {
        if (activity == null) {
            return true
        }
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelAllow =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.importance != NotificationManagerCompat.IMPORTANCE_NONE
            } else {
                true
            }
        var newChennelAllow = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogTracer.i { "$NAME -> isAllowSystemNotification -> importance : ${manager.importance}" }
            // The channel is matched by its localized name, not its ID. If several channels share
            // that name, the last one in the list decides. If none matches, the value stays true.
            for (notificationChannel in manager.notificationChannels) {
                if (notificationChannel.name == activity.getString(
                        R.string.zenrovel_string_notify_service_chennel_name
                    )
                ) {
                    newChennelAllow =
                        notificationChannel.importance != NotificationManagerCompat.IMPORTANCE_NONE
                }
            }
        } else {
            newChennelAllow = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        }
        return channelAllow && newChennelAllow
    }

    /**
     * Unlike isAllowSystemNotification, this finds the channel by ID. It counts as allowed when
     * the channel has not been created yet, and it returns false on any exception.
     */
    internal fun checkNotificationsEnabled(context: Context): Boolean {
        return try {
            var result = NotificationManagerCompat.from(context).areNotificationsEnabled()
            var chennelAllow = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogTracer.i { "$NAME -> checkNotificationsEnabled -> check channel importance" }
                val manager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                // Checking that the channel exists first matters because getNotificationChannel
                // returns null for an unknown ID, and reading importance from it would throw.
                if (hasNotificationChannelID(manager, serviceNotifyChannelID)) {
                    chennelAllow =
                        (
                            manager.getNotificationChannel(
                                serviceNotifyChannelID
                            ).importance != NotificationManager.IMPORTANCE_NONE
                            )
                }
            }
            LogTracer.i { "$NAME -> checkNotificationsEnabled -> enabled : $result, channelAllow : $chennelAllow" }
            result = result && chennelAllow
            result
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> checkNotificationsEnabled -> exception : ${e.message}" }
            false
        }
    }

    /**
     * With a null activity, nextTodo is never called. Otherwise it receives false when
     * notifications are already allowed, and when the dialog closes it receives true only for the
     * LANDING action.
     */
    internal fun checkAllowSystemNotification(activity: Activity?, nextTodo: (cancel: Boolean) -> Unit) {
        if (activity == null) return
        if (isAllowSystemNotification(activity)) {
            nextTodo.invoke(false)
        } else {
            // push 설정을 위한 다이얼로그
            NotificationSettingPopupDialog(
                activity,
                object : NotificationSettingPopupDialog.IPopupAction {
                    override fun onAction(
                        dialog: NotificationSettingPopupDialog,
                        actionType: NotificationSettingPopupDialog.PopupActionType
                    ) {
                        dialog.dismiss()
                        nextTodo.invoke(
                            actionType == NotificationSettingPopupDialog.PopupActionType.LANDING
                        )
                    }
                }
            ).show()
        }
    }

    /**
     * Both dialog buttons store the user's choice and then continue, so the dialog never stops the
     * flow. When the bar is already allowed, the flow continues at once without asking.
     */
    internal fun checkAllowNotificationToCashPop(activity: Activity, todoNext: () -> Unit) {
        if (!PrefRepository.Account.allowNotificationBar) {
            MessageDialogHelper.determine(
                activity,
                activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message),
                R.string.zenrovel_string_button_confirm,
                R.string.zenrovel_string_button_cancel,
                onAccept = {
                    // 설정온
                    LogTracer.i { "$NAME -> checkAllowNotificationToCashPop -> accept" }
                    PrefRepository.Account.allowNotificationBar = true
                    todoNext.invoke()
                },
                onCancel = {
                    // 설정오프
                    LogTracer.i { "$NAME -> checkAllowNotificationToCashPop -> cancel" }
                    PrefRepository.Account.allowNotificationBar = false
                    todoNext.invoke()
                }
            ).show()
        } else {
            todoNext.invoke()
        }
    }

    /**
     * Accepting turns on the app-wide notification flag, opens the external page with the landing
     * ID used here, and shows the pop-pop box section in the notification bar. Cancelling changes
     * nothing and simply continues.
     */
    internal fun checkHaruAllowNotificationToCashPop(activity: Activity, todoNext: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            MessageDialogHelper.determine(
                activity,
                activity.getString(R.string.zenrovel_string_cashpop_service_trun_on_message),
                R.string.zenrovel_string_button_confirm,
                R.string.zenrovel_string_button_cancel,
                onAccept = {
                    // push states -> true
                    AppConstants.Setting.NotificationBar.useHaruNotification = true
                    // landing page
                    Flower.landingExternalPage("page_external_notification_on")
                    PrefRepository.Account.allowCashPopNotificationBar = true
                    todoNext.invoke()
                },
                onCancel = {
                    todoNext.invoke()
                }
            ).show()
        } else {
            todoNext.invoke()
        }
    }

    /**
     * Same flow as the pop-pop variant, except that accepting sets the cash display flag of the
     * notification bar and a different message is shown.
     */
    internal fun checkHaruAllowNotificationToUseCash(activity: Activity, todoNext: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            MessageDialogHelper.determine(
                activity,
                activity.getString(R.string.zenrovel_string_notify_cash_view_trun_on_message),
                R.string.zenrovel_string_button_confirm,
                R.string.zenrovel_string_button_cancel,
                onAccept = {
                    // push states -> true
                    AppConstants.Setting.NotificationBar.useHaruNotification = true
                    // landing page
                    Flower.landingExternalPage("page_external_notification_on")
                    PrefRepository.NotificationBar.useCash = true
                    todoNext.invoke()
                },
                onCancel = {
                    todoNext.invoke()
                }
            ).show()
        } else {
            todoNext.invoke()
        }
    }

    /**
     * Same flow again; here accepting sets the cash notify flag of the notification bar.
     */
    internal fun checkHaruAllowNotificationToUseCashNotify(activity: Activity, todoNext: () -> Unit) {
        if (!AppConstants.Setting.NotificationBar.useHaruNotification) {
            MessageDialogHelper.determine(
                activity,
                activity.getString(R.string.zenrovel_string_notify_alert_service_trun_on_message),
                R.string.zenrovel_string_button_confirm,
                R.string.zenrovel_string_button_cancel,
                onAccept = {
                    // push states -> true
                    AppConstants.Setting.NotificationBar.useHaruNotification = true
                    // landing page
                    Flower.landingExternalPage("page_external_notification_on")
                    PrefRepository.NotificationBar.useCashNotify = true
                    todoNext.invoke()
                },
                onCancel = {
                    todoNext.invoke()
                }
            ).show()
        } else {
            todoNext.invoke()
        }
    }

    /**
     * Any action on the guide, including closing it, records a show time. The first such action
     * also marks the first guide as shown, which moves hasGuide from the three-day rule to the
     * show-time rule.
     */
    internal fun showGuidePopup(activity: Activity) {
        if (hasGuide) {
            NotifyGuidePopupDialog(
                activity,
                object : NotifyGuidePopupDialog.IPopupAction {
                    override fun onAction(actionType: NotifyGuidePopupDialog.PopupActionType) {
                        setGuideShowDate()
                        if (PrefRepository.NotificationBar.showFirstGuidePopup.not()) {
                            PrefRepository.NotificationBar.showFirstGuidePopup = true
                        }
                    }
                }
            ).show()
        }
    }

    /**
     * Stores the current time plus 30 minutes as epoch milliseconds. For example, a call at 12:00
     * stores the value for 12:30. The value is never 0, so the showDateTime check in hasGuide
     * becomes false.
     */
    internal fun setGuideShowDate() {
        val currentPlusMinutes = 30
        val target = DateTime().plusMinutes(currentPlusMinutes)
        PrefRepository.NotificationBar.showDateTime = target.millis
    }
}
