// Stand-in for the ad network loader's banner (ad network SDKs, not served): none is ever made.
package com.zenvitec.adnadloader

import android.content.Context

interface SdkBannerProvider {
    interface BannerAdEventListener {
        fun onAdLoaded()
        fun onAdClicked()
        fun onAdFailed(throwable: Throwable)
    }

    fun bind(context: Context, binder: AdnBannerViewBinder)
    fun onPause()
    fun onResume()
    fun onDestroy()
}
