package com.bn.sketch.pedometer.Nudge

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.bn.sketch.pedometer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.FooterLayoutBinding
import app.ui2.PedometerHelper
import app.ui2.TtsHelper

/**
 * A non-cancelable bottom sheet with a close and a confirm button.
 */
class MindIntroDialogFragment : BottomSheetDialogFragment() {

    /**
     * The callers show one shared instance, so this state persists between shows.
     */
    private var binding: FooterLayoutBinding? = null
    private var listener: ConfirmListener? = null
    private var isShowing = false

    interface ConfirmListener {

        fun onConfirm()
    }

    /**
     * Shows the dialog unless it is already showing.
     *
     * @param fragmentManager Manager used to show the dialog.
     * @param listener Called when the confirm button is tapped.
     */
    fun showWithListener(
            fragmentManager: FragmentManager, listener: ConfirmListener) {

        try {
            // Repeated calls while the sheet is up are ignored; the flag is cleared in
            // onDismiss or when showing fails.
            if (isShowing) {
                return
            }

            isShowing = true

            // Each show replaces the previous listener, and the old one is never called.
            this@MindIntroDialogFragment.listener = listener

            show(fragmentManager, null)
        }catch (e: Exception) {
            isShowing = false
            PedometerHelper.logError(this@MindIntroDialogFragment.toString() + ":Show:" + e.message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())

            // Back and outside taps do not dismiss it, so only the two buttons close the sheet.
            isCancelable = false

            dialog.setOnShowListener {
                onShowSetup(dialog, it)
            }

            // Inflate the footer layout and wire its buttons.
            val inflater = activity?.layoutInflater!!
            // firstButton dismisses without notifying; secondButton notifies the listener, then
            // dismisses.
            binding = FooterLayoutBinding.inflate(inflater).apply {

                firstButton.setOnClickListener {
                    onCancelClick(dialog, this, it)
                }

                secondButton.setOnClickListener {
                    onConfirmClick(dialog, this, it)
                }

            }
            dialog.setContentView(binding!!.root)

            val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // The intro is marked as shown when the dialog is built, before the user picks either
            // button.
            sp.edit().putInt(MindFragment.getStepPrefKey(), 1).apply();
            return dialog
        }catch (e: Exception) {
            PedometerHelper.logError(this@MindIntroDialogFragment.toString() + ":onCreateDialog:" + e.message)
        }
        // If setup fails, a default dialog is returned so the fragment can still show.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so no view outlives the destroyed view.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Allows showWithListener to show the sheet again.
        isShowing = false
        listener = null
    }

    private fun onShowSetup(dialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        try {
            // If the sheet view is not found, the exception is logged and the title is not spoken.
            val bottomSheet = dialog.findViewById<View>(
                    com.google.android.material.R.id.design_bottom_sheet
            )!!
            // Open the sheet fully expanded.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
            val context = requireContext()
            val s = getString(R.string.text_mind_intro_title)
            TtsHelper.speak(context, s)
        }catch (e: Exception) {
            PedometerHelper.logError(dialog.toString() + ":setOnShowListener:" + e.message)
        }
    }

    private fun onConfirmClick(dialog: BottomSheetDialog, binding: FooterLayoutBinding, view: View) {
        try {
            // The listener runs before dismissal and is cleared in onDismiss.
            if (listener != null) {
                listener!!.onConfirm()
            }
            dialog.dismiss()
        }catch (e: Exception) {
            PedometerHelper.logError(binding.toString() + ":onClick:" + e.message)
        }
    }

    private fun onCancelClick(dialog: BottomSheetDialog, binding: FooterLayoutBinding, view: View) {
        try {
            dialog.dismiss()
        }catch (e: Exception) {
            PedometerHelper.logError(binding.toString() + ":onClick:" + e.message)
        }
    }

    companion object {
        @JvmField val instance = MindIntroDialogFragment()
    }
}
