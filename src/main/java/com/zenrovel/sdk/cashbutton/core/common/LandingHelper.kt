/*
 * Routes landing requests to screens. requestLanding turns a raw type string into an
 * AppLandingType and passes it to Flower. executeLanding opens the matching activity from an
 * existing Activity. landingFromService handles notification actions with only a Context, so it
 * builds an Intent and fires it through sendPendingIntent. When the target feature is unavailable,
 * it falls back to the app's launch intent. landingFromService reports an action name through its
 * callback, and callers receive that name even when handling failed.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.service.CashPopControlService
import com.zenrovel.sdk.cashbutton.ui.cashbox.CashBoxViewActivity
import com.zenrovel.sdk.cashbutton.ui.main.MainActivity
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeListActivity
import com.zenrovel.sdk.cashbutton.ui.notice.NoticeViewActivity

internal object LandingHelper {
    /**
     * Landing
     */
    private fun sendPendingIntent(context: Context, intent: Intent?) {
        intent ?: return
        // On versions that still allow it, closes open system dialogs, such as the notification
        // shade, before the activity is started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        }
        // Assignment replaces any flags the intent already carried, so only CLEAR_TOP is set when
        // it is sent.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        LogTracer.i { "CashNotifyService -> sendPendingIntent -> $intent" }
        PendingIntent.getActivity(
            context,
            1123,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        ).send()
    }

    /**
     * 탭메뉴 랜딩을 호춫하기 위한 함수 (외부 사용)
     */
    fun requestLanding(value: String, landingDetail: String) {
        // The conversion happens here so callers can pass a raw landing string; starting the
        // screen is left to Flower.
        val landingType = AppLandingType.from(value)
        Flower.landing(landingType, landingDetail)
    }

    /**
     * 탭메뉴 랜딩 함수
     */
    fun executeLanding(
        activity: Activity,
        appLandingType: AppLandingType,
        landingDetail: String = ""
    ) {
        when (appLandingType) {
            AppLandingType.NONE -> {
                // No landing
                activity.showSnackBar(R.string.zenrovel_string_message_error_common)
            }
            AppLandingType.OFFERWALL -> {
                MainActivity.start(activity, MainParcel(BottomTabMenuType.OFFERWALL))
            }
            AppLandingType.NEWSPICK -> {
                MainActivity.start(activity, MainParcel(BottomTabMenuType.NEWS))
            }
            AppLandingType.ITEMPICK -> {
                MainActivity.start(activity, MainParcel(BottomTabMenuType.USE))
            }
            AppLandingType.INVENTORY -> {
                MainActivity.start(activity, MainParcel(BottomTabMenuType.INVENTORY))
            }
            AppLandingType.NOTICE -> {
                // An empty detail opens the notice list; any other value is passed into
                // NoticeParcel to open a single notice.
                if (landingDetail.isEmpty()) {
                    NoticeListActivity.start(activity)
                } else {
                    NoticeViewActivity.start(activity, NoticeParcel(landingDetail))
                }
            }
            AppLandingType.EXTERNAL_LINK -> {
                // An empty link is skipped silently, unlike NONE, which shows an error snackbar.
                if (landingDetail.isNotEmpty()) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(landingDetail))
                    activity.startActivity(intent)
                }
            }

            //Intentional blank
            else -> {}
        }
    }

    fun landingFromService(
        context: Context,
        actionName: String? = "",
        callback: (actionNotifyName: String) -> Unit = {}
    ) {
        // Stays empty unless a branch needs a follow-up notification; a null or unknown actionName
        // matches no branch and also leaves it empty.
        var actionNotifyName = ""
        try {
            LogTracer.i { "CashNotifyService -> landingFromService-> actionName -> $actionName" }
            when (actionName) {
                Flower.ACTION_NAME_CASH_POP_LANDING -> {
                    // The cash pop opens directly only when both the service is initialized and
                    // overlay permission is granted. If either is missing, the app opens instead
                    // and the permission action name is reported.
                    if (CashPopControlService.isInitialized() && ZenviTecBenefitHelper.hasOverlayPermissionForCashPop(
                            context
                        )
                    ) {
                        CashPopControlService.landingCashPop()
                    } else {
                        actionNotifyName = "Zenrovel.Notify.Action.CashPop.Permission"
                        sendPendingIntent(
                            context,
                            context.packageManager.getLaunchIntentForPackage(context.packageName)
                        )
                    }
                }
                Flower.ACTION_NAME_TICKET_LANDING -> {
                    actionNotifyName = "Zenrovel.Notify.Action.Ticket"
                    sendPendingIntent(
                        context,
                        context.packageManager.getLaunchIntentForPackage(context.packageName)
                    )
                }
                Flower.ACTION_NAME_DASH_BOARD_LANDING -> {
                    actionNotifyName = "Zenrovel.Notify.Action.Button.Aquire"
                    sendPendingIntent(
                        context,
                        context.packageManager.getLaunchIntentForPackage(context.packageName)
                    )
                }
                Flower.ACTION_NAME_CASH_BOX_LANDING -> {
                    val intent: Intent?
                    if (AppDataStore.CashBox.isAvailable()) {
                        intent = Intent(context, CashBoxViewActivity::class.java)
                    } else {
                        intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        actionNotifyName = "Zenrovel.Notify.Action.CashBox.Not_Available"
                    }
                    sendPendingIntent(context, intent)
                }
            }
        } catch (e: Exception) {
            // The exception is only logged; any name assigned before the failure is still passed
            // on.
            LogTracer.i { "CashNotifyService -> actionReceiver-> Exception -> ${e.message}" }
        }
        // Runs on every path, including after an exception, so the caller always gets a result,
        // possibly empty.
        callback.invoke(actionNotifyName)
    }
}
