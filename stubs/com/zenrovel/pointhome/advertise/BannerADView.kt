// Stand-in for the PointHome SDK's banner ad view: ad networks are not rebuilt here, so no ad ever
// fills. Each load is answered at once as failed.
package com.zenrovel.pointhome.advertise

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class BannerADView(context: Context) : FrameLayout(context) {

    private var onAdFailed: (String) -> Unit = {}

    fun setOnAdLoaded(listener: (callback: String) -> Unit) = Unit

    fun setOnAdClicked(listener: (placementID: String) -> Unit) = Unit

    fun setOnAdFailed(listener: (callback: String) -> Unit) {
        onAdFailed = listener
    }

    fun loadAd(adSetting: String, callback: String) = onAdFailed(callback)

    fun closeBanner() {
        visibility = View.GONE
    }

    fun onPause() = Unit

    fun onResume() = Unit

    fun onDestroy() = Unit
}
