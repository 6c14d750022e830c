/*
 * Reports a loader's outcome: a loaded ad view, or a failure flagged as blocked.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear

import android.view.View

interface ILinearADCallback {
    fun onLoadFailed(isBlocked: Boolean)
    fun onLoadSuccess(view: View)
}
