/*
 * Hosts a tabbed ad feed: an app bar with a reward header, an optional profile header, a
 * notification strip, an opt-in floating button and an optional banner, above a ViewPager of tab
 * fragments. init injects the view model factory, tracker, consent manager and opt-in command.
 * setupViewModel then binds to an activity-scoped FeedViewModel, whose LiveData drive the header
 * total, reward notifications, banner placement, opt-in state and the tab list. Tab fragments
 * created by the pager are caught by a child-fragment attach listener and handed the config, the
 * factory, the session ID and one shared scroll listener. That listener fans scroll offsets out to
 * the header, the overlay banner and the button. Setup works whether init comes before or after
 * the view exists, because each setup step returns early until both the view and the injected
 * factory are present.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButton;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.header.ProfileFeedHeaderViewAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.reward.BaseRewardNotificationAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.reward.DefaultBaseRewardNotificationAdapter;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedViewPager;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.profile.util.BuzzUserProfileUtil;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FeedFragment extends Fragment implements NativeAdEventListener {

    static final String TAG = FeedFragment.class.getSimpleName();

    /**
     * Filled only by injectDependencies through the feed component, so these stay null until init
     * runs; much of the class checks them for null before use.
     */
    @AppId String appId;
    FeedViewModelFactory viewModelFactory;
    OptInAndShowCommand optInCommand;
    FeedEventTracker eventTracker;
    PrivacyPolicyManager privacyPolicyManager;

    /**
     * Set only in setupViewModel and scoped to the activity; init uses its being null to decide
     * whether injection and setup still need to run.
     */
    private FeedViewModel viewModel;

    private View rootView;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private View paddingView;
    private ViewGroup firstHeaderLayout;
    private ViewGroup secondHeaderLayout;
    private ViewGroup notificationLayout;
    private OptInAndShowPopButton optInButton;
    private FeedBannerAdView bannerAdView;
    private FeedHeaderViewAdapter headerViewAdapter;
    /**
     * Grows each time a FeedTabFragment attaches to the child manager and is never pruned in this
     * class, so every loop over it checks isAdded before touching a tab.
     */
    private ArrayList<FeedTabFragment> tabFragments = new ArrayList<>();
    private View firstHeaderView;

    private EntryPoint entryPoint;
    private FeedConfig feedConfig;

    /**
     * Accumulated visible time in milliseconds, summed over each resume/pause pair and reported
     * once the view is destroyed.
     */
    private long resumeTime;
    private long stayDuration = 0;
    /**
     * Makes the first-open event and the session ID creation happen once per fragment instance,
     * however many times it resumes.
     */
    private boolean firstOpenTracked = false;
    private FeedEventListener feedEventListener = null;
    /**
     * Null until the first tracked resume; tabs initialized before then receive null from
     * initTabFragment.
     */
    private String sessionId = null;
    private ExtauthProviderManager extauthProviderManager;

    /**
     * One instance is given to every tab, so a tab's scroll reaches all three targets; each target
     * is optional and skipped while null.
     */
    private final FeedScrollListener feedScrollListener = new FeedScrollListener() {
        @Override
        public void onScroll(int verticalOffset, int maxYOffset) {
            if (headerScrollListener != null) {
                headerScrollListener.onScroll(verticalOffset, maxYOffset);
            }
            if (overlayScrollListener != null) {
                overlayScrollListener.onScroll(verticalOffset, maxYOffset);
            }
            if (optInButton != null) {
                optInButton.onScroll(verticalOffset);
            }
        }
    };

    /**
     * Set by the FeedScrollListener overload of setFeedHeaderAnimationSettings.
     */
    private FeedScrollListener headerScrollListener = null;
    /**
     * Set by setupOverlayScroll only when the overlay banner placement is loaded.
     */
    private FeedScrollListener overlayScrollListener = null;
    /**
     * Time the overlay finished sliding in; hideOverlay refuses to hide it until 2000 ms after
     * this.
     */
    private Long lastOverlayShownAt = null;

    /**
     * Kept so setupAppBarListener registers at most one listener even if the tab names emit more
     * than once.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener = null;

    /**
     * Routes every child fragment attach, including pager pages and fragments restored by the
     * child manager, into registerTabFragment.
     */
    private final FragmentOnAttachListener fragmentCallbacks = new FragmentOnAttachListener() {
        @Override
        public void onAttachFragment(FragmentManager fm, Fragment f) {
            registerTabFragment(f);
        }
    };

    /**
     * Convenience form with no event listener and no entry point.
     */
    public void init(FeedConfig feedConfig) {
        init(feedConfig, null, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the remove call in onDetach using the same callback object, which keeps one
        // instance alive for the fragment's whole lifetime.
        getChildFragmentManager().addFragmentOnAttachListener(fragmentCallbacks);
    }

    @Override
    public void onClicked(NativeAd nativeAd) {
        // Only action-type ads request point history on click; participation requests it for every
        // ad.
        if (nativeAd.getAd().isActionType()) {
            requestPointHistory(nativeAd);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Keys match onSaveInstanceState; both values are restored before super.onCreate, so child
        // fragments restored during it see this fragment's config field already set.
        if (savedInstanceState != null) {
            feedConfig = (FeedConfig) savedInstanceState.getSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG");
            entryPoint = savedInstanceState.getParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT");
        }

        // The point-history manager exists only when the extauth feature config and its factory
        // are present; otherwise requestPointHistory does nothing. It is bound to this fragment's
        // lifecycle.
        ExtauthProviderConfig featureConfig = BuzzAdBenefitBase.getInstance().getConfig()
                .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig.class);
        if (featureConfig != null && featureConfig.extauthProviderManagerFactory != null) {
            extauthProviderManager = featureConfig.extauthProviderManagerFactory.getProviderManager(requireContext(), this.getLifecycle());
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates and looks up views; headers, tabs and banners are filled later, once the
        // view model factory has been injected.
        rootView = inflater.inflate(R.layout.bz_fragment_feed, container, false);

        viewPager = rootView.findViewById(R.id.feedViewPager);
        tabLayout = rootView.findViewById(R.id.feedTabLayout);
        appBarLayout = rootView.findViewById(R.id.feedAppBarLayout);
        paddingView = rootView.findViewById(R.id.paddingView);
        firstHeaderLayout = rootView.findViewById(R.id.feedFirstHeaderLayout);
        secondHeaderLayout = rootView.findViewById(R.id.feedSecondHeaderLayout);
        notificationLayout = rootView.findViewById(R.id.feedNotificationLayout);
        optInButton = rootView.findViewById(R.id.optInAndShowPopButton);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The banner is released with the fragment, not with its view.
        if (bannerAdView != null) {
            bannerAdView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Reports the total gathered by onPause, which has already run before the view is
        // destroyed and added the last visible segment.
        trackStayDuration();

        if (headerViewAdapter != null) {
            headerViewAdapter.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the same object added in onAttach, so the listener is unregistered.
        getChildFragmentManager().removeFragmentOnAttachListener(fragmentCallbacks);
    }

    @Override
    public void onImpressed(NativeAd nativeAd) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adds the time since onResume, floored at zero. For example, a resume at 1000 and a pause
        // at 4500 add 3500 ms; a clock set back to 900 adds 0 rather than -100.
        stayDuration += Math.max(System.currentTimeMillis() - resumeTime, 0);

        if (bannerAdView != null) {
            bannerAdView.onPause();
        }
    }

    @Override
    public void onParticipated(NativeAd nativeAd) {
        requestPointHistory(nativeAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();

        // Runs on every resume but reports only once, and is also where the session ID is created.
        trackFirstOpen();

        if (bannerAdView != null) {
            bannerAdView.onResume();
        }
    }

    @Override
    public void onRewardRequested(NativeAd nativeAd) {
    }

    @Override
    public void onRewarded(NativeAd nativeAd, RewardResult rewardResult) {
    }

    /**
     * Saves the feed config and entry point so they can be restored in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // The entry point is saved only together with a config, so a fragment that never received
        // a config restores neither.
        if (feedConfig != null) {
            state.putSerializable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_FEED_CONFIG", feedConfig);
            state.putParcelable("com.zenvitec.buzzad.benefit.presentation.feed.KEY_ENTRY_POINT", entryPoint);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Asks for consent each time the fragment becomes visible; onStop revokes it again if it
        // was still not granted.
        requestConsent();
    }

    @Override
    public void onStop() {
        super.onStop();

        revokeConsentIfNeeded();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model must exist first so setupFeedViews can read a banner config that was
        // already cached.
        setupViewModel();
        setupFeedViews();
    }

    /**
     * Passing null clears the header target but returns before the loop. A non-null listener
     * re-hands the shared fan-out listener to tabs already added; tabs added later get it through
     * initTabFragment.
     */
    public void setFeedHeaderAnimationSettings(FeedScrollListener listener, int pinnedOffsetPx) {
        headerScrollListener = listener;

        if (isAdded()) {
            paddingView.setMinimumHeight(pinnedOffsetPx);
        }

        if (listener == null) {
            return;
        }

        for (FeedTabFragment tabFragment : tabFragments) {
            if (tabFragment != null && tabFragment.isAdded()) {
                tabFragment.setFeedScrollListener(feedScrollListener);
            }
        }
    }

    /**
     * The first call injects dependencies and tries view setup. If the view does not exist yet,
     * setup waits for onViewCreated. Tabs that attached before the factory existed are initialized
     * by updateTabFragments. The event listener is notified on every call.
     */
    public void init(FeedConfig feedConfig, FeedEventListener feedEventListener,
                     EntryPoint entryPoint) {
        this.feedConfig = feedConfig;
        this.feedEventListener = feedEventListener;
        this.entryPoint = entryPoint;

        if (viewModel == null) {
            injectDependencies(feedConfig);
            setupViewModel();
            setupFeedViews();
            updateTabFragments(feedConfig);
        }

        notifyFeedInit();
    }

    /**
     * Registers the listener directly on the app bar instead of through the tab scroll fan-out;
     * each call adds another listener, and none is removed in this class.
     */
    public void setFeedHeaderAnimationSettings(AppBarLayout.OnOffsetChangedListener listener, int pinnedOffsetPx) {
        appBarLayout.addOnOffsetChangedListener(listener);

        if (isAdded()) {
            paddingView.setMinimumHeight(pinnedOffsetPx);
        }
    }

    /**
     * Waits for a config; setupBannerAd itself ignores later emissions once a banner view has been
     * taken.
     */
    private void onBannerConfigChanged(FeedBannerConfig bannerConfig) {
        if (feedConfig != null) {
            setupBannerAd(feedConfig, bannerConfig);
        }
    }

    /**
     * The handler's click runs first, then the click is tracked.
     */
    private void onOptInButtonClicked(OptInAndShowPopButtonHandler optInAndShowPopButtonHandler, View v) {
        optInAndShowPopButtonHandler.onOptInAndShowPopButtonClick(v);
        trackFabClick();
    }

    /**
     * Skipped until the factory is injected, which is why init re-runs this for every tab already
     * collected. Each tab gets the shared scroll listener, this fragment as its ad event listener,
     * and the session ID as it is right now.
     */
    private void initTabFragment(FeedTabFragment fragment, FeedConfig config) {
        if (fragment != null && viewModelFactory != null) {
            fragment.init(config, feedScrollListener, viewModelFactory);
            fragment.setOnNativeAdEventListener(this);
            fragment.setSessionId(sessionId);
        }
    }

    /**
     * With the default adapter, the two text views are filled with the reward amount and the
     * minimum redeem amount. A custom adapter is bound only with the amount. Each emission adds a
     * new view to the notification layout.
     */
    private void showBridgePointReward(FeedViewModel.BridgePointBaseReward baseReward) {
        // Done first so the notification's top margin is at least the padding height before it
        // slides in.
        adjustNotificationMargin();

        // build baseRewardNotificationAdapter
        BaseRewardNotificationAdapter baseRewardNotificationAdapter = feedConfig.buildBaseRewardNotificationAdapter();

        final Context context = getContext();
        if (context != null) {
            View notificationView = baseRewardNotificationAdapter.onCreateView(context, notificationLayout);
            if (baseRewardNotificationAdapter instanceof DefaultBaseRewardNotificationAdapter) {
                final TextView notificationTitle = notificationView.findViewById(R.id.notificationTitle);
                final TextView notificationDescription = notificationView.findViewById(R.id.notificationDescription);
                // Locale.ROOT keeps the number formatting the same on every device locale.
                notificationTitle.setText(
                        String.format(Locale.ROOT, context.getString(R.string.bz_bridge_point_base_reward_banner_notification_caption), baseReward.getAmount())
                );
                notificationDescription.setText(
                        String.format(Locale.ROOT, context.getString(R.string.bz_bridge_point_base_reward_banner_notification_text), baseReward.getMinRedeemReward())
                );
            } else {
                baseRewardNotificationAdapter.onBindView(notificationView, baseReward.getAmount());
            }
            notificationLayout.addView(notificationView);
        }

        // A positive amount slides the strip in; zero or less slides it out instead.
        if (baseReward.getAmount() > 0) {
            showNotification(notificationLayout);
        } else {
            hideNotification(notificationLayout);
        }
    }

    /**
     * Uses the root view as the anchor for the message; this does nothing when no extauth manager
     * was built.
     */
    private void requestPointHistory(NativeAd nativeAd) {
        if (extauthProviderManager != null) {
            extauthProviderManager.requestPointHistoryMessage(rootView, nativeAd.getAd());
        }
    }

    /**
     * The offset itself is not passed on; added tabs are only told that the app bar moved.
     */
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        for (FeedTabFragment tabFragment : tabFragments) {
            if (tabFragment != null && tabFragment.isAdded()) {
                tabFragment.notifyAppBarOffsetChanged();
            }
        }
    }

    /**
     * Same flow as the bridge reward but always bound through the adapter. For example, 5 slides
     * in for 1500 ms, stays 3500 ms, then slides out; 0 only runs the slide-out.
     */
    private void showReceivedBaseReward(Integer baseReward) {
        adjustNotificationMargin();

        // build baseRewardNotificationAdapter
        BaseRewardNotificationAdapter baseRewardNotificationAdapter = feedConfig.buildBaseRewardNotificationAdapter();

        final Context context = getContext();
        if (context != null) {
            View notificationView = baseRewardNotificationAdapter.onCreateView(context, notificationLayout);
            baseRewardNotificationAdapter.onBindView(notificationView, baseReward);
            notificationLayout.addView(notificationView);
        }

        if (baseReward > 0) {
            showNotification(notificationLayout);
        } else {
            hideNotification(notificationLayout);
        }
    }

    /**
     * Assigning bannerAdView first marks the banner as started, so setupBannerAd skips later
     * config emissions.
     */
    private void loadHeaderBanner(final String bannerUnitId,
                                  final View view) {
        bannerAdView = view.findViewById(R.id.bannerViewHeader);

        FeedBannerAdEventListener bannerAdEventListener = new FeedBannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // The load may finish after the fragment is removed, so the view is touched only
                // while added; expanding the app bar brings the newly shown header banner into
                // view.
                if (FeedFragment.this.isAdded() && bannerAdView != null) {
                    bannerAdView.setVisibility(View.VISIBLE);
                    AppBarLayout appBarLayout = view.findViewById(R.id.feedAppBarLayout);
                    appBarLayout.setExpanded(true, true);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (FeedFragment.this.isAdded() && bannerAdView != null) {
                    bannerAdView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onImpressed() {

            }

            @Override
            public void onClicked() {

            }
        };
        bannerAdView.load(bannerUnitId, bannerAdEventListener);
    }

    /**
     * Runs on each tab-name emission: tabs are added, the pager gets an adapter with one page per
     * name, and the app bar listener is attached once.
     */
    private void setupTabs(List<String> tabNames) {
        setupTabLayout(feedConfig, tabNames);
        setupViewPager(tabNames.size());
        setupAppBarListener();
    }

    private void setupViewPager(int tabCount) {
        viewPager.setAdapter(createTabAdapter(tabCount));
        // Keeps up to three pages on each side of the current one alive, so their fragments stay
        // in tabFragments and are not recreated when swiping back.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // The layout must supply a FeedViewPager here, or this cast throws.
        FeedViewPager feedViewPager = (FeedViewPager) viewPager;
        feedViewPager.setNestedScrollingEnabled(true);

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // Tabs were added before the two-way sync listeners, so the tab matching the pager's
        // current page is selected explicitly.
        tabLayout.selectTab(tabLayout.getTabAt(viewPager.getCurrentItem()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is reported as the ad tab and every other position as the shopping
                // tab.
                trackTabSelected(position);
                viewPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Does nothing once the fragment is detached or its view is gone, which also covers the
     * delayed call posted by showNotification.
     */
    private void hideNotification(final View view) {
        if (!isAdded() || getView() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zenvitec_slide_out_from_bottom_to_top);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        view.startAnimation(animation);
    }

    /**
     * The first header is bound with 0 until getTotalReward emits. The profile header is added
     * only when shouldShowProfileBanner is true, and dismissing it calls hideSecondHeader.
     */
    private void setupHeaders(FeedConfig feedConfig) {
        // setup first header layout
        headerViewAdapter = feedConfig.buildHeaderViewAdapter();
        if (headerViewAdapter != null) {
            firstHeaderView = headerViewAdapter.onCreateView(getContext(), firstHeaderLayout);
            headerViewAdapter.onBindView(firstHeaderView, 0);
            firstHeaderLayout.addView(firstHeaderView);
        }

        // setup second header layout
        if (shouldShowProfileBanner()) {
            ProfileFeedHeaderViewAdapter profileFeedHeaderViewAdapter = new ProfileFeedHeaderViewAdapter(feedConfig.getUnitId(), this::hideSecondHeader);
            View secondHeaderView = profileFeedHeaderViewAdapter.onCreateView(getContext(), secondHeaderLayout);
            profileFeedHeaderViewAdapter.onBindView(secondHeaderView, 0);
            secondHeaderLayout.addView(secondHeaderView);
        }
    }

    /**
     * Rebinds the same first header view in place instead of creating a new one.
     */
    private void updateTotalReward(Integer totalReward) {
        if (headerViewAdapter != null) {
            headerViewAdapter.onBindView(firstHeaderView, totalReward);
        }
    }

    /**
     * The overlay scroll handler is installed before the load, so scrolling can show or hide the
     * overlay as soon as the banner has content.
     */
    private void loadOverlayBanner(final String bannerUnitId,
                                   final View view) {
        bannerAdView = view.findViewById(R.id.bannerViewOverlay);
        final View bannerLayout = view.findViewById(R.id.bannerLayoutOverlay);

        setupOverlayScroll(bannerLayout);

        FeedBannerAdEventListener bannerAdEventListener = new FeedBannerAdEventListener() {
            @Override
            public void onAdLoaded() {
                // Slides in only if not already visible, so a repeated load event does not restart
                // the animation.
                if (FeedFragment.this.isAdded() && bannerLayout.getVisibility() != View.VISIBLE) {
                    showOverlay(bannerLayout);
                }
            }

            @Override
            public void onAdLoadFailed(Throwable throwable) {
                if (FeedFragment.this.isAdded()) {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onImpressed() {

            }

            @Override
            public void onClicked() {

            }
        };
        bannerAdView.load(bannerUnitId, bannerAdEventListener);
    }

    /**
     * Guarded so a second tab-name emission does not add a duplicate offset listener.
     */
    private void setupAppBarListener() {
        if (appBarOffsetListener != null) {
            return;
        }

        appBarOffsetListener = (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset);
        appBarLayout.addOnOffsetChangedListener(appBarOffsetListener);
    }

    /**
     * For example, with two tabs, selecting position 1 sends TAB_SHOPPING. Nothing is sent before
     * the tracker is injected.
     */
    private void trackTabSelected(int position) {
        if (eventTracker == null) {
            return;
        }
        eventTracker.trackEvent(
                FeedEventTracker.EventType.FEED_CLICK,
                position == 0 ? FeedEventTracker.EventName.TAB_AD : FeedEventTracker.EventName.TAB_SHOPPING,
                sessionId);
    }

    /**
     * Other child fragment types are ignored; a tab that attaches before the factory is injected
     * is stored now and initialized later from init.
     */
    private void registerTabFragment(Fragment fragment) {
        if (fragment instanceof FeedTabFragment) {
            FeedTabFragment feedTabFragment = (FeedTabFragment) fragment;
            tabFragments.add(feedTabFragment);
            initTabFragment(feedTabFragment, feedConfig);
        }
    }

    /**
     * The button is hidden when there is no handler or no command, or when the command already
     * reports enabled. Otherwise the handler is initialized with the unit ID and the command, then
     * the button is labelled, wired, shown, themed and its display is tracked.
     */
    private void setupOptInButton(FeedConfig feedConfig) {
        OptInAndShowPopButtonHandler optInAndShowPopButtonHandler = feedConfig.buildOptInAndShowPopButtonHandler();

        if (optInAndShowPopButtonHandler == null || optInCommand == null || optInCommand.isEnabled()) {
            optInButton.hide();
            return;
        }

        optInAndShowPopButtonHandler.init(feedConfig.getUnitId(), optInCommand);
        optInButton.setText(optInAndShowPopButtonHandler.getOptInAndShowPopButtonText(requireContext()));
        optInButton.setOnClickListener(view -> onOptInButtonClicked(optInAndShowPopButtonHandler, view));
        optInButton.show();

        BuzzAdFeedTheme buzzAdFeedTheme = FeedThemeManager.get(feedConfig.getUnitId());
        optInButton.setBuzzAdTheme(buzzAdFeedTheme);

        trackFabShow();
    }

    /**
     * The view is made INVISIBLE first so it holds its place but stays unseen until the slide-in
     * starts; the end time is recorded for hideOverlay's 2000 ms rule.
     */
    private void showOverlay(View view) {
        final Context context = getContext();
        if (!isAdded() || context == null) {
            return;
        }

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_in_from_bottom_to_top);
        animation.setDuration(1500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                lastOverlayShownAt = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.setVisibility(View.INVISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Throws IllegalStateException when no provider is registered under that key, so init fails
     * instead of leaving the fragment without dependencies.
     */
    private void injectDependencies(FeedConfig feedConfig) {
        FeedComponentProvider feedComponentProvider = (FeedComponentProvider) Injection.INSTANCE.getProviderMap().get("BuzzAdBenefit");
        if (feedComponentProvider != null) {
            feedComponentProvider.getFeedComponent(feedConfig).inject(this);
        } else {
            throw new IllegalStateException("BuzzAdBenefit must be initialized first");
        }
    }

    /**
     * Removing the profile header changes the content above the tabs, so tabs are refreshed and
     * the listener hears the profile-banner state again.
     */
    private void hideSecondHeader() {
        secondHeaderLayout.setVisibility(View.GONE);
        refreshTabs();
    }

    /**
     * Full cycle: 1500 ms slide in, a 3500 ms pause posted from the animation callback on the UI
     * thread, then hideNotification's 1500 ms slide out.
     */
    private void showNotification(final View view) {
        if (!isAdded() || getView() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.zenvitec_slide_in_from_top_to_bottom);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();

                new Handler().postDelayed(() -> {
                    hideDelayed(view);
                }, 3500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            private void hideDelayed(final View view) {
                hideNotification(view);
            }
        });

        view.startAnimation(animation);
    }

    /**
     * The profile-banner flag is recomputed on every call, so later calls reflect the current
     * profile state.
     */
    private void notifyFeedInit() {
        if (feedEventListener != null) {
            feedEventListener.onFeedInit(shouldShowProfileBanner());
        }
    }

    /**
     * Observers are tied to the view lifecycle, so they stop when the view is destroyed and are
     * added again with the next view.
     */
    private void observeRewards() {
        viewModel.getReceivedBaseReward().observe(getViewLifecycleOwner(), this::showReceivedBaseReward);
        viewModel.getBridgePointReceivedBaseReward().observe(getViewLifecycleOwner(), this::showBridgePointReward);
    }

    private void observeTabs() {
        viewModel.getTabNames().observe(getViewLifecycleOwner(), this::setupTabs);
        viewModel.isTabVisible().observe(getViewLifecycleOwner(), this::setTabVisible);
    }

    /**
     * Used after consent is granted and after the profile header is dismissed; tabs that are not
     * added are skipped.
     */
    private void refreshTabs() {
        for (FeedTabFragment tabFragment : tabFragments) {
            if (tabFragment != null && tabFragment.isAdded()) {
                tabFragment.refresh();
            }
        }
        notifyFeedInit();
    }

    /**
     * Called from onStop, so a consent dialog left unanswered leaves consent revoked until the
     * next onStart asks again.
     */
    private void revokeConsentIfNeeded() {
        if (privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.revokeConsent();
        }
    }

    /**
     * Sends stayDuration in milliseconds under the session ID, which is still null if no tracked
     * resume ever happened.
     */
    private void trackStayDuration() {
        if (eventTracker == null) {
            return;
        }

        Map<String, Object> attributes = new HashMap<>();
        attributes.put(FeedEventTracker.EventAttributeKey.DURATION.toString(), stayDuration);

        eventTracker.trackEvent(
                FeedEventTracker.EventType.FEED_DESTROY,
                FeedEventTracker.EventName.STAY_DURATION,
                attributes,
                sessionId);
    }

    /**
     * The view model check means consent is asked only after setup finished; the answer refreshes
     * tabs only when consent is granted.
     */
    private void requestConsent() {
        if (getContext() != null && viewModel != null && privacyPolicyManager != null && !privacyPolicyManager.isConsentGranted()) {
            privacyPolicyManager.showConsentUI(getContext(), this::onConsentResult);
        }
    }

    /**
     * The top margin only grows. For example, a padding minimum of 120 and a margin of 40 give
     * 120, while a margin of 200 stays 200.
     */
    private void adjustNotificationMargin() {
        final int minHeight = paddingView.getMinimumHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) notificationLayout.getLayoutParams();
        layoutParams.topMargin = Math.max(minHeight, layoutParams.topMargin);
        notificationLayout.setLayoutParams(layoutParams);
    }

    /**
     * Requires a view because every observer is bound to the view lifecycle owner. The provider is
     * keyed by the activity, so repeated calls get the same view model. The base reward is
     * requested only after the observers are attached.
     */
    private void setupViewModel() {
        final FragmentActivity activity = getActivity();
        if (activity != null && feedConfig != null && viewModelFactory != null && getView() != null) {
            viewModel = new ViewModelProvider(activity, viewModelFactory).get(FeedViewModel.class);

            viewModel.getTotalReward().observe(getViewLifecycleOwner(), this::updateTotalReward);
            observeBannerConfig();
            observeRewards();
            observeOptInSuccess();
            observeTabs();

            viewModel.requestBaseRewardIfAvailable();
        }
    }

    /**
     * Skips while any animation is still running on the view, if the overlay has never finished
     * showing, or within 2000 ms of that moment. For example, if shown at 10000, a scroll at 11500
     * is ignored, while one at 12500 hides it.
     */
    private void hideOverlay(View view) {
        final Context context = getContext();
        if (!isAdded() || context == null || view.getAnimation() != null) {
            return;
        }

        // check banner display constraint
        if (lastOverlayShownAt == null || lastOverlayShownAt + 2000L > System.currentTimeMillis()) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.zenvitec_slide_out_from_top_to_bottom);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Runs only once the fragment is added, configured, injected and has a view. The cached banner
     * config covers an emission that arrived before this point, and setupBannerAd ignores the
     * duplicate coming from the observer.
     */
    private void setupFeedViews() {
        if (!isAdded() || feedConfig == null || viewModelFactory == null || getView() == null) {
            return;
        }

        setupHeaders(feedConfig);
        setupOptInButton(feedConfig);
        if (viewModel != null && viewModel.getBannerConfig().getValue() != null) {
            setupBannerAd(feedConfig, viewModel.getBannerConfig().getValue());
        }
    }

    /**
     * Hides when scrolled down with the overlay visible, or whenever the banner has no content. It
     * shows only at the top with the overlay not visible. For example, offset 30 while visible
     * hides; offset 0 while gone with a loaded banner shows.
     */
    private void onOverlayScroll(View bannerLayout, int currentYOffset, int maxYOffset) {
        if ((currentYOffset > 0 && bannerLayout.getVisibility() == View.VISIBLE)
                || bannerAdView == null || bannerAdView.getChildCount() <= 0) {
            hideOverlay(bannerLayout);
        } else if (currentYOffset <= 0 && bannerLayout.getVisibility() != View.VISIBLE) {
            showOverlay(bannerLayout);
        }
    }

    /**
     * Missing entry-point fields are sent as empty strings. The session ID is created here, just
     * before the event, so the first-open event and all later tracked events share it.
     */
    private void trackFirstOpen() {
        if(eventTracker == null || firstOpenTracked) {
            return;
        }

        Map<String, Object> attributes = new HashMap<>();

        if(entryPoint == null) {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), "");
        } else {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT.toString(), entryPoint.getName());
        }

        if(entryPoint != null && entryPoint.getUnitId() != null) {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), entryPoint.getUnitId());
        } else {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_UNIT_ID.toString(), "");
        }

        if(entryPoint != null && entryPoint.getSessionId() != null) {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_SESSION_ID.toString(), entryPoint.getSessionId().toString());
        } else {
            attributes.put(FeedEventTracker.EventAttributeKey.ENTRY_POINT_SESSION_ID.toString(), "");
        }

        sessionId = generateSessionId();

        eventTracker.trackEvent(
                FeedEventTracker.EventType.FEED_CREATE,
                FeedEventTracker.EventName.FIRST_OPEN,
                attributes,
                sessionId);
        // Set after sending, so an early return for a missing tracker leaves a later resume free
        // to try again.
        firstOpenTracked = true;
    }

    /**
     * Initializes tabs that attached before the factory was injected.
     */
    private void updateTabFragments(FeedConfig feedConfig) {
        for (FeedTabFragment tabFragment : tabFragments) {
            initTabFragment(tabFragment, feedConfig);
        }
    }

    /**
     * A non-null bannerAdView means a banner was already started. NONE, no view or no banner unit
     * ID returns without setting it, so a later config emission can still load one.
     */
    private void setupBannerAd(FeedConfig feedConfig, FeedBannerConfig bannerConfig) {
        if (bannerAdView != null) { // already initialized
            return;
        }

        View view = getView();
        String bannerUnitId = feedConfig.getBannerUnitId();
        if (bannerConfig.getPlacement() == FeedBannerConfig.Placement.NONE || view == null || bannerUnitId == null) {
            return;
        }
        switch (bannerConfig.getPlacement()) {
            case HEADER:
                loadHeaderBanner(bannerUnitId, view);
                break;
            case OVERLAY:
                loadOverlayBanner(bannerUnitId, view);
                break;
            case NONE:
            default:
                break;
        }
    }

    /**
     * The theme comes from the config's unit ID. Tabs are appended to any already present, and if
     * there is no context the method returns before adding any.
     */
    private void setupTabLayout(FeedConfig feedConfig, List<String> tabNames) {
        final Context context = getContext();
        BuzzAdFeedTheme buzzAdFeedTheme = FeedThemeManager.get(feedConfig.getUnitId());
        if (context == null) {
            return;
        }
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, buzzAdFeedTheme.getTabIndicatorColor()));
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, buzzAdFeedTheme.getTabTextColorSelector());
        if (colorStateList != null) {
            tabLayout.setTabTextColors(colorStateList);
            tabLayout.setTabIconTint(colorStateList);
        }
        tabLayout.setBackground(ContextCompat.getDrawable(requireContext(), buzzAdFeedTheme.getTabBackgroundColor()));

        for (String tabName : tabNames) {
            TabLayout.Tab tabItem = tabLayout.newTab();
            tabItem.setText(tabName);
            tabLayout.addTab(tabItem);
        }
    }

    /**
     * True only when the profile still needs more information and the config has the profile
     * banner enabled; false without a config.
     */
    private boolean shouldShowProfileBanner() {
        BuzzUserProfileUtil buzzUserProfileUtil = new BuzzUserProfileUtil();
        return buzzUserProfileUtil.needMoreInformation() && (feedConfig != null && feedConfig.isProfileBannerEnabled());
    }

    private void observeBannerConfig() {
        viewModel.getBannerConfig().observe(getViewLifecycleOwner(), this::onBannerConfigChanged);
    }

    private void observeOptInSuccess() {
        viewModel.getOptInAndShowPopSuccess().observe(getViewLifecycleOwner(), this::onOptInSuccess);
    }

    /**
     * Every page is a FeedTabAdFragment whose arguments carry its index and a container tag made
     * of a fixed prefix plus the index, so page 1 ends in 1. Only the current page is resumed, and
     * each created page attaches through registerTabFragment.
     */
    private FragmentPagerAdapter createTabAdapter(int tabCount) {
        return new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = new FeedTabAdFragment();
                Bundle bundle = new Bundle();

                bundle.putString("com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG",
                        "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG" + position);
                bundle.putInt("com.zenvitec.buzzad.benefit.presentation.feed.tab.TAB_INDEX", position);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override public int getCount() {
                return tabCount;
            }
        };
    }

    /**
     * Uses the session ID as it is at click time.
     */
    private void trackFabClick() {
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_CLICK, FeedEventTracker.EventName.FAB, sessionId);
    }

    private void trackFabShow() {
        eventTracker.trackEvent(FeedEventTracker.EventType.FEED_SHOW, FeedEventTracker.EventName.FAB, sessionId);
    }

    /**
     * Null until the first tracked resume.
     */
    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * Affects the first-open event only if set before the first resume that tracks it.
     */
    public void setEntryPoint(EntryPoint entryPoint) {
        this.entryPoint = entryPoint;
    }

    /**
     * GONE removes the tab strip's space as well as hiding it.
     */
    private void setTabVisible(Boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the button whatever Boolean the view model emits.
     */
    private void onOptInSuccess(Boolean success) {
        optInButton.hide();
    }

    /**
     * Captures the overlay layout so later fan-out scroll events reach onOverlayScroll with it.
     */
    private void setupOverlayScroll(View bannerLayout) {
        overlayScrollListener = (currentYOffset, maxYOffset) -> onOverlayScroll(bannerLayout, currentYOffset, maxYOffset);
    }

    private void onConsentResult(boolean consentGranted) {
        if (consentGranted) {
            refreshTabs();
        }
    }

    /**
     * A random UUID string, created once per instance by trackFirstOpen.
     */
    private String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The overlay logic treats currentYOffset above zero as scrolled away from the top; the opt-in
     * button receives only that offset.
     */
    public interface FeedScrollListener {

        void onScroll(int currentYOffset, int maxYOffset);
    }

    /**
     * Called on each init call and on each tab refresh, with the current profile-banner state.
     */
    public interface FeedEventListener {
        void onFeedInit(boolean showProfileBanner);
    }
}
