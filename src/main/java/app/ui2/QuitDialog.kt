/*
 * Serves as one shared instance, shown through showQuitDialog, which records the listener and a
 * showing flag before calling show; onDismiss clears both so a later request can show it again.
 * onCreateDialog builds a bottom sheet from the progress template and wires its two buttons. It
 * then starts the native ad load into the template. When the sheet appears it is expanded and the
 * quit message is spoken.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.binding.TemplateProgressBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks before the app closes, over a native ad that loads while the sheet is up. A single shared
 * sheet like UpdateDialog, shown at most once at a time.
 */
class QuitDialog : BottomSheetDialogFragment() {
    private var binding: TemplateProgressBinding? = null
    private var listener: QuitListener? = null
    /**
     * Blocks a second show while the first is up. It is set before show and cleared in onDismiss
     * or when show throws.
     */
    private var isShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())
            // Kept in the field so onDestroyView can drop it.
            val binding = TemplateProgressBinding.inflate(requireActivity().layoutInflater).also { this.binding = it }
            binding.secondaryButton.setOnClickListener { dialog.dismiss() }
            // The sheet closes before onConfirm runs, as in UpdateDialog.
            binding.primaryButton.setOnClickListener {
                try {
                    // Read into l before dismiss, because onDismiss sets listener to null and
                    // would leave nothing to call.
                    val l = listener
                    dialog.dismiss()
                    l?.onConfirm()
                } catch (e: Exception) {
                    logError("$this:onClick:${e.message}")
                }
            }
            dialog.setOnShowListener {
                try {
                    // design_bottom_sheet is the sheet container inside a BottomSheetDialog;
                    // STATE_EXPANDED opens it fully instead of at its peek height.
                    BottomSheetBehavior.from(dialog.findViewById<View>(R.id.design_bottom_sheet)!!).state = BottomSheetBehavior.STATE_EXPANDED
                    TtsHelper.speak(requireContext(), getString(R.string.quit_message))
                } catch (e: Exception) {
                    logError("$dialog:setOnShowListener:${e.message}")
                }
            }
            // The load starts while the dialog is still being built, before it is shown, with the
            // template view and progress bar as its targets.
            AdManager.loadNativeAdWithView(requireContext(), getString(R.string.ad_unit_id_native), binding.templateView, binding.progressBar)
            dialog.setContentView(binding.root)
            return dialog
        } catch (e: Exception) {
            logError("$this:onCreateDialog:${e.message}")
        }
        // Reached only when building the sheet threw, giving the default dialog without the
        // buttons or the ad.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        listener = null
    }

    /**
     * A call while the sheet is already up returns without replacing the listener it holds.
     */
    fun showQuitDialog(fm: FragmentManager, l: QuitListener) {
        try {
            if (isShowing) return
            isShowing = true
            listener = l
            show(fm, null)
        } catch (e: Exception) {
            isShowing = false
            listener = null
            logError("$this:Show:${e.message}")
        }
    }

    interface QuitListener {
        fun onConfirm()
    }

    companion object {
        @JvmField val instance = QuitDialog()
    }
}
