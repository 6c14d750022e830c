/*
 * Splits the interstitial screen into a View and a Presenter. The View renders an ad from a
 * NativeAd or from an SDK renderer, toggles loading and reports errors. The Presenter is given a
 * unit and launcher by the view, asked to load and asked before the screen closes.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial

import android.content.Context
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * The interstitial ad screen and its presenter.
 */
interface FeedInterstitialContract {
    interface View {
        fun getInterstitialContext(): Context
        fun getInterstitialView(): android.view.View
        fun showAd(nativeAd: NativeAd)
        fun showAd(sdkRenderer: SdkRenderer, ad: Ad)
        fun showError()
        fun showLoading()
        fun hideLoading()
    }

    interface Presenter {
        fun isInitialized(): Boolean
        fun init(unitId: String, launcher: Launcher)
        fun load()
        fun onClicked(ad: Ad)
        fun canCloseDialog(): Boolean
        fun onDestroy()
    }
}
