/*
 * Hosts one INAPP ad from LinearADCoordinator. show asks the coordinator for an ad; a loaded ad
 * view replaces any child and makes this view visible, while a failure or hide empties and hides
 * it.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.ILinearADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator

/**
 * The popup ad over the dashboard: it appears once an ad has loaded and stays hidden otherwise.
 */
class PopupADView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val coordinator = LinearADCoordinator(context, LinearADCoordinator.PlacementType.INAPP, object : ILinearADCoordinatorCallback {
        override fun oSuccess(view: View) {
            // Clearing first keeps at most one ad view inside.
            removeAllViews()
            addView(view)
            visibility = VISIBLE
        }

        override fun onFailure(isBlocked: Boolean) {
            // Blocked or not, a failure hides and empties the view the same way.
            hide()
        }
    })

    init {
        visibility = GONE
    }

    fun show() {
        coordinator.requestAD()
    }

    fun hide() {
        visibility = GONE
        removeAllViews()
    }
}
