/*
 * Names every SDK event as an action string and broadcasts it with the intent limited to the host
 * app's package. The one-line helpers all go through send, and landing adds a BroadcastDataParcel
 * extra. The landing check is a round trip: requestServiceCheckLandingFlags asks
 * CashNotifyService, which replies with ACTION_NAME_RESPONSE_LANDING_CHECK, so receivers built
 * from makeFlowerFilter see the reply but not the request.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import android.content.Intent
import android.content.IntentFilter
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BroadcastDataParcel
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * The SDK's in-app events, sent as broadcasts to the host app's own package. The *_LANDING actions
 * are also the notification's button actions.
 */
internal object Flower {
    /**
     * Every action below is built from this prefix, so changing it renames them all at once for
     * senders and filters alike.
     */
    private const val PREFIX = "com.zenrovel.sdk.cashbutton.flower."

    const val ACTION_NAME_CONFIG_UPDATE = PREFIX + "CONFIG_UPDATE"
    const val ACTION_NAME_CASH_UPDATE = PREFIX + "CASH_UPDATE"
    const val ACTION_NAME_COIN_UPDATE = PREFIX + "COIN_UPDATE"
    const val ACTION_NAME_TICKET_QUANTITY = PREFIX + "TICKET_QUANTITY"
    const val ACTION_NAME_TICKET_CONDITION = PREFIX + "TICKET_CONDITION"
    const val ACTION_NAME_RV_TICKET_CONDITION = PREFIX + "RV_TICKET_CONDITION"
    const val ACTION_NAME_PROFILE_UPDATE = PREFIX + "PROFILE_UPDATE"
    const val ACTION_NAME_MENU_ON_MARK = PREFIX + "MENU_ON_MARK"
    const val ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING = PREFIX + "CHANGE_HARU_NOTIFICATION_SETTING"
    const val ACTION_NAME_CASH_BUTTON_DISMISS = PREFIX + "CASH_BUTTON_DISMISS"
    const val ACTION_NAME_WITHDRAW = PREFIX + "WITHDRAW"
    const val ACTION_NAME_SIGN_UP = PREFIX + "SIGN_UP"
    const val ACTION_NAME_UNAUTHORIZED = PREFIX + "UNAUTHORIZED"
    const val ACTION_NAME_FORBIDDEN = PREFIX + "FORBIDDEN"
    const val ACTION_NAME_LANDING = PREFIX + "LANDING"
    const val ACTION_NAME_INSPECTION = PREFIX + "INSPECTION"
    const val ACTION_NAME_NOTIFY_TIPS = PREFIX + "NOTIFY_TIPS"
    const val ACTION_NAME_NEED_PHONE_VERIFICATION = PREFIX + "NEED_PHONE_VERIFICATION"
    const val ACTION_NAME_CASH_BOX_AVAILABLE = PREFIX + "CASH_BOX_AVAILABLE"
    const val ACTION_NAME_CASH_BOX_SHOW_TIPS = PREFIX + "CASH_BOX_SHOW_TIPS"
    const val ACTION_NAME_POP_POP_BOX_AVAILABLE = PREFIX + "POP_POP_BOX_AVAILABLE"
    const val ACTION_NAME_POP_POP_BOX_SHOW_TIPS = PREFIX + "POP_POP_BOX_SHOW_TIPS"
    const val ACTION_NAME_ATTENDANCE_BOX_AVAILABLE = PREFIX + "ATTENDANCE_BOX_AVAILABLE"
    const val ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS = PREFIX + "ATTENDANCE_BOX_SHOW_TIPS"
    const val ACTION_NAME_REQUEST_LANDING_CHECK = PREFIX + "REQUEST_LANDING_CHECK"
    const val ACTION_NAME_RESPONSE_LANDING_CHECK = PREFIX + "RESPONSE_LANDING_CHECK"
    const val ACTION_NAME_EXCHANGE_REQUEST = PREFIX + "EXCHANGE_REQUEST"
    const val ACTION_NAME_EXCHANGE_SUCCESS = PREFIX + "EXCHANGE_SUCCESS"
    const val ACTION_NAME_EXCHANGE_FAILURE = PREFIX + "EXCHANGE_FAILURE"
    const val ACTION_NAME_TICKET_LANDING = PREFIX + "TICKET_LANDING"
    const val ACTION_NAME_CASH_BOX_LANDING = PREFIX + "CASH_BOX_LANDING"
    const val ACTION_NAME_CASH_POP_LANDING = PREFIX + "CASH_POP_LANDING"
    const val ACTION_NAME_DASH_BOARD_LANDING = PREFIX + "DASH_BOARD_LANDING"

