// Stand-in for the BuzzAd Benefit ad SDK's ad network banner creative (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.models

class CreativeBannerSdk(adnNetwork: String, placementId: String) : CreativeSdk(adnNetwork, placementId)
