// Stand-in for Facebook Audience Network's AdSettings (not served): it keeps the test devices.
package com.facebook.ads

object AdSettings {
    private val testDevices = HashSet<String>()

    @JvmStatic
    fun addTestDevice(deviceIdHash: String) {
        testDevices.add(deviceIdHash)
    }
}
