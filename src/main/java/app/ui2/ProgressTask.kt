/*
 * Runs a worker's doInBackground on the Default dispatcher as soon as the object is built, with an
 * optional loading dialog open meanwhile. The value is then passed to onResult on the main thread.
 * Each coroutine scope is made fresh and not stored, so nothing can cancel the work from outside.
 */
package app.ui2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgressTask(context: Context, showDialog: Boolean, worker: Worker2?, vararg params: Any?) {
    interface Worker2 {
        fun doInBackground(vararg params: Any?): Any?
        fun onResult(result: Any?)
    }

    private var dialog: LoadingDialog? = null

    init {
        try {
            dialog = if (showDialog) {
                LoadingDialog(context)
            } else {
                null
            }
            dialog?.show()
            CoroutineScope(Dispatchers.Main).launch {
                val result = try {
                    CoroutineScope(Dispatchers.Default).async {
                        worker?.doInBackground(*params)
                    }.await()
                } catch (e: Exception) {
                    PedometerHelper.logError("${this@ProgressTask}:${e.message}")
                    dialog?.dismiss()
                    return@launch
                }
                // With a null worker the result is null and onResult is skipped, but the dialog is
                // still dismissed.
                CoroutineScope(Dispatchers.Main).launch {
                    worker?.onResult(result)
                    dialog?.dismiss()
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("${this}:${e.message}")
        }
    }
}
