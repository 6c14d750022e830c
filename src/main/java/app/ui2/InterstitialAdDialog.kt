/*
 * Shows a bottom sheet with a title, a description and a five-second countdown, and reports to an
 * AdListener2. showDialog stores the texts and listener on the one shared instance and shows it.
 * onCreateDialog builds the view and a timer that is not yet started, and once the sheet is up
 * onDialogShow expands it, speaks a prompt and calls the listener's onCancel. startOrDismiss(true)
 * then lets the countdown run to onConfirm, while startOrDismiss(false) closes the sheet.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.binding.TwoButtonThreeTextBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InterstitialAdDialog : BottomSheetDialogFragment() {
    /**
     * Set only by showDialog and read in onCreateDialog; if they were never set, the read throws,
     * the catch logs it and the superclass's default sheet is used instead.
     */
    private lateinit var title: String
    private lateinit var desc: String
    private var binding: TwoButtonThreeTextBinding? = null
    private var timer: CountDownTimer? = null
    private var listener: InterstitialAdDialog.AdListener2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A re-created sheet has lost what its caller handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        try {
            val dialog = BottomSheetDialog(requireContext())
            dialog.setOnShowListener { d -> onDialogShow(dialog, d) }
            binding = TwoButtonThreeTextBinding.inflate(activity?.layoutInflater!!)
            // Starts at 5 to match the 5_000 ms timer until the first tick replaces it.
            binding?.firstText?.setText(getString(R.string.ad_showing, 5))
            binding?.secondText?.text = title
            binding?.thirdText?.text = desc
            // This timer is not started here; only startOrDismiss(true) starts it. Ticks come
            // about every 1_000 ms, and millisUntilFinished / 1000 truncates, so 4_980 ms remaining shows as 4.
            timer = object : CountDownTimer(5_000, 1_000) {
                override fun onTick(millisUntilFinished: Long) {
                    try {
                        binding?.firstText?.setText(getString(R.string.ad_showing, (millisUntilFinished / 1000).toInt()))
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onTick:${e.message}")
                    }
                }

                override fun onFinish() {
                    try {
                        dialog.dismiss()
                        listener?.onConfirm()
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onFinish:${e.message}")
                    }
                }
            }
            // Only closes the sheet; dismissal leads to onDismiss, which cancels a running
            // countdown, so this path does not end in onConfirm from this button.
            binding?.firstButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onClick:${e.message}")
                    }
                }
            })
            // Stays disabled until startOrDismiss(true), so confirming is impossible before the
            // countdown has started.
            binding?.secondButton?.isEnabled = false
            binding?.secondButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        dialog.dismiss()
                        listener?.onConfirm()
                    } catch (e: Exception) {
                        ErrorLogger.logError("$this:onClick:${e.message}")
                    }
                }
            })
            dialog.setContentView(binding?.root!!)
            return dialog
        } catch (e: Exception) {
            ErrorLogger.logError("${this@InterstitialAdDialog}:onCreateDialog:${e.message}")
        }
        // Reached only when building the custom sheet threw; the returned sheet has none of this
        // layout's texts or buttons.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timer callbacks use binding?., so after this they skip the text update but onFinish
        // still dismisses and confirms.
        binding = null
    }

    private fun onDialogShow(dialog: BottomSheetDialog, d: DialogInterface?) {
        try {
            // design_bottom_sheet is the material library's sheet container; STATE_EXPANDED shows
            // it fully rather than peeking. If it is missing, layout!! throws and the catch skips
            // both the speech and the listener call.
            val layout = dialog.findViewById<View>(R.id.design_bottom_sheet)
            val parentLayout = layout!!
            BottomSheetBehavior.from(parentLayout).state = BottomSheetBehavior.STATE_EXPANDED
            TtsHelper.speak(requireContext(), getString(R.string.text_rewarded_interstitial_ad_desc))
            listener?.onCancel()
        }catch (e:Exception){
            ErrorLogger.logError("$dialog:setOnShowListener:${e.message}")
        }
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared here so a later showDialog on the shared instance is not refused.
        isShowing = false
        timer?.cancel()
    }


    fun startOrDismiss(start:Boolean){
        // A sheet that is no longer added (closed before the answer came, or re-created) neither
        // starts its timer, which would confirm for it, nor dismisses again, which would throw.
        if (start && isAdded){
            binding?.secondButton?.isEnabled = true
            timer?.start()
        }else if (isAdded){
            dismiss()
        }

    }
    private var isShowing = false
    fun showDialog(supportFragmentManager:FragmentManager,t: String, d: String,l: InterstitialAdDialog.AdListener2){
        try {
            if (isShowing)return
            isShowing = true
            title = t
            desc = d
            listener = l
            show(supportFragmentManager,null)
        }catch (e:Exception){
            // Reset when show throws, so the guard does not block every later call.
            isShowing = false
            ErrorLogger.logError("${this@InterstitialAdDialog}:Show:${e.message}")
        }
    }

    interface AdListener2 {
        fun onConfirm()
        fun onCancel()
    }

    companion object {
        /**
         * All callers share this instance, so its isShowing flag, texts and listener belong to
         * whichever showDialog call got through last.
         */
        @JvmField val instance = InterstitialAdDialog()
    }
}
