/*
 * Lets a preference screen start another activity and hand the result to a listener supplied by
 * the caller. A launcher is registered each time the view is created, then unregistered and
 * dropped when the view is destroyed. startForResult can therefore launch only while a view
 * exists.
 */
package app.ui2

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.preference.PreferenceFragmentCompat

open class ActivityResultFragment : PreferenceFragmentCompat() {
    /**
     * This is null outside the view's lifetime. startForResult then stores the listener but
     * launches nothing.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Only the latest listener is kept. A second startForResult before the first result arrives
     * replaces it, so the earlier caller gets no callback.
     */
    private var resultListener: ResultListener? = null
    interface ResultListener {
        fun onResult(result: ActivityResult?)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    fun startForResult(i: Intent, listener: ResultListener) {
        resultListener = listener
        resultLauncher?.launch(i)
    }

    override fun onDestroyView() {
        resultLauncher?.unregister()
        resultLauncher = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh launcher is registered for each view. Its callback goes to whichever listener
        // startForResult stored last.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    // Exceptions from the listener are logged and not passed on into the result
                    // dispatch.
                    try {
                        resultListener?.onResult(result)
                    } catch (e: Exception) {
                        PedometerHelper.logError("${this}:onActivityResult:${e.message}")
                    }
                }
            }
        )
    }
}
