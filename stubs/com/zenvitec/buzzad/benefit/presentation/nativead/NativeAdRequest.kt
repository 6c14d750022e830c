// Stand-in for the BuzzAd Benefit ad SDK's native ad request (an ad service, not served).
package com.zenvitec.buzzad.benefit.presentation.nativead

class NativeAdRequest private constructor() {
    class Builder {
        fun build() = NativeAdRequest()
    }
}
