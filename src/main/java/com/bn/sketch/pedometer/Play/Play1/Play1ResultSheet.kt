/*
 * Shows the result of a Play1 round in a bottom sheet, using the grid data held by a
 * Play1Fragment. showWithCallback must come first: it stores the fragment and callback and works
 * out hasMismatch before the dialog is built. For a successful round with mode above zero it also
 * awards score and a point. onCreateDialog then reads the fragment's grid sizes and cell data to
 * fill the 6x6 icon panel, and sets the icon, texts, buttons and switch from hasMismatch and mode.
 * Closing the sheet clears the showing guard and reports hasMismatch through the callback.
 */
package com.bn.sketch.pedometer.Play.Play1

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.bn.sketch.pedometer.R
import app.ui.binding.ControlPanelBinding
import app.leaderboard.ScoreStore
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * One shared instance is shown, so every field below lasts between showings and is reset in
 * showWithCallback before each show.
 */
class Play1ResultSheet : BottomSheetDialogFragment() {

    /**
     * Receives the sheet's outcome: onConfirm comes only from the primary button, and onDismissed
     * gets the result of the last confirmChanges each time the sheet closes.
     */
    interface ResultCallback {
        fun onConfirm()
        fun onDismissed(hasMismatch: Boolean)
    }

    /**
     * Replaced on every showWithCallback, so only the latest caller is notified.
     */
    private var callback: ResultCallback? = null

    /**
     * Set in onCreateDialog and cleared in onDestroyView, so it is null whenever no dialog view
     * exists.
     */
    private var binding: ControlPanelBinding? = null

    /**
     * Guards against a second show while one is up; it is cleared in onDismiss or when showing
     * fails.
     */
    private var showing = false

    /**
     * Source of grid sizes, mode, stateKey, cellStates and cellValues; it is dereferenced with !!
     * in many places, so a sheet built without showWithCallback fails with an exception that is
     * caught and logged.
     */
    private var parentFragment: Play1Fragment? = null

    /**
     * Filled with every panel cell the loops reach; it is only added to and cleared in this class.
     */
    private val allViews = ArrayList<View>()

    /**
     * Holds the shown cells in row-major order, so position i here lines up with index i of
     * cellStates and cellValues.
     */
    private val visibleViews = ArrayList<AppCompatImageView>()

    /**
     * True when any cell's state under stateKey differs from its cellValues entry; set in
     * confirmChanges and read by every section of the dialog and by onDismiss.
     */
    private var hasMismatch = false

