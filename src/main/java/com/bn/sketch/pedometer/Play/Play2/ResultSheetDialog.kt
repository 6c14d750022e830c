/*
 * Shows a bottom sheet that reports whether a round's answers matched its questions. showSheet
 * stores the parent fragment and callback, runs checkAnswers to set the mismatch flag (crediting
 * score and a point for a perfect scored round), then shows the sheet. onCreateDialog reads that
 * flag and the parent's mode to pick the icon, texts, spoken message and buttons. On dismissal the
 * busy flag is cleared and the callback receives the mismatch result.
 */
package com.bn.sketch.pedometer.Play.Play2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ui.binding.InfoPanelBinding
import com.bn.sketch.pedometer.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.leaderboard.ScoreStore
import app.ui2.PedometerHelper
import app.ui2.PointManager
import app.ui2.TtsHelper

/**
 * One shared instance is shown, so its fields carry over between showings; showSheet resets the
 * parent, callback and mismatch flag each time.
 */
class ResultSheetDialog : BottomSheetDialogFragment() {

    private var binding: InfoPanelBinding? = null
    private var callback: DialogCallback? = null
    private var parentFragment: Play2Fragment? = null
    /**
     * Set by checkAnswers before show; onCreateDialog reads it to choose icon, texts and buttons,
     * and onDismiss passes it to the callback.
     */
    private var answersMismatch = false
    /**
     * Guards showSheet against a second show of the shared instance while it is open.
     */
    private var isShowing = false

