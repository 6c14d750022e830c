/*
 * Base bottom-sheet fragment for the feed exit interstitial. onCreate reads the unit ID and exit
 * flag from the arguments and injects dependencies from the feed component, after which the
 * activity-scoped view model can be read. The view inflates a shared binding that subclasses fill,
 * and the sheet opens fully expanded. When the exit flag is set, dismissing or cancelling the
 * sheet also finishes the host activity.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFeedExitInterstitialBottomsheetBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal open class FeedInterstitialAdBottomSheetDialog : BottomSheetDialogFragment() {
    lateinit var feedViewModelFactory: FeedViewModelFactory
    /**
     * Scoped to the activity, so the sheet shares its FeedViewModel with the activity;
     * feedViewModelFactory must be injected in onCreate before first access.
     */
    protected val viewModel: FeedViewModel by lazy { ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel::class.java) }
    private var _binding: BzFeedExitInterstitialBottomsheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    val binding: BzFeedExitInterstitialBottomsheetBinding get() = _binding!!
    private var isExit = false

    override fun getTheme(): Int {
        return R.style.Theme_Zenvitec_BottomSheetDialog
    }

    private fun configureBottomSheet(bottomSheet: View) {
        (BottomSheetBehavior.from(bottomSheet)).run {
            // Skipping the collapsed state makes the sheet open at full height and go straight to
            // hidden when dragged down.
            this.skipCollapsed = true
            this.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Programmatic dismissal and cancel (back press or outside touch) both reach onDismiss, so the
     * exit flag is honoured either way.
     */
    override fun dismiss() {
        super.dismiss()

        onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        onDismiss()
    }

    private fun onDismiss() {
        if (isExit) {
            activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(UNIT_ID).apply {
            if (this.isNullOrEmpty()) {
                BuzzLog.e(TAG, "Unit ID should be set for FeedActivity.")
                dismiss()
            }

            // The provider is looked up under the key BuzzAdBenefit, and an IllegalStateException
            // is raised if it has not been registered.
            val feedComponentProvider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")

            feedComponentProvider.getFeedComponent(this!!).inject(this@FeedInterstitialAdBottomSheetDialog)
        }

        // Defaults to false when arguments are missing or lack the flag.
        isExit = arguments?.getBoolean(IS_EXIT, false) ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener {
                // The sheet view is looked up in the show listener because the dialog's layout is
                // in place by then.
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.also { sheetView ->
                    configureBottomSheet(sheetView)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = BzFeedExitInterstitialBottomsheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    companion object {
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog"
        /**
         * Argument keys are prefixed with TAG, giving TAG followed by .UNIT_ID or .IS_EXIT.
         */
        const val UNIT_ID = "$TAG.UNIT_ID"
        const val IS_EXIT = "$TAG.IS_EXIT"
    }
}
