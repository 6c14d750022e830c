/*
 * Handles the full-screen events of a rewarded ad shown from ShopFragment, sharing two holders
 * with the code that created it. When the ad appears, the shop button is disabled, the progress
 * bar is shown and the shared ad holder is cleared. When the ad is dismissed, a point is added and
 * a toast shown only if the earned flag was set, and then a new ad is requested. That request's
 * success callback stores the new ad in the holder and re-enables the button.
 */
package com.bn.sketch.pedometer.Shop

import android.view.View
import android.widget.Toast
import com.bn.sketch.pedometer.R
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.OnSuccessListener
import app.ui2.AdManager
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import kotlin.jvm.internal.Ref

class RewardedAdCallback(
    private val fragment: ShopFragment,
    private val adLoader: Ref.ObjectRef<RewardedAd?>,
    private val earned: Ref.BooleanRef
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        try {
            // ⭐ 广告关闭 → 发奖励
            if (earned.element) {
                // requireContext throws if the fragment is detached when the ad closes; the catch
                // then logs it and the reload below is skipped too.
                PointManager.addPoint(fragment.requireContext(), 1)
                TtsHelper.showToast(
                    fragment.requireContext(),
                    fragment.getString(R.string.toast_earn_point, 1),
                    Toast.LENGTH_LONG
                )
            }

            // ⭐ 重新加载广告
            AdManager.loadRewardedAd(
                fragment.requireContext(),
                fragment.getString(R.string.reward_ad_unit_point),
                OnSuccessListener<RewardedAd> { ad -> onAdLoaded(adLoader, fragment, ad) },
                OnSuccessListener<Boolean> { loading -> onLoadingChanged(fragment, loading) }
            )

        } catch (e: Exception) {
            PedometerHelper.logError("$this:onAdDismissedFullScreenContent:${e.message}")
        }
    }

    override fun onAdShowedFullScreenContent() {
        fragment.binding?.fifthButton?.isEnabled = false
        fragment.binding?.progressBar?.visibility = View.VISIBLE
        // After this the holder stays empty until onAdLoaded puts the next ad in it.
        adLoader.element = null
    }
    /**
     * The parameters receive the same holder and fragment as the fields, passed in from the load
     * callback.
     */
    private fun onAdLoaded(
        adLoader: Ref.ObjectRef<RewardedAd?>,
        fragment: ShopFragment,
        ad: RewardedAd
    ) {
        adLoader.element = ad
        fragment.binding?.fifthButton?.isEnabled = true
        fragment.binding?.progressBar?.visibility = View.GONE
    }

    /**
     * The loading value is not read, so any call disables the button and hides the progress bar
     * until onAdLoaded enables the button again.
     */
    private fun onLoadingChanged(
        fragment: ShopFragment,
        loading: Boolean
    ) {
        fragment.binding?.fifthButton?.isEnabled = false
        fragment.binding?.progressBar?.visibility = View.GONE
    }
}
