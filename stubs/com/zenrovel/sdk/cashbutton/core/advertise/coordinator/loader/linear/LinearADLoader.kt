// Stand-in for the SSP linear banner loader (the ad network is not served): every request ends
// without an ad.
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.LinearADCoordinator
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader

internal class LinearADLoader(
    context: Context,
    private val placementID: String,
    private val placementType: LinearADCoordinator.PlacementType,
    private val callback: ILinearADCallback
) : AdvertiseLoader {
    override fun requestAD() {
        Handler(Looper.getMainLooper()).post { callback.onLoadFailed(isBlocked = false) }
    }

    fun isLoaded(): Boolean = false

    /**
     * The number of the network that filled the ad; none fills.
     */
    val networkNo: Int = 0

    override fun release() {}

    override fun onPause() {}

    override fun onResume() {}
}
