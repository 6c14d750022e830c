/*
 * Forwards lifecycle events of one host activity to the parts of a cash button layout. Resume
 * rebinds the bottom tab marks and runs the layout's resume hook. Pause hides the popup ad before
 * the pause hook runs, and stop releases the banner. Destroy unregisters the receiver and then
 * runs the destroy hook.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity
import android.content.BroadcastReceiver
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.ActivityLifeEventCallbacks
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.adboard.MediationBannerView
import com.zenrovel.sdk.cashbutton.core.widget.bottomtab.BottomTabMenuView
import com.zenrovel.sdk.cashbutton.core.widget.popup.PopupADView

/**
 * Ties a cash button layout to its host activity's lifecycle; events of other activities are
 * ignored. On destroy the layout's receiver is unregistered.
 */
internal class ActivityEventCallbacks(
    private val activity: Activity,
    private val popupADsView: PopupADView,
    private val mediationBanner: MediationBannerView,
    private val bottomTabMenuView: BottomTabMenuView,
    private val mainFlower: BroadcastReceiver,
    private val cashLayoutResume: () -> Unit,
    private val cashLayoutPause: () -> Unit,
    private val cashLayoutDestroy: () -> Unit
) : ActivityLifeEventCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        // !== compares identity, so another instance of the same activity class is also skipped.
        if (activity !== this.activity) return
        // Tab marks are rebound before the layout's own resume hook runs.
        bottomTabMenuView.bindTabOnMark()
        cashLayoutResume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity !== this.activity) return
        // The popup is hidden first so it is not left showing over a paused screen.
        popupADsView.hide()
        cashLayoutPause()
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity !== this.activity) return
        // The banner is released on stop, not only on destroy, so it is freed whenever the
        // activity leaves the screen.
        mediationBanner.release()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !== this.activity) return
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is only logged, so the destroy hook still runs.
        try {
            activity.unregisterReceiver(mainFlower)
        } catch (e: IllegalArgumentException) {
            LogTracer.e { "ActivityEventCallbacks -> onActivityDestroyed -> ${e.message}" }
        }
        cashLayoutDestroy()
    }
}
