package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.view.View

/**
 * The outcome of a linear banner request: the ad's view, or a failure (isBlocked when the network
 * refused the app).
 */
interface ILinearADCoordinatorCallback {
    fun oSuccess(view: View)
    fun onFailure(isBlocked: Boolean)
}
