/*
 * Shows the settings layout. Back pops the parent fragment manager's back stack, and inquiry opens
 * the unit's inquiry page through the injected FeedNavigator. The FeedConfig must be in the
 * arguments under EXTRA_FEED_CONFIG before onCreate, where the feed component is fetched from the
 * injection map and injects the navigator.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator
import com.zenvitec.dagger.base.Injection

/**
 * The feed's settings page, over the feed: back, and the inquiry page of the feed's unit.
 */
class SettingsFragment : Fragment() {
    /**
     * Set by the members injector during onCreate; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var feedNavigator: FeedNavigator

    /**
     * Read from the arguments on every access. Missing arguments throw from requireArguments, and
     * a missing key fails the cast.
     */
    private val feedConfig: FeedConfig
        get() = requireArguments().getSerializable(EXTRA_FEED_CONFIG) as FeedConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider? ?: throw IllegalStateException("BuzzAdBenefit must be initialized first"))
            .getFeedComponent(feedConfig).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_feed_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.settingsBack).setOnClickListener { parentFragmentManager.popBackStack() }
        view.findViewById<View>(R.id.settingsInquiry).setOnClickListener { feedNavigator.openInquiry(requireContext(), feedConfig.unitId) }
    }

    companion object {
        const val EXTRA_FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG"

        /**
         * Sets no arguments, so the caller must add the config under EXTRA_FEED_CONFIG before the
         * fragment is created.
         */
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
