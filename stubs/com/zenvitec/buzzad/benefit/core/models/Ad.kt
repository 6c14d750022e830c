// Stand-in for the BuzzAd Benefit ad SDK's ad model (an ad service, not served; no ad is ever
// loaded).
package com.zenvitec.buzzad.benefit.core.models

class Ad(
    val id: Long,
    val creative: Any?,
    val callToAction: String?,
    val reward: Int,
    val isActionType: Boolean,
    val clickBeacons: List<String>,
    val impressionUrls: List<String>,
) {
    var isImpressed = false
        private set

    fun markAsImpressed() {
        isImpressed = true
    }
}
