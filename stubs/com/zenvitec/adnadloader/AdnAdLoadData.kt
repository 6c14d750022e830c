// Stand-in for the ad network loader's request (ad network SDKs, not served).
package com.zenvitec.adnadloader

class AdnAdLoadData private constructor(val network: String, val placementId: String) {
    class Builder(private val network: String, private val placementId: String) {
        fun build() = AdnAdLoadData(network, placementId)
    }
}
