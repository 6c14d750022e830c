/*
 * Content of the feed bottom sheet. It injects from the FeedConfig in its arguments and builds the
 * toolbar from that config, themed for the unit. It keeps the toolbar's total reward current from
 * the activity-scoped FeedViewModel. Under the toolbar sits a FeedFragment, which is reused when
 * restored and always initialised with this fragment as its event listener. Menu choices start the
 * roulette through the parent sheet, open the inquiry page, or stack a SettingsFragment over the
 * feed.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.dagger.base.Injection

/**
 * The bottom sheet's content: the feed's toolbar over the feed.
 */
class FeedBottomSheetFeedFragment : Fragment(), FeedFragment.FeedEventListener {
    /**
     * Set by inject in onCreate.
     */
    lateinit var feedViewModelFactory: FeedViewModelFactory
    lateinit var feedEventTracker: FeedEventTracker
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    /**
     * Read again on every access; a missing or wrong argument makes the cast throw.
     */
    private val feedConfig: FeedConfig
        get() = requireArguments().getSerializable(FEED_CONFIG) as FeedConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        // Same provider lookup as the parent sheet; throws if BuzzAdBenefit has not registered it.
        super.onCreate(savedInstanceState)
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider? ?: throw IllegalStateException("BuzzAdBenefit must be initialized first"))
            .getFeedComponent(feedConfig).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_bottom_sheet_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The unit's theme goes to the menu factory before the holder is built and given the
        // factory.
        val theme = FeedThemeManager.get(feedConfig.unitId)
        toolbarMenuFactory.setBuzzAdFeedTheme(theme)
        // A new holder is built for every view. A host class that is not a FeedToolbarHolder falls
        // back to the default holder.
        val toolbarHolder = feedConfig.buildFeedToolbarHolder()
        // Only a BuzzToolbarHolder gets the menu factory and click handling here.
        if (toolbarHolder is BuzzToolbarHolder) {
            toolbarHolder.setToolbarMenuFactory(toolbarMenuFactory)
            toolbarHolder.setToolbarMenuClickListener(object : BuzzToolbarHolder.MenuClickListener {
                override fun onClick(type: MenuType) = onMenuClick(type)
            })
        }
        // This is not an else branch, so a holder of both types gets both setups.
        if (toolbarHolder is DefaultFeedToolbarHolder) {
            toolbarHolder.setTheme(theme)
        }
        view.findViewById<ViewGroup>(R.id.toolbarLayout).addView(toolbarHolder.getView(requireActivity(), feedConfig.unitId))
        // The same activity-scoped view model as the parent sheet. It is observed with the view's
        // lifecycle, so the observer ends with the view.
        ViewModelProvider(requireActivity(), feedViewModelFactory)[FeedViewModel::class.java].getTotalReward()
            .observe(viewLifecycleOwner) { toolbarHolder.onTotalRewardUpdated(it) }

        // After recreation the FragmentManager has already restored the FeedFragment under its
        // tag, and reusing it avoids a second one.
        val restored = childFragmentManager.findFragmentByTag(FeedFragment.TAG) as FeedFragment?
        val fragment = restored ?: FeedFragment()
        // init runs for new and restored fragments alike and supplies the config, this listener
        // and the entry point again.
        fragment.init(feedConfig, this, requireArguments().getParcelable<EntryPoint>(ENTRY_POINT))
        // Only a new fragment needs committing.
        if (restored == null) {
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment, FeedFragment.TAG).commit()
        }
    }

    private fun onMenuClick(type: MenuType) {
        when (type) {
            MenuType.ROULETTE -> {
                (parentFragment as? FeedBottomSheetDialogFragment)?.startRoulette()
                feedEventTracker.trackEvent(FeedEventTracker.EventType.SHOW, FeedEventTracker.EventName.ROULETTE)
            }
            MenuType.INQUIRY -> InquiryManager.showInquiryPage(requireContext(), feedConfig.unitId)
            // Added over the feed and put on the back stack, so Back returns to the feed.
            MenuType.SETTINGS -> childFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, SettingsFragment.newInstance().apply {
                    arguments = Bundle().apply { putSerializable(SettingsFragment.EXTRA_FEED_CONFIG, feedConfig) }
                })
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Records whether the profile banner is shown.
     */
    override fun onFeedInit(showProfileBanner: Boolean) {
        feedEventTracker.trackEvent(FeedEventTracker.EventType.FEED, FeedEventTracker.EventName.PROFILE_BANNER,
            mapOf(FeedEventTracker.EventAttributeKey.VISIBILITY.toString() to showProfileBanner))
    }

    companion object {
        /**
         * The parent sheet writes these keys, and onCreate and onViewCreated read them.
         */
        const val FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.FEED_CONFIG"
        const val ENTRY_POINT = "com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment.ENTRY_POINT"
    }
}
