// Stand-in for the BuzzAd SDK's remote config request (an ad service, not served).
package com.zenvitec.lib.config

class ConfigParams private constructor(val appId: String, val baseUrl: String, val unitId: Long) {
    class Builder(private val appId: String, private val baseUrl: String) {
        private var unitId = 0L

        fun unitId(unitId: Long) = apply { this.unitId = unitId }
        fun ifa(ifa: String?) = this
        fun sdkName(name: String) = this
        fun sdkVersion(version: String) = this
        fun sdkVersionCode(code: Int) = this
        fun authToken(token: String?) = this
        fun build() = ConfigParams(appId, baseUrl, unitId)
    }
}
