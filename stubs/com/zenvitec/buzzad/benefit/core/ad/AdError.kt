// Stand-in for the BuzzAd Benefit ad SDK's load error (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.ad

class AdError(val message: String)
