// Stand-in for the BuzzAd Benefit ad SDK's ad network creative (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.models

open class CreativeSdk(val adnNetwork: String, val placementId: String)
