/*
 * Shows a single drawn lottery number in a title-less dialog with a transparent window background.
 * newInstance stores the number in the arguments bundle, onCreate reads it back, and onViewCreated
 * puts it on the label. The OK button removes the fragment through the activity's fragment
 * manager. On dismissal, any listener set through setDissmissListener is told.
 */
package com.zenvitec.buzzad.benefit.pop.potto.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.zenvitec.buzzad.benefit.pop.databinding.BzFragmentPottoDialogBinding

class PottoDrawnNumberDialogFragment : DialogFragment() {
    private var drawnNumber: Int? = null
    private var _binding: BzFragmentPottoDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var dismissListener: PottoDialogDissmissListner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt yields 0 when the key is absent. With no arguments at all, drawnNumber stays
            // null and the label is empty.
            drawnNumber = it.getInt(ARG_DRAWN_NUMBER)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // requestFeature has to run before content is set on the window, which is why it comes
        // here ahead of inflation.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        _binding = BzFragmentPottoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener lives only in a field and is not saved in the bundle, so after recreation
        // it is null until set again.
        dismissListener?.onDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lotteryNumber.text = drawnNumber?.toString() ?: ""
        // Does nothing when the fragment is no longer attached to an activity.
        binding.okButton.setOnClickListener { activity?.run {
            supportFragmentManager.beginTransaction()
                .remove(this@PottoDrawnNumberDialogFragment)
                .commit()
        }}
    }

    fun setDissmissListener(listner: PottoDialogDissmissListner) {
        dismissListener = listner
    }

    interface PottoDialogDissmissListner {
        fun onDismissed()
    }

    companion object {
        private const val ARG_DRAWN_NUMBER = "DRAWN_NUMBER"

        val TAG = "PottoDrawnNumberDialogFragment"

        @JvmStatic
        fun newInstance(number: Int): PottoDrawnNumberDialogFragment =
            PottoDrawnNumberDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DRAWN_NUMBER, number)
                }
            }
    }
}
