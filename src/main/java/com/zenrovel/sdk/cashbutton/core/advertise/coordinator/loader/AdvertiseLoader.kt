package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader

/**
 * An ad source that loads on request and follows the host's lifecycle.
 */
interface AdvertiseLoader {
    fun requestAD()
    fun release()
    fun onPause()
    fun onResume()
    fun getTAG(): String = this.javaClass.simpleName
}
