/*
 * Hosts a full-screen feed: it resolves a FeedConfig from a deep link's unit_id query parameter or
 * from a serializable intent extra, finishes at once if neither yields one, then injects
 * dependencies for that config and places a FeedFragment in the container. The FeedViewModel
 * drives the exit flow through LiveData: when the feed fragment is reported destroyed, an exit
 * interstitial is loaded if the config names one, and later flags show a native or SDK
 * bottom-sheet dialog or finish the activity. A toolbar built from the config sends menu clicks to
 * the roulette game, the inquiry page or a settings fragment, and shows the total reward. Order in
 * onCreate matters, because injection needs the resolved config and the observers need the
 * injected factory.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.presentation.bi.FeedActivityEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker.EventAttributeKey
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker.EventName
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker.EventType
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzFeedFullscreenActivityBinding
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedNativeAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedSdkAdBottomSheetDialog
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.BuzzToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.MenuType
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.util.InquiryManager
import com.zenvitec.dagger.base.Injection
import com.zenvitec.lib.BuzzLog
import java.io.File
import javax.inject.Inject

/**
 * Implements FeedEventListener so the FeedFragment can report its initialisation back through
 * onFeedInit.
 */
class FeedFullscreenActivity : AppCompatActivity(), FeedFragment.FeedEventListener {
    @Inject
    lateinit var feedViewModelFactory: FeedViewModelFactory

    @Inject
    lateinit var authManager: AuthManager

    @Inject
    lateinit var feedConfig: FeedConfig

    @Inject
    lateinit var buzzRoulette: SdkFeedGame

    private lateinit var binding: BzFeedFullscreenActivityBinding
    /**
     * Lazy because feedViewModelFactory is a lateinit set only by inject(this) in onCreate;
     * touching viewModel before injection would throw UninitializedPropertyAccessException.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, feedViewModelFactory)[FeedViewModel::class.java]
    }
    private val viewModel by viewModelLazy

    /**
     * Stays null when the config builds no toolbar holder.
     */
    private var toolbarHolder: FeedToolbarHolder? = null

    @Inject
    lateinit var toolbarMenuFactory: FeedToolbarMenuFactory

    @Inject
    lateinit var feedEventTracker: FeedEventTracker

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setStatusBarColor(Color.TRANSPARENT)

        binding = BzFeedFullscreenActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Zero animation resources turn off the enter transition for this activity.
        overridePendingTransition(0, 0)

        // Get feed config from deeplink
        val data = intent.data
        val unitId = data?.getQueryParameter("unit_id")
        // Null when the link has no unit_id or no unit config of type FeedConfig exists for it, so
        // the extra is tried next.
        var config = if (unitId != null) {
            BuzzAdBenefitBase.getInstance().config.getUnitConfig(unitId, FeedConfig::class.java)
        } else {
            null
        }

        // Or get feed config from intent extras
        if (config == null) {
            try {
                // The cast or the extra's deserialization can throw, so the error is logged and
                // reported with the install time, and the activity closes before any injection.
                config = intent.getSerializableExtra(EXTRA_FEED_CONFIG) as FeedConfig?
            } catch (e: Throwable) {
                val errorMessage = e.message ?: ""
                BuzzLog.e(TAG, "Fail to get FeedConfig :$errorMessage")
                reportConfigError(errorMessage)
                finish()
                return
            }
            // Reached when the extra is absent, which leaves no config to build the component
            // from.
            if (config == null) {
                BuzzLog.e(TAG, "FeedConfig should be set for FeedFullscreenActivity.")
                finish()
                return
            }
        }
        // Assigned before injection because the feed component is built from this config.
        feedConfig = config

        // Fails hard if no provider was registered under "BuzzAdBenefit" in the injection map.
        val feedComponentProvider =
            Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        feedComponentProvider.getFeedComponent(feedConfig).inject(this)

        // Must follow inject(this), since the first viewModel access runs the lazy factory lookup.
        observeViewModel()

        initRoulette()

        setupToolbar(feedConfig)

        tintProgressBar()

        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        // The entry point is optional and read from a nested bundle; it is null when either the
        // bundle or the key is missing.
        val entryPoint: EntryPoint? = bundle?.getParcelable(EXTRA_ENTRY_POINT)

        // Reuses a fragment that the fragment manager restored after recreation instead of adding
        // a second one; init runs on both paths, so a restored fragment gets this new activity as
        // its listener.
        val fragment = supportFragmentManager.findFragmentByTag(FeedFragment.TAG)
            ?: FeedFragment()

