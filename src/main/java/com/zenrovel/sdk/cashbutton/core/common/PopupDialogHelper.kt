/*
 * Shows queued app popups one at a time. requestPopups takes the head of
 * AppDataStore.AppPopups.popupQueues and shows it. Dismissing that dialog calls requestPopups
 * again, so the queue drains in order until it is empty. A popup's landing action is forwarded to
 * LandingHelper.requestLanding.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.widget.dialog.PopupDialog

internal object PopupDialogHelper {
    fun requestPopups(activity: Activity) {
        if (hasAppPopups) {
            // poll removes the popup as it is taken, so each queued entry is shown at most once.
            // The null check covers a queue emptied after the size check.
            val queue = AppDataStore.AppPopups.popupQueues.poll()
            if (queue != null) {
                makeShowPopup(activity, queue)
            }
        }
    }

    val hasAppPopups: Boolean
        get() {
            return AppDataStore.AppPopups.popupQueues.size > 0
        }

    private fun makeShowPopup(activity: Activity, entity: PopupItemEntity) {
        // The dialog and its action callback both work on this copy of the entity's fields.
        val entityClone = PopupItemEntity(
            entity.popupID,
            entity.title,
            entity.imageUrl,
            entity.landing,
            entity.landingDetail,
            entity.displayType
        )
        PopupDialog.createDialog(activity, entityClone, object : PopupDialog.IPopupAction {
            override fun onAction(actionType: PopupDialog.PopupActionType) {
                when (actionType) {
                    PopupDialog.PopupActionType.LANDING -> LandingHelper.requestLanding(
                        entityClone.landing,
                        entityClone.landingDetail
                    )
                    // Only a dismiss chains to the next popup; a landing action does not request
                    // another one here.
                    PopupDialog.PopupActionType.DISMISS -> requestPopups(activity)
                    else -> {}
                }
            }
        }) { dialog ->
            dialog?.show()
        }
    }
}
