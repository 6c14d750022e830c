// Stand-in for the BuzzAd Benefit ad SDK's point settings (an ad service, not served): the host
// gives them in BuzzAdBenefitConfig.
package com.zenvitec.buzzad.benefit.core.point

class BuzzAdPointConfig(val minRedeemAmount: Int)
