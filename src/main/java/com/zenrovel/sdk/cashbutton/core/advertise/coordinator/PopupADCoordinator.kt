/*
 * Requests one popup ad for a box or the cash button. The SSP loader tries first; unless its
 * failure says the network blocked the app, the native loader is tried next. Both loaders are
 * built once with the coordinator and follow its pause, resume and release calls together.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.content.Context
import android.view.View
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.ILinearADCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADLoader
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADNativeLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

/**
 * Loads the popup ad of a placement, from its SSP unit first, then from the native unit. Only a
 * loaded ad reaches onSuccess, with whether it came from a network the placement excludes; without
 * an ad nothing is shown.
 */
class PopupADCoordinator(
    context: Context,
    private val placementType: PlacementType,
    private val onSuccess: (view: View, allowExcludeNetwork: Boolean) -> Unit
) : BaseCoordinator() {

    enum class PlacementType(val linearPlacementType: LinearADCoordinator.PlacementType) {
        CASHBUTTON(LinearADCoordinator.PlacementType.INAPP),
        TICKET(LinearADCoordinator.PlacementType.TICKET),
        ATTENDANCE_BOX(LinearADCoordinator.PlacementType.ATTENDANCE_BOX),
        POP_POP_BOX(LinearADCoordinator.PlacementType.POP_POP_BOX),
        CASH_BOX(LinearADCoordinator.PlacementType.CASH_BOX)
    }

    /**
     * The SSP unit is the 100-high unit of the matching placement, as getSspID picks it.
     * placementType is a constructor property, so it is already set when this initializer runs.
     */
    private val sspLoader = LinearADLoader(context, getSspID(), placementType.linearPlacementType, CallbackSSPAD())
    /**
     * The native loader always uses the inApp placement's 100-high native unit, whatever
     * placementType is.
     */
    private val nativeLoader = LinearADNativeLoader(context, AppConstants.Setting.Advertise.placement.inApp.linearNative100, CallbackNativeAD())

    private fun getSspID(): String {
        val placement = AppConstants.Setting.Advertise.placement
        return when (placementType) {
            PlacementType.CASHBUTTON -> placement.inApp.linearSSP100
            PlacementType.TICKET -> placement.cashTicket.linearSSP100
            PlacementType.ATTENDANCE_BOX -> placement.attendanceBox.linearSSP100
            PlacementType.POP_POP_BOX -> placement.poppopBox.linearSSP100
            PlacementType.CASH_BOX -> placement.cashBox.linearSSP100
        }
    }

    override fun requestAD() {
        // As for the linear banners, nothing is requested without age verification.
        if (PrefRepository.Account.ageVerified) {
            sspLoader.requestAD()
        }
    }

    override fun onPause() {
        sspLoader.onPause()
        nativeLoader.onPause()
    }

    override fun onResume() {
        sspLoader.onResume()
        nativeLoader.onResume()
    }

    override fun release() {
        sspLoader.release()
        nativeLoader.release()
    }

    private inner class CallbackSSPAD : ILinearADCallback {
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$TAG -> $NAME -> ${placementType.name} -> SSP -> onLoadFailed { isBlocked: $isBlocked }" }
            // A blocked failure ends the chain, with no fallback and nothing sent to onSuccess.
            // Any other failure moves on to the native loader.
            if (!isBlocked) {
                nativeLoader.requestAD()
            }
        }

        override fun onLoadSuccess(view: View) {
            // The flag is taken from the network number the SSP loader reports, checked against
            // this placement.
            onSuccess(view, SSPNetworkHelper.isExcludedNetwork(sspLoader.networkNo, placementType))
        }
    }

    private inner class CallbackNativeAD : ILinearADCallback {
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$TAG -> $NAME -> ${placementType.name} -> Native -> onLoadFailed { isBlocked: $isBlocked }" }
        }

        override fun onLoadSuccess(view: View) {
            // An ad filled by the native unit always passes false.
            onSuccess(view, false)
        }
    }

    companion object {
        const val NAME: String = "Popup#ADCoordinator"
    }
}