    /**
     * Leaves out ACTION_NAME_REQUEST_LANDING_CHECK and the four *_LANDING button actions; a new
     * event action must be added here too, or receivers using makeFlowerFilter never get it.
     */
    private val actionNames = listOf(
        ACTION_NAME_CONFIG_UPDATE, ACTION_NAME_CASH_UPDATE, ACTION_NAME_COIN_UPDATE, ACTION_NAME_TICKET_QUANTITY,
        ACTION_NAME_TICKET_CONDITION, ACTION_NAME_RV_TICKET_CONDITION, ACTION_NAME_PROFILE_UPDATE, ACTION_NAME_MENU_ON_MARK, ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING,
        ACTION_NAME_CASH_BUTTON_DISMISS, ACTION_NAME_WITHDRAW, ACTION_NAME_SIGN_UP, ACTION_NAME_UNAUTHORIZED,
        ACTION_NAME_FORBIDDEN, ACTION_NAME_LANDING, ACTION_NAME_INSPECTION, ACTION_NAME_NOTIFY_TIPS,
        ACTION_NAME_NEED_PHONE_VERIFICATION, ACTION_NAME_CASH_BOX_AVAILABLE, ACTION_NAME_CASH_BOX_SHOW_TIPS,
        ACTION_NAME_POP_POP_BOX_AVAILABLE, ACTION_NAME_POP_POP_BOX_SHOW_TIPS, ACTION_NAME_ATTENDANCE_BOX_AVAILABLE,
        ACTION_NAME_ATTENDANCE_BOX_SHOW_TIPS, ACTION_NAME_RESPONSE_LANDING_CHECK, ACTION_NAME_EXCHANGE_REQUEST,
        ACTION_NAME_EXCHANGE_SUCCESS, ACTION_NAME_EXCHANGE_FAILURE
    )

    /**
     * Every event a screen or the cash button listens to; the landing requests go to the notify
     * service only.
     */
    fun makeFlowerFilter(): IntentFilter = IntentFilter().apply { actionNames.forEach { addAction(it) } }

    /**
     * Needs CashButtonConfig.appContext to be set first; the caller's intent is changed in place,
     * its action and package overwritten, so an Intent passed in should not be reused for another
     * action.
     */
    fun send(actionName: String, intent: Intent = Intent()) {
        LogTracer.i { "Flower -> send -> $actionName" }
        val context = CashButtonConfig.appContext
        // setPackage limits delivery to components of the host app, which matches receivers
        // registered as not exported.
        context.sendBroadcast(intent.setAction(actionName).setPackage(context.packageName))
    }

    fun inspection() = send(ACTION_NAME_INSPECTION)

    fun configActiveUpdate() = send(ACTION_NAME_CONFIG_UPDATE)

    fun profileUpdate() = send(ACTION_NAME_PROFILE_UPDATE)

    fun signUp() = send(ACTION_NAME_SIGN_UP)

    fun requestExchangeSuccess() = send(ACTION_NAME_EXCHANGE_SUCCESS)

    fun requestExchangeFailure() = send(ACTION_NAME_EXCHANGE_FAILURE)

    /**
     * Sends COIN_UPDATE; CashNotifyService answers it by redrawing its notification.
     */
    fun updatedReceivableBalance() = send(ACTION_NAME_COIN_UPDATE)

    /**
     * CashNotifyService answers with ACTION_NAME_RESPONSE_LANDING_CHECK, first sending any landing
     * it was holding.
     */
    fun requestServiceCheckLandingFlags() = send(ACTION_NAME_REQUEST_LANDING_CHECK)

    /**
     * Receivers read the extra under the key "parcel:broadcast"; for example
     * landingExternalPage("x") sends LANDING with type EXTERNAL_PAGE and detail "x".
     */
    fun landing(landingType: AppLandingType, landingDetail: String) {
        send(ACTION_NAME_LANDING, Intent().putExtra("parcel:broadcast", BroadcastDataParcel(landingType, landingDetail)))
    }

    fun landingExternalPage(page: String) = landing(AppLandingType.EXTERNAL_PAGE, page)
}
