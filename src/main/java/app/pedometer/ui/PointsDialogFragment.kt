/*
 * Bottom sheet showing the user's point total and the steps left to the next point. It has one
 * button that opens the shop and one that closes the sheet. onCreateDialog builds the dialog and
 * its binding. When the dialog is shown, the sheet is fully expanded and the total is read aloud
 * through TtsHelper. Callers use the shared instance through showOnce, and the isShowing flag
 * stops a second show while the sheet is open. onDismiss clears that flag, and onDestroyView drops
 * the binding.
 */
package app.pedometer.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.binding.DualPanelBinding
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import com.bn.sketch.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PointsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set by showOnce and cleared by onDismiss or by a failed show. It gates repeat calls on the
     * shared instance.
     */
    private var isShowing = false

    private var binding: DualPanelBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        try {
            lateinit var dialog: BottomSheetDialog

            dialog = BottomSheetDialog(requireContext()).apply {
                setOnShowListener {
                    try {
                        // design_bottom_sheet is the Material sheet container. Expanding it shows
                        // the full content at once instead of the collapsed peek height.
                        val bottomSheet: View = findViewById(R.id.design_bottom_sheet)!!

                        BottomSheetBehavior.from(bottomSheet).setState(
                            BottomSheetBehavior.STATE_EXPANDED
                        )

                        try {
                            TtsHelper.speak(
                                requireContext(),
                                getString(
                                    R.string.text_point,
                                    PointManager.getPoint(requireContext())
                                )
                            )
                        } catch (ex: Exception) {
                            // If the total can't be read, 0 points is spoken so the user still
                            // hears the message.
                            TtsHelper.speak(
                                requireContext(),
                                getString(
                                    R.string.text_point, 0
                                )
                            )
                            PedometerHelper.logError("${toString()}:setOnShowListener:${ex.message}")
                        }
                    } catch (ex: Exception) {
                        PedometerHelper.logError("${toString()}:setOnShowListener:${ex.message}")
                    }
                }
            }

            // Throws if the fragment has no activity. The outer catch then falls back to the base
            // dialog without this content.
            binding = DualPanelBinding.inflate(activity?.layoutInflater!!)

            binding?.apply {

                try {
                    // labelTwo and the other views are nullable in the binding, so each is set
                    // only when it is present.
                    labelTwo?.let {

                        it.text = getString(R.string.text_point, PointManager.getPoint(requireContext()))
                    }

                } catch (ex: Exception) {
                    binding?.labelTwo?.text = getString(R.string.text_point, 0)
                    PedometerHelper.logError("${toString()}:SetPoint:${ex.message}")
                }

                primaryButton?.setOnClickListener {
                    try {

                        PointManager.showShop(requireContext())

                        // The sheet is dismissed only after showShop returns. If opening the shop
                        // throws, the sheet stays open.
                        dialog.dismiss()
                    } catch (ex: Exception) {
                        PedometerHelper.logError("${toString()}:onClick:${ex.message}")
                    }
                }

                secondaryButton?.setOnClickListener {
                    try {
                        dialog.dismiss()
                    } catch (ex: Exception) {
                        PedometerHelper.logError("${toString()}:onClick:${ex.message}")
                    }
                }

                try {
                    binding?.labelOne?.text = PointManager.getRemainStepText(requireContext())
                } catch (ex: Exception) {
                    // If the steps-left text can't be built, the generic next-point title is shown
                    // instead.
                    binding?.labelOne?.text = getString(R.string.title_point_to_next)
                    PedometerHelper.logError("${toString()}:setContentView:${ex.message}")
                }
            }

            // The content is attached only after all labels and handlers are set. The dialog's
            // first display is therefore complete.
            dialog.setContentView(binding?.root!!)

            return dialog

        } catch (ex: Exception) {
            PedometerHelper.logError("${toString()}:onClick:${ex.message}")
        }

        // Reached only when building failed. The user gets the base dialog with no point content.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view references after the view is gone, so a later show inflates a new
        // binding.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Resetting here lets the next showOnce call show the sheet again.
        isShowing = false
    }

    fun showOnce(fragmentManager: FragmentManager) {
        try {
            // Repeat calls while the sheet is open return here, so one instance is never added
            // twice.
            if (isShowing) {
                return
            }

            isShowing = true
            show(fragmentManager, null)
        } catch (ex: Exception) {
            // A failed show clears the flag, so a later call can try again.
            isShowing = false
            PedometerHelper.logError("${toString()}:Show:${ex.message}")
        }
    }

    companion object {
        @JvmField val instance = PointsDialogFragment()
    }
}
