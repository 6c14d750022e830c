/*
 * Shows a feed's native ads as RecyclerView rows. setAds swaps in a whole new list and redraws
 * every row. Each bind fills the row's views from its ad through NativeAdViewBinder, then attaches
 * the listener given to setOnNativeAdEventListener. Subclasses choose their own holder type VH and
 * may override the two-argument onBindViewHolder to bind differently, while the listener step
 * still runs after it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder

/**
 * A list of native ads. The host may set its own subclass in the feed config.
 */
open class AdsAdapter<VH : AdsAdapter.NativeAdViewHolder> : RecyclerView.Adapter<VH>() {
    var sessionId: String? = null
    var launcher: Launcher? = null
    /**
     * Replaced as a whole by setAds, never merged; its size is the row count.
     */
    private var ads: List<NativeAd> = emptyList()
    private var nativeAdEventListener: NativeAdEventListener? = null

    fun setOnNativeAdEventListener(listener: NativeAdEventListener) {
        nativeAdEventListener = listener
    }

    fun setAds(ads: List<NativeAd>) {
        this.ads = ads
        // Marks every position as changed, so rows redraw without item animations; an empty list
        // leaves no rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = ads.size

    /**
     * The cast holds only while VH is NativeAdViewHolder itself, so a subclass with a narrower
     * holder type has to override this to create its own.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        NativeAdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.bz_view_feed_native_ad, parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        val nativeAd = ads[position]
        onBindViewHolder(holder, nativeAd)
        // Runs only when a listener is set. Removing it before adding means a row bound again
        // after scrolling doesn't register the same listener twice on its ad.
        nativeAdEventListener?.let {
            nativeAd.removeNativeAdEventListener(it)
            nativeAd.addNativeAdEventListener(it)
        }
    }

    open fun onBindViewHolder(holder: VH, nativeAd: NativeAd) {
        holder.bind(nativeAd)
    }

    open class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looks the views up again on every bind, so the layout must keep all six IDs.
         */
        fun bind(nativeAd: NativeAd) {
            val mediaView = itemView.findViewById<MediaView>(R.id.mediaView)
            mediaView.setCreative(nativeAd.ad.creative)
            NativeAdViewBinder.Builder(itemView.findViewById<NativeAdView>(R.id.nativeAdView), mediaView)
                .titleTextView(itemView.findViewById<TextView>(R.id.titleTextView))
                .descriptionTextView(itemView.findViewById<TextView>(R.id.descriptionTextView))
                .iconImageView(itemView.findViewById<ImageView>(R.id.iconView))
                .ctaView(itemView.findViewById<DefaultCtaView>(R.id.ctaView))
                .build()
                .bind(nativeAd)
        }
    }
}
