package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.queue.ADQueueFactory
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.ui.boxAnimator.BoxAnimator

/**
 * What the box screens share: the ad network and the settings before the box is set up, the
 * popup ad over the box, the ad as the screen opens (the box can be tapped once it is done) and
 * as it closes after a reward, and the reward's toast.
 */
internal class BoxViewHelper(
    private val activity: Activity,
    private val boxViewType: BoxViewType,
    private val adQueueTypes: Pair<ADQueueFactory.ADQueueType, ADQueueFactory.ADQueueType>,
    placementType: PopupADCoordinator.PlacementType,
    animator: BoxAnimator,
    private val showLoadingDialog: LoadingDialog,
    onPopupADResult: (adView: View, allowExcludeNetwork: Boolean) -> Unit,
    private val onBoxValidationCompleted: () -> Unit
) {
    private val popupADCoordinator = PopupADCoordinator(activity, placementType, onPopupADResult)
    private var queueCoordinator: LinearADCoordinator? = null

    /**
     * Starts the ad network and loads the host's settings, then sets the box up and asks for the
     * popup ad.
     */
    fun checkADNetworkAndADSettings(callback: () -> Unit) {
        ADNetworkInitializer.initialize(activity)
        showLoadingDialog.show()
        AppDataStore.appStartSynchronization {
            showLoadingDialog.dismiss()
            callback()
            popupADCoordinator.requestAD()
        }
    }

    fun requestInterstitial() {
        queueCoordinator = ADQueueFactory.request(activity, adQueueTypes.first) {
            LogTracer.i { "BoxViewHelper -> $boxViewType -> onBoxValidationCompleted" }
            onBoxValidationCompleted()
        }
    }

    /**
     * Leaves the screen through the closing ad.
     */
    fun exitActivityAD() {
        queueCoordinator?.release()
        queueCoordinator = ADQueueFactory.request(activity, adQueueTypes.second) { activity.finish() }
    }

    fun showToast(rewardText: String) {
        activity.showToast(activity.getString(R.string.zenrovel_string_box_reward_toast, rewardText))
    }

    /**
     * With the developer option that finishes each activity left, an ad would end the box screen:
     * it tells how to turn the option off and closes.
     */
    fun actionAlwaysActivityFinished() {
        MessageDialogHelper.confirm(activity, R.string.zenrovel_string_message_is_always_activity_finished_on_warn_text_2) {
            activity.finish()
        }.show()
    }

    fun onPause() {
        popupADCoordinator.onPause()
        queueCoordinator?.onPause()
    }

    fun onResume() {
        popupADCoordinator.onResume()
        queueCoordinator?.onResume()
    }

    fun onDestroy() {
        popupADCoordinator.release()
        queueCoordinator?.release()
    }
}