    /**
     * Wired to the secondary button, which closes the sheet without calling onConfirm.
     */
    class DismissClickListener(private val bottomSheet: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                bottomSheet.dismiss()
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onClick:${e.message}")
            }
        }
    }

    /**
     * Toggles the visible cells between cellValues (switch on) and the stateKey entries of
     * cellStates (switch off); 0 draws the light frame, 1 the dark frame, and any other value
     * keeps the cell's current background.
     */
    private fun onSwitchClick(switch: SwitchMaterial, binding: ControlPanelBinding, it: View) {
        try {
            if (switch.isChecked) {
                var i = 0
                visibleViews.forEach { v ->
                    if (parentFragment?.cellValues!![i] == 0) {
                        v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)
                    } else {
                        if (1 == parentFragment?.cellValues!![i]) {
                            v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_dark_frame)
                        }
                    }
                    i++
                }
            } else {
                var i = 0
                visibleViews.forEach { v ->
                    val map = parentFragment?.cellStates?.get(i)
                    // The is Int check means a missing or non-Int entry matches neither case and
                    // the cell is left as it is.
                    if (map?.get(parentFragment?.stateKey) is Int && map[parentFragment?.stateKey] == 0) {
                        v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)
                    } else {
                        if (map?.get(parentFragment?.stateKey) is Int && 1 == map[parentFragment?.stateKey]) {
                            v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_dark_frame)
                        }
                    }
                    i++
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:setOnClickListener:${e.message}")
        }
    }

    /**
     * Dismisses before notifying, so the callback never runs while this sheet is still up.
     */
    private fun onConfirmClick(bottomSheet: BottomSheetDialog, binding: ControlPanelBinding, it: View) {
        try {
            bottomSheet.dismiss()
            callback?.onConfirm()
        } catch (e: Exception) {
            PedometerHelper.logError("$binding:onClick:${e.message}")
        }
    }

    /**
     * Compares each cell's stateKey entry against cellValues at the same index; a single
     * difference marks the round as failed.
     */
    private fun confirmChanges() {
        try {
            // チェック
            hasMismatch = false
            var i = 0
            parentFragment?.cellStates?.forEach { state ->
                if (state[parentFragment?.stateKey] != parentFragment?.cellValues!![i]) {
                    hasMismatch = true
                }
                i++
            }
            // An exception in the loop is caught below, leaving hasMismatch as it stood when the
            // loop stopped.
            if (!hasMismatch) {
                val level = parentFragment?.mode!!
                if (level > 0) {
                    // Score is 2*mode-1: mode 1 gives 1, mode 3 gives 5; the same formula is shown
                    // in the subtitle.
                    val score = parentFragment?.mode!! + (parentFragment?.mode!! - 1)
                    ScoreStore.addScore(parentFragment?.requireContext()!!, ScoreStore.key, score.toLong())
                    PointManager.addPoint(parentFragment?.requireContext()!!, 1)
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:Confirm:${e.message}")
        }
    }

    /**
     * Opens the sheet fully expanded once shown, instead of at its default peek height.
     */
    private fun onDialogShow(bottomSheet: BottomSheetDialog, dialog: DialogInterface) {
        try {
            // Shadows the listener's dialog parameter with the sheet's container view, which
            // BottomSheetBehavior needs.
            val dialog = bottomSheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as View
            val bottomBehavior = BottomSheetBehavior.from(dialog)
            bottomBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        } catch (e: Exception) {
            PedometerHelper.logError("$bottomSheet:setOnShowListener:${e.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val bottomSheet = BottomSheetDialog(requireContext())
            bottomSheet.setOnShowListener { dialog -> onDialogShow(bottomSheet, dialog) }
            val viewBinding = ControlPanelBinding.inflate(activity?.layoutInflater!!)
            binding = viewBinding
            try {
                // rowLength and columnLength decide how many panel cells are visited, while
                // gridRows and gridCols decide which of them are shown; for example, 6x6 with
                // gridRows 3 and gridCols 4 leaves 12 cells visible and the rest GONE.
                for (y in 0..parentFragment!!.rowLength - 1) {
                    for (x in 0..parentFragment!!.columnLength - 1) {
                        // cells outside the 6x6 panel fall back to the first icon
                        val view: AppCompatImageView = (if (y > 5 || x > 5) binding?.icon2 else when (y * 6 + x) {
                            // Index y*6+x picks icon(index+2): y=1, x=2 gives 8 and icon10. Index
                            // 0 falls to the else branch, sharing icon2 with the out-of-panel
                            // cells.
                            1 -> binding?.icon3
                            2 -> binding?.icon4
                            3 -> binding?.icon5
                            4 -> binding?.icon6
                            5 -> binding?.icon7
                            6 -> binding?.icon8
                            7 -> binding?.icon9
                            8 -> binding?.icon10
                            9 -> binding?.icon11
                            10 -> binding?.icon12
                            11 -> binding?.icon13
                            12 -> binding?.icon14
                            13 -> binding?.icon15
                            14 -> binding?.icon16
                            15 -> binding?.icon17
                            16 -> binding?.icon18
                            17 -> binding?.icon19
                            18 -> binding?.icon20
                            19 -> binding?.icon21
                            20 -> binding?.icon22
                            21 -> binding?.icon23
                            22 -> binding?.icon24
                            23 -> binding?.icon25
                            24 -> binding?.icon26
                            25 -> binding?.icon27
                            26 -> binding?.icon28
                            27 -> binding?.icon29
                            28 -> binding?.icon30
                            29 -> binding?.icon31
                            30 -> binding?.icon32
                            31 -> binding?.icon33
                            32 -> binding?.icon34
                            33 -> binding?.icon35
                            34 -> binding?.icon36
                            35 -> binding?.icon37
                            else -> binding?.icon2
                        })!!
                        allViews.add(view)
                        if (y < parentFragment?.gridRows!! && x < parentFragment?.gridCols!!) {
                            view.visibility = View.VISIBLE
                            visibleViews.add(view)
                        } else {
                            view.visibility = View.GONE
                        }
                    }
                }
                // Initial paint uses the player's cellStates, matching the switch's unchecked
                // state.
                var i = 0
                visibleViews.forEach { v ->
                    val map = parentFragment?.cellStates?.get(i)
                    if (map?.get(parentFragment?.stateKey) is Int && map[parentFragment?.stateKey] == 0) {
                        v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_light_frame)
                    } else {
                        if (map?.get(parentFragment?.stateKey) is Int && 1 == map[parentFragment?.stateKey]) {
                            v.background = ContextCompat.getDrawable(requireContext(), android.R.drawable.alert_dark_frame)
                        }
                    }
                    i++
                }
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog1:${e.message}")
            }

            // ステータス画像
            try {
                // A failed round gets the device icon and a successful one the check-circle icon.
                if (hasMismatch) {
                    binding?.icon1?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.perm_device_1_fill0_wght400_grad0_opsz24))
                } else {
                    binding?.icon1?.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.check_circle_fill0_wght400_grad0_opsz24))
                }
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog2:${e.message}")
            }

            // テキスト
            try {
                if (hasMismatch) {
                    binding?.titleText?.text = getString(R.string.p1_result_message1)
                } else {
                    binding?.titleText?.text = getString(R.string.p1_result_message2)
                }
                // The chosen title is also read aloud.
                TtsHelper.speak(requireContext(), binding?.titleText?.text.toString())
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog3:${e.message}")
            }

            try {
                // With mode above zero the subtitle shows either the level-failed text with the
                // fixed argument 1 or the points earned; with mode zero or below it shows the
                // challenge text only after a success, and is hidden after a failure.
                val level = parentFragment?.mode!!
                if (level > 0) {
                    binding?.subtitleText?.visibility = View.VISIBLE
                    if (hasMismatch) {
                        binding?.subtitleText?.text = getString(R.string.play1_level_failed, 1)
                    } else {
                        val score = parentFragment?.mode?.plus(parentFragment!!.mode - 1)
                        binding?.subtitleText?.text = getString(R.string.get_point, score)
                    }
                } else {
                    if (hasMismatch) {
                        binding?.subtitleText?.visibility = View.GONE

                    } else {
                        binding?.subtitleText?.text = getString(R.string.play1_challenge)
                        binding?.subtitleText?.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog4:${e.message}")
            }

            // プライマリボタン
            try {
                // Only a successful round with mode zero or below offers the confirm action; in
                // other cases the sheet can only be closed.
                val level = parentFragment?.mode!!
                if (level <= 0 && !hasMismatch) {
                    binding?.primaryButton?.visibility = View.VISIBLE
                    binding?.primaryButton?.setOnClickListener { onConfirmClick(bottomSheet, viewBinding, it) }
                } else {
                    binding?.primaryButton?.visibility = View.GONE
                }
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog4:${e.message}")
            }

            // スイッチ
            try {
                // The switch appears only after a failure and starts unchecked, consistent with
                // the cellStates paint above.
                if (hasMismatch) {
                    binding?.switchOption?.visibility = View.VISIBLE
                    binding?.switchOption?.isChecked = false
                    binding?.switchOption?.setOnClickListener { onSwitchClick(viewBinding.switchOption, viewBinding, it) }
                } else {
                    binding?.switchOption?.visibility = View.GONE
                }
            } catch (e: Exception) {
                PedometerHelper.logError("$binding:setupDialog5:${e.message}")
            }
            binding?.secondaryButton?.setOnClickListener(DismissClickListener(bottomSheet))
            // An exception anywhere outside the inner try blocks, such as a null binding here,
            // drops to the plain dialog from super.
            bottomSheet.setContentView(binding?.root!!)
            return bottomSheet
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreateDialog:${e.message}")
            return super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the inflated views, since the shared instance outlives
        // each dialog.
        binding = null
    }


    /**
     * Runs for every way the sheet closes, so onDismissed fires after both buttons and after
     * outside taps.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
        callback?.onDismissed(hasMismatch)
    }


    /**
     * Returns at once while a sheet is up, so a repeated call neither rescores nor swaps the
     * callback. The view lists are cleared before show because onCreateDialog appends to them.
     */
    fun showWithCallback(fragmentManager: FragmentManager, fragment: Play1Fragment, callback: ResultCallback?) {
        try {
            if (showing) return
            showing = true
            this.parentFragment = fragment
            this.callback = callback
            confirmChanges()
            allViews.clear()
            visibleViews.clear()
            this.show(fragmentManager, null)
        } catch (e: Exception) {
            showing = false
            PedometerHelper.logError("$this:Show:${e.message}")
        }
    }

    companion object {
        /**
         * The single sheet that callers show; its state carries over between showings.
         */
        @JvmField val instance = Play1ResultSheet()
    }
}