        (fragment as FeedFragment).init(feedConfig, this, entryPoint)

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment, FeedFragment.TAG)
            .commit()

        // Only on first creation, so recreation does not attach a second lifecycle tracker or
        // count another feed show.
        if (savedInstanceState == null) {
            attachActivityEventTracker(feedConfig.unitId)
            trackFeedShow(feedConfig.unitId)
        }
    }

    /**
     * Records whether the fragment showed the profile banner.
     */
    override fun onFeedInit(profileBannerVisibility: Boolean) {
        feedEventTracker.trackEvent(
            EventType.FEED,
            EventName.PROFILE_BANNER,
            mapOf(EventAttributeKey.VISIBILITY.toString() to profileBannerVisibility),
        )
    }

    private fun observeViewModel() {
        // Loads the exit interstitial only when the flag is true and an exit unit id is set; a
        // false value or a missing unit id closes the activity instead.
        viewModel.isFeedFragmentDestroyed().observe(this) {
            if (it && !feedConfig.exitInterstitialUnitId.isNullOrEmpty()) {
                loadExitInterstitialAd()
            } else {
                finish()
            }
        }
        // A failed interstitial load closes the activity, because the feed fragment is already
        // gone by then.
        viewModel.isInterstitialAdLoadFailure().observe(this) {
            if (it) {
                finish()
            }
        }
        viewModel.isInterstitialNativeAdLoaded().observe(this) {
            if (it) {
                // Both dialog types share one tag, so this check stops a second sheet from
                // stacking when the flag emits true again.
                if (!isInterstitialDialogPresented) {
                    showInterstitialDialog(FeedNativeAdBottomSheetDialog())
                }
            }
        }
        viewModel.isInterstitialSdkAdLoaded().observe(this) {
            if (it) {
                if (!isInterstitialDialogPresented) {
                    showInterstitialDialog(FeedSdkAdBottomSheetDialog())
                }
            }
        }
        viewModel.isProcessing().observe(this) { isProcessing ->
            if (isProcessing) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    /**
     * Matches the tag passed to show() in showInterstitialDialog.
     */
    private val isInterstitialDialogPresented: Boolean
        get() = supportFragmentManager.findFragmentByTag(
            "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog"
        ) != null

    private fun initRoulette() {
        // Init and profile setup run only for an integrated game; the profile comes from the auth
        // manager at creation time.
        if (buzzRoulette.isIntegrated) {
            buzzRoulette.init(application)
            buzzRoulette.setProfile(authManager.getUserProfile())
        }
    }

    private fun startRoulette() {
        buzzRoulette.start(this)

        feedEventTracker.trackEvent(EventType.SHOW, EventName.ROULETTE)
    }

    private fun setupToolbar(feedConfig: FeedConfig) {
        toolbarMenuFactory.setBuzzAdFeedTheme(FeedThemeManager.get(feedConfig.unitId))
        val toolbarHolder = feedConfig.buildFeedToolbarHolder()
        // With no holder, the toolbar layout keeps its default state and no reward observer is
        // registered.
        toolbarHolder?.run {
            // Menu factory and click wiring apply only to BuzzToolbarHolder;
            // DefaultFeedToolbarHolder instead takes the unit's theme.
            if (this is BuzzToolbarHolder) {
                setToolbarMenuFactory(this@FeedFullscreenActivity.toolbarMenuFactory)
                setToolbarMenuClickListener(object : BuzzToolbarHolder.MenuClickListener {
                    override fun onClick(type: MenuType) {
                        handleToolbarMenuClick(type)
                    }
                })
            }

            if (this is DefaultFeedToolbarHolder) {
                this.setTheme(FeedThemeManager.get(feedConfig.unitId))
            }

            val layoutParams = binding.toolbarLayout.layoutParams
            // Toolbar height comes from the unit's theme, so the layout is sized before the
            // holder's view is added.
            layoutParams.height = FeedThemeManager.get(feedConfig.unitId).getToolbarHeight(this@FeedFullscreenActivity)
            binding.toolbarLayout.layoutParams = layoutParams

            binding.toolbarLayout.visibility = View.VISIBLE
            binding.toolbarLayout.addView(getView(this@FeedFullscreenActivity, this@FeedFullscreenActivity.feedConfig.unitId))

            viewModel.getTotalReward().observe(this@FeedFullscreenActivity) {
                updateToolbarReward(this, it)
            }
        }

        this.toolbarHolder = toolbarHolder
    }

    private fun updateToolbarReward(toolbarHolder: FeedToolbarHolder, reward: Int) {
        toolbarHolder.onTotalRewardUpdated(reward)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentByTag(FeedFragment.TAG)
        // Normal back handling runs when a back stack entry exists (such as settings), when
        // processing is exactly false, or when no feed fragment is found. Example: processing is
        // null, the back stack is empty and the fragment is present, so the else branch removes
        // the fragment, hides the toolbar and signals destruction, and the observer then loads the
        // exit ad or finishes.
        if (supportFragmentManager.backStackEntryCount > 0
            || viewModel.isProcessing().value == false
            || currentFragment == null
        ) {
            super.onBackPressed()
        } else {
            supportFragmentManager.beginTransaction()
                .remove(currentFragment)
                .commit()
            binding.toolbarLayout.visibility = View.GONE
            viewModel.onFeedFragmentDestroyed()
        }
    }

    private fun loadExitInterstitialAd() {
        // Only called from the observer after its isNullOrEmpty check, so the unit id is non-null
        // here.
        viewModel.loadInterstitialAd(this, feedConfig.exitInterstitialUnitId!!)
    }

    private fun showInterstitialDialog(dialog: DialogFragment) {
        val bundle = Bundle()
        // Marks the dialog as the exit variant and passes the unit id; the arguments must be set
        // before show().
        bundle.putBoolean(
            "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog.IS_EXIT",
            true,
        ) // set type to exit before show
        bundle.putString(
            "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog.UNIT_ID",
            feedConfig.unitId,
        )
        dialog.arguments = bundle
        dialog.show(
            supportFragmentManager,
            "com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog",
        )
    }

    private fun tintProgressBar() {
        binding.progressBar.indeterminateDrawable.setTint(
            ContextCompat.getColor(
                this,
                R.color.bzv_gray_darker,
            )
        )
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Adds settings over the feed container with a back stack entry, so back pops it through the
     * first onBackPressed branch. commitAllowingStateLoss lets the commit run after state is
     * saved, at the cost of losing that transaction on restore.
     */
    private fun openSettings() {
        val fragment: Fragment = SettingsFragment.newInstance()
        val bundle = Bundle()
        bundle.putSerializable(
            "com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG",
            feedConfig,
        )
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right,
                R.anim.zenvitec_slide_in_from_right_to_left,
                R.anim.zenvitec_slide_out_from_left_to_right,
            )
            .add(R.id.feedContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun handleToolbarMenuClick(type: MenuType) {
        // Menu types other than these three are ignored.
        when (type) {
            MenuType.ROULETTE -> startRoulette()
            MenuType.INQUIRY -> openInquiry()
            MenuType.SETTINGS -> openSettings()
            else -> {}
        }
    }

    private fun openInquiry() {
        InquiryManager.showInquiryPage(this, feedConfig.unitId)
    }

    private fun attachActivityEventTracker(unitId: String) {
        // The tracker gets lifecycle callbacks and tags its events with the unit id.
        lifecycle.addObserver(
            FeedActivityEventTracker(
                feedEventTracker,
                hashMapOf<String, Any>(EventAttributeKey.UNIT_ID.toString() to unitId),
            ),
        )
    }

    /**
     * Returns the installed APK's last-modified time, or 0 if the application info lookup throws.
     */
    private fun getApkLastModified(): Long {
        try {
            val info =
                this.packageManager.getApplicationInfo(
                    this.packageName,
                    0,
                )
            val apkFile = File(info?.sourceDir ?: "")
            return apkFile.lastModified()
        } catch (ignored: Exception) {
        }
        return 0L
    }

    /**
     * Sends a debug event with the failure message and install time when the config extra cannot
     * be read.
     */
    private fun reportConfigError(message: String) {
        val customAttributes =
            HashMap<String, Any>()
        customAttributes["message"] = message
        customAttributes["installed"] = getApkLastModified()
        BenefitBI.trackEvent("", "debug", "fail_to_get_feedconfig", customAttributes)
    }

    private fun trackFeedShow(unitId: String) {
        feedEventTracker.trackEvent(
            EventType.FEED, EventName.SHOW,
            mapOf(EventAttributeKey.UNIT_ID.toString() to unitId),
        )
    }

    companion object {
        /**
         * Intent keys: a nested bundle carrying the entry point, and the serialized FeedConfig
         * used when no deep link config is found.
         */
        const val EXTRA_BUNDLE =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_BUNDLE"
        const val EXTRA_ENTRY_POINT =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_ENTRY_POINT"
        const val EXTRA_FEED_CONFIG =
            "com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity.EXTRA_FEED_CONFIG"

        private val TAG = FeedFullscreenActivity::class.java.name
    }
}
