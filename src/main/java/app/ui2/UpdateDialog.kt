/*
 * Shows a bottom sheet with two buttons and tells an UpdateListener only when the second one is
 * pressed. showDialog stores the listener on the one shared instance and shows it; onCreateDialog
 * builds the buttons, the show listener expands the sheet and speaks the update description.
 * onDismiss clears both the listener and the isShowing guard, so the instance can be shown again
 * with a new listener.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.binding.ButtonPairDividerBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class UpdateDialog : BottomSheetDialogFragment() {
    private var binding: ButtonPairDividerBinding? = null
    /**
     * Readable from outside but set only by showDialog and cleared on dismiss.
     */
    var listener: UpdateListener?= null
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())
            dialog.setOnShowListener { d -> onDialogShow(dialog, d) }
            binding = ButtonPairDividerBinding.inflate(activity?.layoutInflater!!)
            // Closes without calling the listener, so declining is not reported to it.
            binding?.firstButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onClick:${e.message}")
                    }
                }
            })
            binding?.secondButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    try {
                        // Read before dismiss because dismissal leads to onDismiss, which sets
                        // listener to null; the local copy is what receives onConfirm.
                        val current = listener
                        dialog.dismiss()
                        current?.onConfirm()
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onClick:${e.message}")
                    }
                }
            })

            dialog.setContentView(binding?.root!!)
            return dialog
        } catch (e: Exception) {
            ErrorLogger.logError("${this@UpdateDialog}:onCreateDialog:${e.message}")
        }
        // Reached only when building the custom sheet threw; the superclass's sheet has no
        // buttons, so onConfirm cannot be reached through it.
        return super.onCreateDialog(savedInstanceState)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    private fun onDialogShow(dialog: BottomSheetDialog, d: DialogInterface?){
        try {
            val layout = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val parentLayout = layout!!
            // Opens the sheet fully instead of peeking; layout!! throws if the container is
            // missing, and the catch then skips the speech as well.
            BottomSheetBehavior.from(parentLayout).state = BottomSheetBehavior.STATE_EXPANDED
            val text = getString(R.string.text_update_desc)
            TtsHelper.speak(requireContext(), text)
        }catch (e:Exception){
            ErrorLogger.logError("$dialog:setOnShowListener:${e.message}")
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        listener = null
    }

    private var isShowing = false
    fun showDialog(supportFragmentManager:FragmentManager,l: UpdateListener){
        try {
            // A call while this instance is showing is ignored and keeps the first caller's
            // listener.
            if (isShowing)return
            isShowing = true
            listener = l
            show(supportFragmentManager,null)
        }catch (e:Exception){
            isShowing = false
            ErrorLogger.logError("${this@UpdateDialog}:Show:${e.message}")
        }
    }
    interface UpdateListener {
        fun onConfirm()
    }

    companion object {
        @JvmField val instance = UpdateDialog()
    }
}
