/*
 * Loads one linear banner ad for a placement by trying an SSP loader first and falling back to a
 * native loader. The placement type picks both ad unit IDs. requestAD works only for age-verified
 * accounts and starts a fresh SSP loader. An unblocked SSP failure then starts a fresh native
 * loader. A blocked SSP failure, any native failure and any success go straight to the coordinator
 * callback. Pause, resume and release are passed on to whichever loaders exist.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.content.Context
import android.view.View
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.ILinearADCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADLoader
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear.LinearADNativeLoader
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class LinearADCoordinator(
    context: Context,
    private val placementType: PlacementType,
    private val callback: ILinearADCoordinatorCallback,
) : BaseCoordinator() {

    /**
     * Each value maps to its own SSP ID in getSspID, but every value except INAPP_50 shares the
     * in-app linearNative100 native ID.
     */
    enum class PlacementType {
        INAPP_50,
        TICKET,
        INAPP,
        CASH_BOX,
        RV_TICKET,
        POP_POP_BOX,
        ATTENDANCE_BOX,
    }

    private val context: Context
    /**
     * Both loaders are replaced on each request, so the first requestSSP releases the SSP loader
     * built in init before creating its own.
     */
    private var sspLoader: LinearADLoader? = null
    private var nativeLoader: LinearADNativeLoader? = null

    init {
        this.context = context
        this.sspLoader = LinearADLoader(
            context,
            getSspID(),
            this.placementType,
            CallbackSSPAD()
        )
        this.nativeLoader = LinearADNativeLoader(
            context,
            getNativeID(),
            CallbackNativeAD()
        )
    }

    /**
     * Reads the ID from AppConstants by placement. For example, TICKET reads
     * cashTicket.linearSSP100, and INAPP_50 is the only value that uses the plain linearSSP key.
     */
    private fun getSspID(): String {
        return when (placementType) {
            PlacementType.INAPP -> AppConstants.Setting.Advertise.placement.inApp.linearSSP100
            PlacementType.INAPP_50 -> AppConstants.Setting.Advertise.placement.inApp.linearSSP
            PlacementType.TICKET -> AppConstants.Setting.Advertise.placement.cashTicket.linearSSP100
            PlacementType.CASH_BOX -> AppConstants.Setting.Advertise.placement.cashBox.linearSSP100
            PlacementType.RV_TICKET -> AppConstants.Setting.Advertise.placement.rvTicket.linearSSP100
            PlacementType.POP_POP_BOX -> AppConstants.Setting.Advertise.placement.poppopBox.linearSSP100
            PlacementType.ATTENDANCE_BOX -> AppConstants.Setting.Advertise.placement.attendanceBox.linearSSP100
        }
    }

    private fun getNativeID(): String {
        return when (placementType) {
            PlacementType.INAPP, PlacementType.TICKET, PlacementType.CASH_BOX, PlacementType.RV_TICKET, PlacementType.POP_POP_BOX, PlacementType.ATTENDANCE_BOX -> {
                AppConstants.Setting.Advertise.placement.inApp.linearNative100
            }
            PlacementType.INAPP_50 -> AppConstants.Setting.Advertise.placement.inApp.linearNative
        }
    }

    /**
     * Does nothing for accounts that are not age-verified. Verified accounts start with SSP and
     * reach native only through CallbackSSPAD.
     */
    override fun requestAD() {
        if (isVerified()) {
            requestSSP()
        }
    }

    private fun requestSSP() {
        // Releases the previous SSP loader before replacing it, so a repeated request does not
        // leave the earlier loader alive next to the new one.
        this.sspLoader?.release()
        this.sspLoader = LinearADLoader(this.context, getSspID(), this.placementType, CallbackSSPAD()).apply {
            requestAD()
        }
        if (null == Unit) {
            this.requestNative()
        }
    }

    private fun requestNative() {
        // Uses the same release-then-replace step for the native loader, and runs each time SSP
        // fails without being blocked.
        this.nativeLoader?.release()
        this.nativeLoader = LinearADNativeLoader(this.context, getNativeID(), CallbackNativeAD()).apply {
            requestAD()
        }
        if (null == Unit) {
            callback.onFailure(isBlocked = false)
        }
    }

    override fun onPause() {
        LogTracer.i { "$TAG -> $NAME -> onPause() " }
        this.sspLoader?.onPause()
        this.nativeLoader?.onPause()
    }

    override fun onResume() {
        LogTracer.i { "$TAG -> $NAME -> onResume()" }
        this.sspLoader?.onResume()
        this.nativeLoader?.onResume()
    }

    /**
     * Errors are logged and swallowed. If the SSP release throws, the native loader is not
     * released in this call.
     */
    override fun release() {
        try {
            this.sspLoader?.release()
            this.nativeLoader?.release()
            LogTracer.i { "$TAG -> $NAME -> release -> success" }
        } catch (exception: Exception) {
            LogTracer.e { "$TAG -> $NAME -> release -> exception(${exception.message})" }
        }
    }

    private fun isVerified(): Boolean {
        return PrefRepository.Account.ageVerified
    }

    /**
     * A null loader counts as not loaded. For example, a failed SSP with a loaded native returns
     * true.
     */
    fun isLoaded(): Boolean {
        val sspLoaded = this.sspLoader?.isLoaded() == true
        val nativeLoaded = this.nativeLoader?.isLoaded() == true
        return sspLoaded || nativeLoaded
    }

    private inner class CallbackSSPAD : ILinearADCallback {
        /**
         * A blocked failure ends the chain with onFailure(true). An unblocked one falls back to
         * requestNative, so the final result then comes from CallbackNativeAD.
         */
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$TAG -> $NAME -> ${this@LinearADCoordinator.placementType.name} -> SSP -> onLoadFailed -> Native -> requestLoad { isBlocked: $isBlocked }" }
            if (isBlocked) {
                callback.onFailure(isBlocked = isBlocked)
            } else {
                this@LinearADCoordinator.requestNative()
            }
        }

        override fun onLoadSuccess(view: View) {
            LogTracer.i { "$TAG -> $NAME -> ${this@LinearADCoordinator.placementType.name} -> SSP -> onLoadSuccess" }
            callback.oSuccess(view)
        }
    }

    private inner class CallbackNativeAD : ILinearADCallback {
        /**
         * Native is the last step, so its failure is passed on with the same isBlocked flag.
         */
        override fun onLoadFailed(isBlocked: Boolean) {
            LogTracer.i { "$TAG -> $NAME -> ${this@LinearADCoordinator.placementType.name} -> Native -> onLoadFailed { isBlocked: $isBlocked }" }
            callback.onFailure(isBlocked = isBlocked)
        }

        override fun onLoadSuccess(view: View) {
            LogTracer.i { "$TAG -> $NAME -> ${this@LinearADCoordinator.placementType.name} -> Native -> onLoadSuccess" }
            callback.oSuccess(view)
        }
    }

    companion object {
        const val NAME: String = "LinearBanner#ADCoordinator"
    }
}
