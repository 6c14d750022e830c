/*
 * Shows a native ad in one of several layouts, chosen by a styleable attribute with the medium
 * layout as default. The constructor inflates that layout into this FrameLayout, onFinishInflate
 * looks up the child views, and setNativeAd fills them from the ad and registers each with the
 * NativeAdView so the ads SDK knows which view holds which asset. The secondary line shows the
 * star rating if it is positive, otherwise the store or advertiser text. A child view missing from
 * the chosen layout stays null and is skipped at every step.
 */
package com.bn.sketch

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.PedometerHelper
import app.ui2.TemplateStyles
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.textview.MaterialTextView

class TemplateView : FrameLayout {

    /**
     * The layout resource being shown; getTemplateTypeName maps it back to a name.
     */
    private var styleResId = 0

    /** The ad currently shown; destroyed when a new one is set. */
    private var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    private var headlineView: MaterialTextView? = null
    private var storeView: MaterialTextView? = null
    private var ratingBar: RatingBar? = null
    private var bodyView: MaterialTextView? = null
    private var iconView: AppCompatImageView? = null
    private var mediaView: MediaView? = null
    private var callToActionView: AppCompatButton? = null
    private var rootLayout: ConstraintLayout? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    /**
     * True only when there is a store and no advertiser; when both are present the advertiser is
     * used instead.
     */
    private fun hasStoreOnly(nativeAd: NativeAd): Boolean {
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    private fun refresh() {
        invalidate()
        requestLayout()
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        var styledAttributes: TypedArray? = null
        try {
            // Attribute index 0 of the TemplateView styleable selects the layout; if it is absent,
            // the medium layout is used.
            styledAttributes = context.theme.obtainStyledAttributes(attributeSet, R.styleable.TemplateView, 0, 0)
            styleResId = styledAttributes.getResourceId(0, R.layout.gnt_medium_template_view)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading it throws.
            styledAttributes?.recycle()
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the layout's views as children of this view.
        inflater.inflate(styleResId, this)
    }

    fun getNativeAd(): NativeAd? {
        return nativeAd
    }

    /**
     * Any layout other than the three known ones gives an empty string.
     */
    fun getTemplateTypeName(): String {
        val resId = styleResId
        return if (resId == R.layout.gnt_medium_template_view) {
            "medium_template"
        } else if (resId == R.layout.gnt_small_template_view) {
            "small_template"
        } else if (resId == R.layout.gnt_tiny_template_view) {
            "tiny_template"
        } else {
            ""
        }
    }

    /**
     * Runs after this view itself is inflated from XML; the children were already added by init,
     * so these lookups find them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        nativeAdView = findViewById(R.id.native_ad_view)
        headlineView = findViewById(R.id.primary)
        storeView = findViewById(R.id.store)
        bodyView = findViewById(R.id.body)
        ratingBar = findViewById(R.id.rating_bar)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
        rootLayout = findViewById(R.id.background)
    }

    /**
     * The styles argument is not read; the call only redraws and re-lays out the view.
     */
    fun setStyles(styles: TemplateStyles?) {
        refresh()
    }

    /**
     * Shows the given ad in this view, destroying the previously set ad.
     * @param nativeAd
     */
    fun setNativeAd(nativeAd: NativeAd) {
        // The previous ad is destroyed before the new one replaces it.
        if (this.nativeAd != null) {
            if (this.nativeAd != null) this.nativeAd!!.destroy()
        }
        this.nativeAd = nativeAd
        var store: String?
        var advertiser: String?
        var headline: String?
        var body: String?
        var cta: String?
        var starRating: Double?
        store = nativeAd.store
        advertiser = nativeAd.advertiser
        headline = nativeAd.headline
        body = nativeAd.body
        cta = nativeAd.callToAction
        starRating = nativeAd.starRating
        val icon = nativeAd.icon
        if (nativeAdView != null) nativeAdView!!.setCallToActionView(callToActionView)
        if (nativeAdView != null) nativeAdView!!.setHeadlineView(headlineView)
        if (nativeAdView != null) nativeAdView!!.setMediaView(mediaView)
        // Made visible first; the star-rating branch below hides it again.
        if (storeView != null) storeView!!.setVisibility(View.VISIBLE)
        // The same text view is registered as the store view or as the advertiser view, depending
        // on which text it will carry; with neither, the text is empty.
        if (hasStoreOnly(nativeAd)) {
            if (nativeAdView != null) nativeAdView!!.setStoreView(storeView)
            try {
                store = store!!
            } catch (e: Exception) {
                PedometerHelper.logError("$this:setNativeAd:" + e.message)
                store = ""
            }
        } else if (!TextUtils.isEmpty(advertiser)) {
            if (nativeAdView != null) nativeAdView!!.setAdvertiserView(storeView)
            try {
                store = advertiser!!
            } catch (e: Exception) {
                PedometerHelper.logError("$this:setNativeAd:" + e.message)
                store = ""
            }
        } else {
            store = ""
        }
        if (headlineView != null) headlineView!!.setText(headline)
        if (callToActionView != null) callToActionView!!.setText(cta)

        //  Set the secondary view to be the star rating if available.
        if (starRating != null && starRating > 0) {
            if (storeView != null) storeView!!.setVisibility(View.GONE)
            if (ratingBar != null) ratingBar!!.setVisibility(View.VISIBLE)
            if (ratingBar != null) ratingBar!!.setMax(50)
            if (ratingBar != null) ratingBar!!.setProgress((starRating!! * 10).toInt())
            if (nativeAdView != null) nativeAdView!!.setStarRatingView(ratingBar)
        } else {
            if (storeView != null) storeView!!.setText(store)
            if (storeView != null) storeView!!.setVisibility(View.VISIBLE)
            if (ratingBar != null) ratingBar!!.setVisibility(View.GONE)
        }
        // With no icon, the image view is hidden so it takes no space.
        if (icon != null) {
            if (iconView != null) iconView!!.setVisibility(View.VISIBLE)
            if (iconView != null) iconView!!.setImageDrawable(icon.drawable)
        } else {
            if (iconView != null) iconView!!.setVisibility(View.GONE)
        }
        if (bodyView != null) {
            if (bodyView != null) bodyView!!.setText(body)
            if (nativeAdView != null) nativeAdView!!.setBodyView(bodyView)
        }

        // Assign native ad object to the native view.
        if (nativeAdView != null) nativeAdView!!.setNativeAd(nativeAd)
    }

    companion object
}
