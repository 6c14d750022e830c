// Stand-in for the BuzzAd Benefit ad SDK's ad request (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.ad

class AdRequestConfig private constructor(val count: Int, val supportedTypes: List<AdType>, val filter: String?) {
    class Builder {
        private var count = 1
        private var supportedTypes: List<AdType> = listOf(AdType.NATIVE)
        private var filter: String? = null

        fun count(count: Int) = apply { this.count = count }

        fun supportedTypes(types: List<AdType>) = apply { supportedTypes = types }

        fun filter(filter: String?) = apply { this.filter = filter }

        fun build() = AdRequestConfig(count, supportedTypes, filter)
    }
}
