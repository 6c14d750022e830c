// Stand-in for the BuzzAd Benefit ad SDK's feed configuration (an ad service, not served): it
// keeps the unit and the classes it is given.
package com.zenvitec.buzzad.benefit.presentation.feed

class FeedConfig private constructor(val unitId: String, val classes: Map<String, Class<*>?>, val options: Map<String, Boolean>) {
    class Builder(private val unitId: String) {
        private val classes = HashMap<String, Class<*>?>()
        private val options = HashMap<String, Boolean>()

        fun feedHeaderViewAdapterClass(c: Class<*>) = apply { classes["feedHeaderViewAdapter"] = c }
        fun feedToolbarHolderClass(c: Class<*>) = apply { classes["feedToolbarHolder"] = c }
        fun optInAndShowPopButtonHandlerClass(c: Class<*>?) = apply { classes["optInAndShowPopButtonHandler"] = c }
        fun adsAdapterClass(c: Class<*>) = apply { classes["adsAdapter"] = c }
        fun articlesAdapterClass(c: Class<*>) = apply { classes["articlesAdapter"] = c }
        fun profileBannerEnabled(enabled: Boolean) = apply { options["profileBanner"] = enabled }
        fun imageTypeEnabled(enabled: Boolean) = apply { options["imageType"] = enabled }
        fun build() = FeedConfig(unitId, classes, options)
    }
}
