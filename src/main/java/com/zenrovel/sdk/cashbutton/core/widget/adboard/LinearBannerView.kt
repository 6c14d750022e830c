/*
 * A frame hosts whichever banner the LinearADCoordinator reports. On success the returned ad view
 * replaces any content. On failure the HouseBannerView is loaded and shown instead. The public
 * methods only pass through to the coordinator, so its lifecycle follows the host's calls.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.ILinearADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator

/**
 * The dashboard's linear banner: an in-app ad, or the house banner when no ad comes.
 */
class LinearBannerView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val houseBannerView = HouseBannerView(context)
    private val coordinator = LinearADCoordinator(context, LinearADCoordinator.PlacementType.INAPP_50, object : ILinearADCoordinatorCallback {
        override fun oSuccess(view: View) {
            // Clears the previous content first, so repeated results never stack banners on top of
            // each other.
            removeAllViews()
            addView(view)
        }

        override fun onFailure(isBlocked: Boolean) {
            // A failure after an earlier success also takes the ad view out before the house
            // banner is added.
            removeAllViews()
            houseBannerView.load()
            addView(houseBannerView)
        }
    })

    fun load() {
        coordinator.requestAD()
    }

    val isLoaded: Boolean
        get() = coordinator.isLoaded()

    fun onPause() {
        coordinator.onPause()
    }

    fun onResume() {
        coordinator.onResume()
    }

    fun release() {
        coordinator.release()
    }
}
