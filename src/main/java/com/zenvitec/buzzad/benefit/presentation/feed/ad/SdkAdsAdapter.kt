/*
 * Builds and binds rows whose content an SdkRenderer draws. Each row is an empty container
 * inflated from a view binding, and binding clears it before the renderer draws into it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvViewFeedSdkAdContainerBinding
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/**
 * Rows of ads that an ad network SDK renders into their frame.
 */
class SdkAdsAdapter {
    var sessionId: String? = null
    var launcher: Launcher? = null

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(BzvViewFeedSdkAdContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, renderer: SdkRenderer?, nativeAd: NativeAd) {
        val container = holder.itemView as ViewGroup
        // Clearing first keeps a recycled row from showing the previous ad's views; with a null
        // renderer the row stays empty.
        container.removeAllViews()
        renderer?.render(container)
    }
}
