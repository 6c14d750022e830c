package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * The reward line of an ad: the points it still pays, hidden once there are none.
 */
class TickerView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun bind(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        val reward = nativeAd.availableReward
        text = context.getString(R.string.bzv_ticker_reward, reward)
        visibility = if (reward > 0 && !nativeAd.isParticipated) View.VISIBLE else View.GONE
    }
}
