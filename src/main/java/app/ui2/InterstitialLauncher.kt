/*
 * Does for an activity what InterstitialFragment does for a fragment: it registers a
 * start-for-result launcher when built and sends every result to the given listener. Each launch
 * first asks AdManager to load an interstitial, and nothing here shows it. The owner must call
 * unregister when done with it.
 */
package app.ui2

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

internal class InterstitialLauncher(
    private val activity: AppCompatActivity,
    private val listener: LauncherResultListener
) {
    private val launcher: ActivityResultLauncher<Intent>?

    init {
        // Registration can throw, for example when the activity is already started, and in that
        // case launcher stays null.
        var l: ActivityResultLauncher<Intent>? = null
        try {
            l = activity.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { res -> listener.onResult(res) }
        } catch (e: Exception) {
            logError("$this:init:" + e.message)
        }
        // If registration failed, launcher is null and both launch and unregister quietly do
        // nothing.
        launcher = l
    }

    interface LauncherResultListener {
        fun onResult(res: ActivityResult)
    }

    fun unregister() {
        launcher?.unregister()
    }

    fun launch(intent: Intent) {
        try {
            AdManager.loadInterstitialAd(
                activity,
                activity.getString(R.string.interstitial_ad_unit_main)
            )
        } catch (e: Exception) {
            logError("$this:Launch:" + e.message)
        }
        // Any ad-loading error is logged before this point, so the activity still starts.
        launcher?.launch(intent)
    }
}
