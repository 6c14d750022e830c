package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

/**
 * One ad placement that picks among its loaders; it follows the host's lifecycle.
 */
abstract class BaseCoordinator {
    protected val TAG: String = "ADCoordinator"

    abstract fun requestAD()
    abstract fun onPause()
    abstract fun onResume()
    abstract fun release()
}
