// Stand-in for the BuzzAd Benefit ad SDK's analytics (an ad service, not served): events go nowhere.
package com.zenvitec.buzzad.benefit

object BenefitBI {
    fun trackEvent(unitId: String, category: String, name: String, params: Map<String, Any?> = emptyMap()) {}
}
