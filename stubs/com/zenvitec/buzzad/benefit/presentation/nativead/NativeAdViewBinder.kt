// Stand-in for the BuzzAd Benefit ad SDK's native ad binder (an ad service, not served): it puts
// nothing in the views, as no ad is ever loaded.
package com.zenvitec.buzzad.benefit.presentation.nativead

import android.widget.ImageView
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView

class NativeAdViewBinder private constructor(val view: NativeAdView, val mediaView: MediaView) {
    fun bind(nativeAd: NativeAd) {}

    class Builder(private val view: NativeAdView, private val mediaView: MediaView) {
        fun titleTextView(view: TextView) = this
        fun descriptionTextView(view: TextView) = this
        fun iconImageView(view: ImageView) = this
        fun ctaView(view: DefaultCtaView) = this
        fun build() = NativeAdViewBinder(view, mediaView)
    }
}
