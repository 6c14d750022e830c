/*
 * Builds the app's guide as a bottom sheet that opens fully expanded and reads an intro aloud
 * through TtsHelper, with tappable rows that each speak their own explanation. Three optional
 * sections depend on stored preferences: the autostart row shows until its button succeeds, the
 * second section shows once per raised flag, and the skip button appears only when showGuide asks
 * for it. Skipping stores a time a week ahead, and every dialog build stamps the last-shown time.
 * One shared instance is reused, and dialogShown, set in showGuide and cleared in onDismiss, stops
 * it being shown twice at once.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import app.ui.binding.SummaryLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

internal class GuideDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set in onCreateDialog and nulled in onDestroyView, so the shared instance holds no views
     * after the sheet's view is gone.
     */
    private var binding: SummaryLayoutBinding? = null
    /**
     * Any exception while building falls through to the base class's empty bottom sheet instead of
     * crashing the caller.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())
            // Runs once the sheet is on screen, when the design_bottom_sheet container exists to
            // look up.
            dialog.setOnShowListener {
                try {
                    val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    val behavior = BottomSheetBehavior.from(bottomSheet!!)
                    // Forces full height, so the whole guide is visible instead of only the peek
                    // height.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide))
                } catch (e: Exception) {
                    logError("$dialog:setOnShowListener:" + e.message)
                }
            }
            // Kept both as a local for the listeners and in the field so onDestroyView can release
            // it.
            val binding = SummaryLayoutBinding.inflate(
                activity!!.layoutInflater
            ).also { this.binding = it }

            // Autostart
            val i = AutostartHelper.autostartIntent(requireContext())
            // A null intent hides the first section, and so does an autostart step already marked
            // done.
            if (i != null) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
                // Defaults to false, so the section keeps appearing on each build until the flag
                // is written.
                val guide = prefs.getBoolean(getString(R.string.pref_autostart_done), false)
                if (!guide) {
                    binding.firstLayout.visibility = View.VISIBLE
                    binding.firstButton.setOnClickListener {
                        try {
                            startActivity(i)
                            // Written only after startActivity returns normally, so a launch that
                            // throws leaves the section visible next time.
                            prefs.edit().putBoolean(getString(R.string.pref_autostart_done), true).apply()
                        } catch (e: Exception) {
                            logError("$binding:onClick:" + e.message)
                        }
                    }
                } else {
                    binding.firstLayout.visibility = View.GONE
                }
            } else {
                binding.firstLayout.visibility = View.GONE
            }
            val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // One-shot flag: it is read and cleared in the same build, so the second section
            // appears only on the first build after it is set to true.
            if (prefs.getBoolean(PREF_NEW_GUIDE, false)) {
                binding.secondLayout.visibility = View.VISIBLE
                prefs.edit().putBoolean(PREF_NEW_GUIDE, false).apply()
            } else {
                binding.secondLayout.visibility = View.GONE
            }
            // The value comes from showGuide, which stores it before calling show, because it is
            // read here while the dialog is built.
            if (showSkipButton) {
                binding.secondButton.visibility = View.VISIBLE
                binding.secondButton.setOnClickListener {
                    try {
                        // Postpone the guide by a week
                        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                        val cal = Calendar.getInstance()
                        // Example: a tap at 10:00 stores the millis for 10:00 seven days later,
                        // and Calendar carries the addition across month and year ends.
                        cal.add(Calendar.DAY_OF_YEAR, 7)
                        prefs.putLong(PREF_NEXT_SHOW, cal.timeInMillis).apply()
                        dialog.dismiss()
                    } catch (e: Exception) {
                        logError("$binding:onClick:" + e.message)
                    }
                }
            } else {
                binding.secondButton.visibility = View.GONE
            }
            // Closing this way writes no next-show time, unlike the skip button.
            binding.thirdButton.setOnClickListener {
                try {
                    dialog.dismiss()
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            // Each text row follows the same pattern: a tap speaks its own explanation string, and
            // any failure is only logged.
            binding.firstText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_autostart_explain))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.secondText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_new_desc))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.thirdText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_settings))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.fourthText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_analytics))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.fifthText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_share))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.sixthText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_tools))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            binding.seventhText.setOnClickListener {
                try {
                    TtsHelper.speak(requireContext(), getString(R.string.text_guide_play))
                } catch (e: Exception) {
                    logError("$binding:onClick:" + e.message)
                }
            }
            // Outside the Korean locale the eighth row gets no listener, so tapping it does
            // nothing.
            if (KoreanLocaleChecker.isKorean()) {
                binding.eighthText.setOnClickListener {
                    try {
                        TtsHelper.speak(requireContext(), getString(R.string.text_guide_zenrovel))
                    } catch (e: Exception) {
                        logError("$binding:onClick:" + e.message)
                    }
                }
            }
            dialog.setContentView(binding.root)
            // Stamped on every dialog build, before the dialog is actually displayed.
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                .edit()
                .putLong(PREF_LAST_SHOWN, Calendar.getInstance().timeInMillis)
                .apply()
            return dialog
        } catch (e: Exception) {
            logError("$this:onCreateDialog:" + e.message)
        }
        // Reached only after an exception, and returns a sheet with none of the guide content.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Clears the guard so a later showGuide call can display the sheet again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogShown = false
    }

    fun showGuide(fm: FragmentManager, showSkipButton: Boolean) {
        try {
            // Calls made while the sheet is up are ignored. dialogShown is cleared in onDismiss,
            // or below when show fails.
            if (dialogShown) {
                return
            }
            dialogShown = true
            this.showSkipButton = showSkipButton
            show(fm, null)
        } catch (e: Exception) {
            // Clears the guard after a failed show so the next call can retry.
            dialogShown = false
            logError("$this:Show:" + e.message)
        }
    }

    /**
     * These getters expose the preference keys so other code can read the values this dialog
     * writes.
     */
    fun getLastShownKey(): String = PREF_LAST_SHOWN
    fun getOldGuideKey(): String = PREF_NEW_GUIDE
    fun getNextShowKey(): String = PREF_NEXT_SHOW

    private val PREF_LAST_SHOWN = "preference.guid.last"
    private val PREF_NEXT_SHOW = "preference.guid.next"
    private val PREF_NEW_GUIDE = "preference.guid.new"
    private var dialogShown = false
    private var showSkipButton = false

    companion object {
        /**
         * One shared fragment for the whole process, which is why the dialogShown guard covers
         * every caller.
         */
        @JvmField val instance = GuideDialogFragment()
    }
}
