// Stand-in for the PointHome SDK's interstitial ad view: ad networks are not rebuilt here, so no
// ad ever fills. Each load is answered at once as failed, so no ad is ever closed.
package com.zenrovel.pointhome.advertise

import android.content.Context
import android.widget.FrameLayout

class InterstitialADView(context: Context) : FrameLayout(context) {

    private var onAdFailed: (String) -> Unit = {}

    fun setOnAdFailed(listener: (callback: String) -> Unit) {
        onAdFailed = listener
    }

    fun setOnAdClosed(listener: (result: Boolean, callback: String) -> Unit) = Unit

    fun loadAd(adEntity: String, callback: String) = onAdFailed(callback)

    fun onPause() = Unit

    fun onResume() = Unit

    fun onDestroy() = Unit
}
