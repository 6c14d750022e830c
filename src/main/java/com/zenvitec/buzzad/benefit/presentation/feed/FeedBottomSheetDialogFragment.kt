/*
 * Bottom sheet that hosts the feed. It injects its dependencies from the component built for the
 * FeedConfig in its arguments. It then puts a FeedBottomSheetFeedFragment into its own container
 * and passes on the config and the entry point. The FeedViewModel is scoped to the activity, so
 * the inner fragment gets the same instance through the same factory. Cancelling the sheet tells
 * that view model the feed is gone.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.dagger.base.Injection

/**
 * The feed as a bottom sheet over FeedBottomSheetActivity; closing the sheet closes the feed.
 */
class FeedBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set by inject in onCreate; reading them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var feedViewModelFactory: FeedViewModelFactory
    lateinit var buzzRoulette: SdkFeedGame
    lateinit var feedEventTracker: FeedEventTracker

    /**
     * Read again on every access. The arguments must hold a FeedConfig under FEED_CONFIG, or the
     * cast throws.
     */
    private val feedConfig: FeedConfig
        get() = requireArguments().getSerializable(FEED_CONFIG) as FeedConfig

    /**
     * Lazy, so it is created only after injection has set the factory.
     */
    private val viewModel: FeedViewModel by lazy {
        ViewModelProvider(requireActivity(), feedViewModelFactory)[FeedViewModel::class.java]
    }

    override fun getTheme(): Int = R.style.Theme_Zenvitec_BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection needs the SDK to have registered a FeedComponentProvider under BuzzAdBenefit;
        // without it, an IllegalStateException is thrown.
        super.onCreate(savedInstanceState)
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider? ?: throw IllegalStateException("BuzzAdBenefit must be initialized first"))
            .getFeedComponent(feedConfig).inject(this)
        // The roulette is set up with the application only when it is integrated.
        if (buzzRoulette.isIntegrated) {
            buzzRoulette.init(requireActivity().application)
        }
    }

    /**
     * The container's id is the one the inner fragment is placed into.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.feedContainer }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation. After recreation the FragmentManager restores the child, and
        // SHOW is not tracked again.
        if (savedInstanceState == null) {
            feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.SHOW,
                mapOf(FeedEventTracker.EventAttributeKey.UNIT_ID.toString() to feedConfig.unitId))
            // Forwards the config and entry point under the inner fragment's own keys.
            val args = Bundle().apply {
                putSerializable(FeedBottomSheetFeedFragment.FEED_CONFIG, feedConfig)
                putParcelable(FeedBottomSheetFeedFragment.ENTRY_POINT, requireArguments().getParcelable<EntryPoint>(ENTRY_POINT))
            }
            val fragment = FeedBottomSheetFeedFragment().apply { arguments = args }
            // replace keeps a single feed fragment in the container.
            childFragmentManager.beginTransaction().replace(R.id.feedContainer, fragment).commit()
        }
    }

    /**
     * Called from the inner fragment's roulette menu item.
     */
    fun startRoulette() {
        buzzRoulette.start(requireActivity())
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // onCancel runs when the user cancels the dialog, not when dismiss() is called, so only a
        // user cancel reaches the view model.
        viewModel.onFeedFragmentDestroyed()
    }

    companion object {
        /**
         * The creator must fill both keys; onCreate and onViewCreated read them back.
         */
        const val FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.FEED_CONFIG"
        const val ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment.ENTRY_POINT"
    }
}
