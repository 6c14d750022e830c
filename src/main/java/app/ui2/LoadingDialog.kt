package app.ui2

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A small dialog with a spinning progress bar, shown by ProgressTask while its work runs.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
