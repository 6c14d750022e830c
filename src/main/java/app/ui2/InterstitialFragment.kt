/*
 * Serves as a base fragment that starts activities for a result and, when no listener is set,
 * shows an interstitial ad once the result returns. The launcher exists only from onViewCreated
 * until onDestroyView, so launches outside that window do nothing. launchWithListener sends the
 * result to the given listener. launchAd preloads an ad and clears the listener, so the callback
 * takes the ad branch instead.
 */
package app.ui2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

open class InterstitialFragment : Fragment() {
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Stays set after a result arrives and is replaced only by the next launchWithListener or
     * launchAd call.
     */
    private var listener: FragmentResultListener? = null

    interface FragmentResultListener {
        fun onResult(res: ActivityResult)
    }

    fun launchWithListener(intent: Intent, listener: FragmentResultListener?) {
        this.listener = listener
        // Does nothing while resultLauncher is null, that is, before onViewCreated or after
        // onDestroyView.
        resultLauncher?.launch(intent)
    }

    override fun onDestroyView() {
        // Unregisters before super so no callback can reach a fragment whose view is gone.
        resultLauncher?.unregister()
        resultLauncher = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(res: ActivityResult) {
                    try {
                        // A listener takes the result in place of the ad, so launches made through
                        // launchWithListener show no interstitial.
                        if (listener != null) {
                            listener?.onResult(res)
                        } else {
                            AdManager.showInterstitialAd(
                                requireActivity(),
                                getString(R.string.interstitial_ad_unit_main),
                                false,
                                null
                            )
                        }
                    } catch (e: Exception) {
                        logError("$this:onActivityResult:" + e.message)
                    }
                }
            }
        )
    }

    /**
     * The ad is requested before the launch, which gives it the time the other activity is open to
     * finish loading.
     */
    fun launchAd(i: Intent) {
        try {
            AdManager.loadInterstitialAd(
                requireActivity(),
                getString(R.string.interstitial_ad_unit_main)
            )
        } catch (e: Exception) {
            logError("$this:LaunchAd:" + e.message)
        }
        // Must be cleared before launching, or a listener left by launchWithListener would take
        // the result and no ad would show.
        listener = null
        resultLauncher?.launch(i)
    }
}
