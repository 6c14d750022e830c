/*
 * Shows the user's point balance with four purchase buttons and a fifth button that plays a
 * rewarded ad. onViewCreated labels the buttons and requests a rewarded ad. The first listener
 * stores the loaded ad and enables the ad button, and the second listener disables it. The balance
 * text is refreshed from the default SharedPreferences by a listener that is registered in onStart
 * and removed in onStop. showRewardedAd resets the shared earned flag and passes the ad and flag
 * holders to RewardedAdCallback and EarnedRewardListener before showing the ad.
 */
package com.bn.sketch.pedometer.Shop

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.ui.binding.ProgressButtonsBinding
import app.ui2.AdManager
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import com.bn.sketch.pedometer.R
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

/**
 * The shop (ContentsActivity type "shop"): the point balance, ad-free and no-banner time bought
 * with points, and a rewarded ad that earns one point (RewardedAdCallback, EarnedRewardListener).
 */
class ShopFragment : Fragment() {
    var binding: ProgressButtonsBinding? = null
    /**
     * These are holders rather than plain fields, so the callback and listener that receive them
     * read and write the same ad and flag as this fragment.
     */
    private val rewardedAd = Ref.ObjectRef<RewardedAd?>()
    private val earned = Ref.BooleanRef()
    /**
     * The listener is kept in a field so onStop can remove the same instance. It also stays
     * strongly reachable, because SharedPreferences holds its listeners only weakly. Changes to
     * any key other than pointKey are ignored.
     */
    private val pointListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == PointManager.pointKey) showPoint()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressButtonsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is null only after onDestroyView, so a late call does nothing.
        val b = binding ?: return
        showPoint()
        // Each call sets the label and the click action. For example, the third button offers 7
        // days without banners for 20 and is formatted through shop_no_banner_ad.
        setPurchase(b.firstButton, false, 3, 30)
        setPurchase(b.secondButton, false, 7, 50)
        setPurchase(b.thirdButton, true, 7, 20)
        setPurchase(b.fourthButton, true, 30, 60)
        b.fifthButton.text = getString(R.string.shop_watch_ad)
        b.fifthButton.setOnClickListener { showRewardedAd() }
        b.progressBar.visibility = View.GONE
        try {
            AdManager.loadRewardedAd(
                requireContext(),
                getString(R.string.reward_ad_unit_point),
                OnSuccessListener<RewardedAd> { ad ->
                    rewardedAd.element = ad
                    // The ad can finish loading after the view is gone, so the binding is read
                    // again here and not captured from b.
                    binding?.fifthButton?.isEnabled = true
                },
                OnSuccessListener<Boolean> { binding?.fifthButton?.isEnabled = false }
            )
        } catch (e: Exception) {
            PedometerHelper.logError("$this:LoadRewardedAd:${e.message}")
        }
    }

    override fun onStart() {
        super.onStart()
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(pointListener)
        // The listener is not registered while the fragment is stopped, so this call picks up any
        // point changes made during that time.
        showPoint()
    }

    override fun onStop() {
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(pointListener)
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showPoint() {
        binding?.titleView?.text = getString(R.string.text_point, PointManager.getPoint(requireContext()))
    }

    private fun setPurchase(button: MaterialButton, noBanner: Boolean, days: Int, price: Int) {
        button.text = getString(if (noBanner) R.string.shop_no_banner_ad else R.string.shop_no_ad, days, price)
        button.setOnClickListener {
            val activity = requireActivity() as AppCompatActivity
            if (noBanner) PointManager.showPurchaseNoBannerAdDialog(activity, days, price)
            else PointManager.showPurchaseNoAdDialog(activity, days, price)
        }
    }

    /** With no loaded ad it says so and gives nothing; the point comes on dismissal (RewardedAdCallback). */
    private fun showRewardedAd() {
        try {
            val ad = rewardedAd.element
            if (ad == null) {
                TtsHelper.showToast(requireContext(), getString(R.string.shop_ad_not_loaded), Toast.LENGTH_LONG)
                return
            }
            // The flag is cleared before every show, so a reward from an earlier ad cannot count
            // for this one.
            earned.element = false
            // The callback is set before show(), so it is in place for every full-screen event of
            // this showing.
            ad.fullScreenContentCallback = RewardedAdCallback(this, rewardedAd, earned)
            ad.show(requireActivity(), EarnedRewardListener(earned))
        } catch (e: Exception) {
            PedometerHelper.logError("$this:ShowRewardedAd:${e.message}")
        }
    }
}
