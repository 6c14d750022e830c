/*
 * Base for the tab fragments hosted by MainActivity. On creation it captures the host and builds a
 * loading dialog, and it dismisses that dialog on stop and on destroy. On resume it logs and sends
 * an event named after the concrete class. onReceiveEvent maps action names to four overridable
 * hooks whose defaults are empty.
 */
package com.zenrovel.sdk.cashbutton.ui.main

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseFragment

internal abstract class MainBaseFragment<B : ViewBinding> : AppBaseFragment<B>() {

    /**
     * Assigned in onCreate by casting the host, so the fragment must be attached to MainActivity
     * and must not read this earlier.
     */
    lateinit var parentActivity: MainActivity
        protected set
    protected lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentActivity = activity as MainActivity
        // Built here so the dialog exists from onCreate onward; onStop and onDestroy both depend
        // on that.
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog may already have been dismissed in onStop, so the call is wrapped and any
        // exception is only logged.
        try {
            loadingDialog.dismiss()
            LogTracer.i { "${this::class.java.simpleName} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this::class.java.simpleName} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    fun onReceiveEvent(actionName: String) {
        /**
         * event receive
         */
        when (actionName) {
            // Sign-up and profile update share one hook. Action names not listed here are ignored.
            Flower.ACTION_NAME_SIGN_UP, Flower.ACTION_NAME_PROFILE_UPDATE -> {
                receiveProfileUpdate()
            }

            Flower.ACTION_NAME_CASH_UPDATE -> {
                receiveBalanceUpdate()
            }

            Flower.ACTION_NAME_MENU_ON_MARK -> {
                receiveOnMark()
            }

            Flower.ACTION_NAME_CHANGE_HARU_NOTIFICATION_SETTING -> {
                receiveHaruNotificationSetting()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogTracer.i { "${this::class.java.simpleName} -> onResume()" }
        // Passes the concrete subclass, so each tab reports its own event each time it resumes.
        EventLogger.sendEvent(this::class.java)
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "${this::class.java.simpleName} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${this::class.java.simpleName} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }

    /**
     * Empty defaults: subclasses override only the events they need, and the rest are dropped
     * silently.
     */
    open fun receiveBalanceUpdate() {
        // 공통 잔액 갱신 이벤트 처리를 여기서 할수 있니...

    }

    open fun receiveOnMark() {
        // 공통 온마크 이벤트 처리를 여기서 할수 있니...
    }

    open fun receiveProfileUpdate() {
        // 공통 프로필 갱신 이벤트 처리를 여기서 할수 있니...
    }

    open fun receiveHaruNotificationSetting() {
        // 하루 공통 노티피케이션 설정변경 수신

    }

}
