// Stand-in for the ad network loader's banner view binder (ad network SDKs, not served): it keeps
// the views a banner would fill.
package com.zenvitec.adnadloader

import android.view.View
import android.view.ViewGroup

class AdnBannerViewBinder private constructor(val container: ViewGroup, val listener: SdkBannerProvider.BannerAdEventListener?) {
    class Builder(private val container: ViewGroup, private val mediaContainer: ViewGroup?) {
        private var listener: SdkBannerProvider.BannerAdEventListener? = null

        fun setTitleTextView(view: View?) = this
        fun setBodyTextView(view: View?) = this
        fun setIconView(view: View?) = this
        fun setCtaView(view: View?) = this
        fun setBannerAdEventListener(listener: SdkBannerProvider.BannerAdEventListener) = apply { this.listener = listener }
        fun build() = AdnBannerViewBinder(container, listener)
    }
}
