// Stand-in for the BuzzAd Benefit ad SDK's server errors (an ad service, not served).
package com.zenvitec.buzzad.benefit.core.network

class ApiException(val errorType: ErrorType) : Exception(errorType.name) {
    enum class ErrorType { EMPTY_RESPONSE, NETWORK }
}
