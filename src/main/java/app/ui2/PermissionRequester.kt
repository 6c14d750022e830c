/*
 * Asks for one runtime permission at a time for an activity and reports granted or denied through
 * a callback. A permission that is already granted is reported at once. Otherwise the system
 * request is launched, first showing an explanatory dialog (also spoken aloud) when the platform
 * says a rationale should be shown. The launcher is registered when the requester is built, so it
 * has to be created before the activity is started; unregister detaches it.
 */
package app.ui2

import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionRequester(private val mActivity: ComponentActivity) {
    /**
     * Results from the system request go to notifyResult, which forwards them to the current
     * listener.
     */
    private var launcher: ActivityResultLauncher<String>? =
        mActivity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            notifyResult(
                isGranted
            )
        }
    /**
     * Every requestPermission call overwrites this, so the launcher's result goes to whichever
     * listener was set last.
     */
    private var listener: PermissionCallback? = null
    /**
     * When true, the activity is finished as the rationale dialog closes, unless OK cleared the
     * flag first.
     */
    private var finishOnDismiss = false

    interface PermissionCallback {
        fun onResult(isGranted: Boolean)
    }

    fun unregister() {
        launcher?.unregister()
    }

    fun requestPermission(permission: String, finish: Boolean, message: String, listener: PermissionCallback) {
        try {
            finishOnDismiss = finish
            this.listener = listener
            // If the permission is already granted, the listener gets true synchronously and no
            // dialog or request is shown.
            if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                this.listener?.onResult(true)
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                    TtsHelper.speak(mActivity, message)
                    // Clicking OK launches the request and clears finishOnDismiss before the
                    // dialog closes, so only Cancel or another kind of dismissal can finish the
                    // activity. Cancel also reports false. Dismissing without a button reaches
                    // only onDialogDismissed, so the listener hears nothing.
                    AlertDialog.Builder(mActivity).setMessage(message)
                        .setPositiveButton(android.R.string.ok) { _, _ ->
                            launcher?.launch(permission);finishOnDismiss = false }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> notifyResult(false) }
                        .setOnDismissListener { dialog: DialogInterface -> onDialogDismissed(dialog) }.create().show()
                } else {
                    launcher?.launch(permission)
                }
            }
        } catch (e: Exception) {
            // If any step above throws, the error is logged and the listener may never be called.
            PedometerHelper.logError("${this}:Launch:${e.message}")
        }
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        if (finishOnDismiss) {
            mActivity.finish()
        }
    }

    private fun notifyResult(isGranted: Boolean) {
        listener?.onResult(isGranted)
    }
}