    /**
     * Wired to the secondary button so it only closes the sheet; onDismiss still reports the
     * result.
     */
    class DismissClickListener(private val dialog: BottomSheetDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                PedometerHelper.logError("$this:onClick:${e.message}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Builds the sheet from the parent's questions, answers and mode. If anything throws, the
     * error is logged and the plain dialog from the superclass is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val dialog = BottomSheetDialog(requireContext())

            // Expands the sheet fully each time it appears.
            dialog.setOnShowListener { di ->
                try {
                    val sheet =
                        dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    BottomSheetBehavior.from(sheet!!).setState(BottomSheetBehavior.STATE_EXPANDED)
                } catch (e: Exception) {
                    PedometerHelper.logError("$dialog:setOnShowListener:${e.message}")
                }
            }

            // The binding is kept in the field so onDestroyView can release it.
            val inflater: LayoutInflater = activity!!.layoutInflater
            binding = InfoPanelBinding.inflate(inflater)
            val b:InfoPanelBinding = binding!!
            b?.let {
                b.iconView?.let {
                    try {
                        it.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                if (answersMismatch) R.drawable.cross_128 else R.drawable.done_128
                            )
                        )
                    } catch (e: Exception) {
                        PedometerHelper.logError("$b:setupDialog2:${e.message}")
                    }
                }

                b.labelThree?.let { t3 ->
                    try {
                        t3.text = getString(
                            if (answersMismatch) R.string.score_generic else R.string.score_perfect
                        )
                        // The chosen result text is also spoken aloud.
                        TtsHelper.speak(requireContext(), t3.text.toString())
                    } catch (e: Exception) {
                        PedometerHelper.logError("$b:setupDialog3:${e.message}")
                    }
                }

                // Four cases. Scored mode with a mismatch shows the answer-count text with 1.
                // Scored mode with all matching shows the bonus. Mode 0 with all matching shows
                // the bonus-level-failed text. Mode 0 with a mismatch hides the label.
                b.labelFour?.let { t4 ->
                    try {
                        if (parentFragment!!.mode > 0) {
                            t4.visibility = View.VISIBLE
                            if (answersMismatch) {
                                t4.text = getString(R.string.score_answer_count_single, 1)
                            } else {
                                // Bonus is 2 × mode − 1, the same formula checkAnswers credits:
                                // mode 1 gives 1, mode 3 gives 5.
                                val v =  (parentFragment!!.mode + (parentFragment!!.mode - 1))
                                t4.text =
                                    getString(R.string.score_perfect_bonus, v)


                            }
                        } else if (answersMismatch) {
                            t4.visibility = View.GONE
                        } else {
                            t4.text = getString(R.string.bonus_level_failed)
                            t4.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        PedometerHelper.logError("$b:setupDialog4:${e.message}")
                    }
                }

                b.primaryButton?.let { b1 ->
                    try {
                        // The confirm button appears only in mode 0 when every answer matched;
                        // clicking it closes the sheet and then calls onConfirm.
                        if (parentFragment!!.mode > 0 || answersMismatch) {
                            b1.visibility = View.GONE
                        } else {
                            b1.visibility = View.VISIBLE
                            b1.setOnClickListener { confirmView ->
                                try {
                                    dialog.dismiss()
                                    callback?.onConfirm()
                                } catch (e: Exception) {
                                    PedometerHelper.logError("$b:onClick:${e.message}")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        PedometerHelper.logError("$b:setupDialog4:${e.message}")
                    }
                }
                // Questions go to labelTwo and answers to labelOne, each shown as one space-joined
                // line.
                b.labelTwo?.setText(q_jointList(parentFragment!!.questions!!))
                b.labelOne?.setText(q_jointList(parentFragment!!.answers!!))
                b.secondaryButton?.setOnClickListener(DismissClickListener(dialog))
                dialog.setContentView(b!!.root)
            }

            dialog
        } catch (e: Exception) {
            PedometerHelper.logError("$this:onCreateDialog:${e.message}")
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view binding is released so the shared instance does not hold views after they are
        // destroyed.
        binding = null
    }

    /**
     * Clearing isShowing here lets the next showSheet call go through.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShowing = false
        callback?.onDismissed(answersMismatch)
    }

    /**
     * Implemented by the caller of showSheet; onConfirm comes only from the primary button,
     * onDismissed from every close.
     */
    interface DialogCallback {
        fun onConfirm()
        fun onDismissed(answersMismatch: Boolean)
    }

    fun showSheet(fragmentManager: FragmentManager,
        parent: Play2Fragment,
        callback: DialogCallback?
    ) {
        try {
            // The flag is set before show() and cleared in onDismiss or when showing fails, so
            // calls made while the sheet is open are ignored.
            if (!isShowing) {
                isShowing = true
                parentFragment = parent
                this.callback = callback
                checkAnswers()
                show(fragmentManager, null)
            }
        } catch (e: Exception) {
            isShowing = false
            PedometerHelper.logError("$this:Show:${e.message}")
        }
    }

    // Flags a mismatch if any question differs from its answer; a fully matching
    // round in a scored mode is credited to the score store and points.
    private fun checkAnswers() {
        try {
            answersMismatch = false
            // Compares answers index by index against the questions. An empty questions list gives
            // an empty range, so the round counts as matching.
            for (i in 0..(parentFragment!!.questions!!.size - 1)) {
                if (parentFragment!!.questions!![i] != parentFragment!!.answers!![i]) {
                    answersMismatch = true
                    break
                }
            }
            // Only scored modes credit anything: mode 2 adds 3 to the score store and 1 point.
            if (!answersMismatch) {
                if (parentFragment!!.mode > 0) {
                    val totalScore =  (parentFragment!!.mode + (parentFragment!!.mode - 1))
                    val context = parentFragment!!.requireContext()
                    ScoreStore.addScore(context, ScoreStore.key, totalScore.toLong())
                    PointManager.addPoint(parentFragment!!.requireContext(), 1)
                }
            }
        } catch (e: Exception) {
            PedometerHelper.logError("$this:Confirm:${e.message}")
        }
    }

    /**
     * Joins the items with single spaces, so ["a","b","c"] gives "a b c". An empty list makes
     * list[0] throw, which is logged and yields an empty string.
     */
    private fun q_jointList(list: List<String>): String {
        return try {
            var s = list[0]
            for (i in 1..(list.size - 1)) { s += " ${list[i]}" }
            s
        } catch (e: Exception) {
            PedometerHelper.logError("$this:SetQA:${e.message}")
            ""
        }
    }

    companion object {
        /**
         * The single instance every caller shows, which is why showSheet and onDismiss manage the
         * busy flag.
         */
        @JvmField val instance = ResultSheetDialog()
    }
}
