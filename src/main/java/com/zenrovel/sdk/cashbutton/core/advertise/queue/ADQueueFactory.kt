package com.zenrovel.sdk.cashbutton.core.advertise.queue

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.ILinearADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * The ads a box screen shows as it opens and as it closes: each queue asks its box's placement
 * for an ad (SSP, then native) and shows the first that comes until it is closed. onEnd runs once
 * the ad is closed, or at once when none comes.
 */
internal object ADQueueFactory {

    enum class ADQueueType(val placementType: LinearADCoordinator.PlacementType) {
        POP_POP_BOX_OPEN(LinearADCoordinator.PlacementType.POP_POP_BOX),
        POP_POP_BOX_CLOSE(LinearADCoordinator.PlacementType.POP_POP_BOX),
        CASH_BOX_OPEN(LinearADCoordinator.PlacementType.CASH_BOX),
        CASH_BOX_CLOSE(LinearADCoordinator.PlacementType.CASH_BOX)
    }

    fun request(activity: Activity, type: ADQueueType, onEnd: () -> Unit): LinearADCoordinator {
        val coordinator = LinearADCoordinator(activity, type.placementType, object : ILinearADCoordinatorCallback {
            override fun oSuccess(view: View) {
                AlertDialog.Builder(activity)
                    .setView(view)
                    .setPositiveButton(R.string.zenrovel_string_button_close, null)
                    .setOnDismissListener { onEnd() }
                    .show()
            }

            override fun onFailure(isBlocked: Boolean) = onEnd()
        })
        // The coordinator asks for no ad without age verification, so the queue ends here.
        if (PrefRepository.Account.ageVerified) coordinator.requestAD() else onEnd()
        return coordinator
    }
}
