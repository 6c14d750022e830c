// Stand-in for the PointHome SDK's popup ad view: ad networks are not rebuilt here, so no ad ever
// fills. Each load is answered at once as failed, and nothing is shown or clicked.
package com.zenrovel.pointhome.advertise

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class PopupADView(context: Context) : FrameLayout(context) {

    private var onAdFailed: (String) -> Unit = {}

    fun setOnAdLoaded(listener: (placementID: String, adPosition: String, callback: String) -> Unit) = Unit

    fun setOnAdClicked(listener: (placementID: String) -> Unit) = Unit

    fun setOnAdFailed(listener: (callback: String) -> Unit) {
        onAdFailed = listener
    }

    fun loadAd(adEntity: String, callback: String) = onAdFailed(callback)

    fun showPopup(adPosition: String) = Unit

    fun closePopup() {
        visibility = View.GONE
    }

    fun onPause() = Unit

    fun onResume() = Unit

    fun onDestroy() = Unit
}
