// Stand-in for the BuzzAd Benefit ad SDK's ad types (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.ad

enum class AdType { NATIVE, CPS, SDK, SDK_BANNER }
