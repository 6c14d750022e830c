// Stand-in for the BuzzAd Benefit ad SDK's load error (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.core.network.ApiException

class AdError(message: String) : Exception(message) {
    constructor(errorType: ApiException.ErrorType) : this(errorType.name)
}
