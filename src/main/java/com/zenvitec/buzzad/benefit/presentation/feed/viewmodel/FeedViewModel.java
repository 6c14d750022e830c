/*
 * Holds the feed screen's shared state as LiveData that the activity and its fragments observe.
 * The constructor starts three requests at once: the total reward on offer, the remote feed config
 * that sets the tab names and whether tabs show, and the banner config. Later calls ask for the
 * visit reward and load the exit ad, and each outcome is published into its own LiveData. Every
 * subscription goes into one CompositeDisposable that onCleared disposes, so answers arriving
 * after that are not delivered.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.buzzad.benefit.core.models.CreativeSdk;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.FeedInterstitialAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.lib.BuzzLog;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The state of a feed screen, shared by the activity and its fragments: tabs, banner placement,
 * points on offer and the visit reward, and the exit ad when the feed closes.
 */
public class FeedViewModel extends ViewModel {
    private static final String TAG = "FeedViewModel";

    private final FeedConfig feedConfig;
    private final BaseRewardUseCase baseRewardUseCase;
    private final PointManager pointManager;
    private final FeedInterstitialAdLoader interstitialAdLoader;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<Integer> totalReward = new MutableLiveData<>();
    private final MutableLiveData<FeedBannerConfig> bannerConfig = new MutableLiveData<>();
    private final MutableLiveData<Integer> receivedBaseReward = new MutableLiveData<>();
    /**
     * Set instead of receivedBaseReward when a PointManager was given.
     */
    private final MutableLiveData<BridgePointBaseReward> bridgePointReceivedBaseReward = new MutableLiveData<>();
    private final MutableLiveData<Boolean> optInAndShowPopSuccess = new MutableLiveData<>();
    private final MutableLiveData<List<String>> tabNames = new MutableLiveData<>();
    private final MutableLiveData<Boolean> tabVisible = new MutableLiveData<>();
    /**
     * Only ever set to true, by onFeedFragmentDestroyed.
     */
    private final MutableLiveData<Boolean> feedFragmentDestroyed = new MutableLiveData<>();
    /**
     * True from the start of loadInterstitialAd until its load succeeds or fails.
     */
    private final MutableLiveData<Boolean> processing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> interstitialAdLoadFailure = new MutableLiveData<>();
    private final MutableLiveData<Boolean> interstitialNativeAdLoaded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> interstitialSdkAdLoaded = new MutableLiveData<>();
    private final MutableLiveData<NativeAd> interstitialNativeAd = new MutableLiveData<>();
    private final MutableLiveData<SdkRenderer> interstitialSdkRenderer = new MutableLiveData<>();

    public FeedViewModel(FeedConfig feedConfig, FeedListItemLoader feedListItemLoader,
                         FeedRemoteConfigService feedRemoteConfigService, BaseRewardUseCase baseRewardUseCase,
                         UserProfile userProfile, PointManager pointManager, TotalRewardUseCase totalRewardUseCase,
                         FeedInterstitialAdLoader interstitialAdLoader) {
        this.feedConfig = feedConfig;
        this.baseRewardUseCase = baseRewardUseCase;
        this.pointManager = pointManager;
        this.interstitialAdLoader = interstitialAdLoader;

        // No ad on offer counts as nothing to earn.
        disposables.add(totalRewardUseCase.getTotalReward().onErrorReturnItem(0).subscribe(totalReward::setValue));
        // A failed config load is only logged, which leaves tabNames and tabVisible unset.
        disposables.add(feedRemoteConfigService.getFeedRemoteConfig().subscribe(config -> {
            tabNames.setValue(config.getTabNames());
            // Tabs show only with two or more names: ["All", "Shopping"] shows them, while ["All"]
            // or an empty list hides them.
            tabVisible.setValue(config.getTabNames().size() > 1);
        }, e -> BuzzLog.e(TAG, "Fail to load feed config", e)));
        disposables.add(feedRemoteConfigService.getFeedBannerConfig().subscribe(bannerConfig::setValue,
                e -> BuzzLog.e(TAG, "Fail to load banner config", e)));
    }

    /**
     * Asks for the unit's visit reward; with the point feature on, it comes with the amount to
     * collect before redeeming.
     */
    public void requestBaseRewardIfAvailable() {
        // A failed or refused request is only logged at debug level, and neither reward LiveData
        // is set.
        disposables.add(baseRewardUseCase.requestBaseReward(feedConfig.getUnitId()).subscribe(amount -> {
            // With no PointManager the amount is published directly; otherwise the app config is
            // fetched first and the amount is paired with its minimum redeem amount.
            if (pointManager == null) {
                receivedBaseReward.setValue(amount);
            } else {
                // This inner subscription goes into the same disposables, so onCleared cancels it
                // too.
                disposables.add(pointManager.getAppConfig().subscribe(
                        config -> bridgePointReceivedBaseReward.setValue(new BridgePointBaseReward(amount, config.getMinRedeemAmount())),
                        e -> BuzzLog.e(TAG, "Fail to load point config", e)));
            }
        }, e -> BuzzLog.d(TAG, "No base reward: " + e.getMessage())));
    }

    public void onFeedFragmentDestroyed() {
        feedFragmentDestroyed.setValue(true);
    }

    /**
     * Loads the exit ad: through an ad network SDK where one is integrated, else a native ad.
     */
    public void loadInterstitialAd(Activity activity, String unitId) {
        // processing is set before a path is chosen; both success handlers and
        // onInterstitialAdLoadFailed turn it off.
        processing.setValue(true);
        if (interstitialAdLoader.canLoadAdnAds()) {
            // The SDK path chains two loads: the ad for the unit, then its creative rendered
            // through the SDK for this activity. A failure at either step reaches
            // onInterstitialAdLoadFailed, and so does a creative that is not a CreativeSdk and
            // fails the cast.
            disposables.add(interstitialAdLoader.loadSdkAd(unitId)
                    .flatMap(ad -> interstitialAdLoader.loadAdFromSdk(activity, (CreativeSdk) ad.getCreative()))
                    .subscribe(renderer -> {
                        // The renderer is set before the loaded flag, so an observer reacting to
                        // the flag already finds it.
                        processing.setValue(false);
                        interstitialSdkRenderer.setValue(renderer);
                        interstitialSdkAdLoaded.setValue(true);
                    }, this::onInterstitialAdLoadFailed));
        } else {
            disposables.add(interstitialAdLoader.loadNativeAd(unitId).subscribe(nativeAd -> {
                processing.setValue(false);
                // Same order as the SDK path: the ad is set before its loaded flag.
                interstitialNativeAd.setValue(nativeAd);
                interstitialNativeAdLoaded.setValue(true);
            }, this::onInterstitialAdLoadFailed));
        }
    }

    /**
     * Both load paths share this failure handler, which clears processing and raises the failure
     * flag.
     */
    private void onInterstitialAdLoadFailed(Throwable throwable) {
        BuzzLog.e(TAG, "Fail to load exit ad", throwable);
        processing.setValue(false);
        interstitialAdLoadFailure.setValue(true);
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }

    public LiveData<Integer> getTotalReward() {
        return totalReward;
    }

    public LiveData<FeedBannerConfig> getBannerConfig() {
        return bannerConfig;
    }

    public LiveData<Integer> getReceivedBaseReward() {
        return receivedBaseReward;
    }

    public LiveData<BridgePointBaseReward> getBridgePointReceivedBaseReward() {
        return bridgePointReceivedBaseReward;
    }

    public LiveData<Boolean> getOptInAndShowPopSuccess() {
        return optInAndShowPopSuccess;
    }

    public LiveData<List<String>> getTabNames() {
        return tabNames;
    }

    public LiveData<Boolean> isTabVisible() {
        return tabVisible;
    }

    public LiveData<Boolean> isFeedFragmentDestroyed() {
        return feedFragmentDestroyed;
    }

    public LiveData<Boolean> isProcessing() {
        return processing;
    }

    public LiveData<Boolean> isInterstitialAdLoadFailure() {
        return interstitialAdLoadFailure;
    }

    public LiveData<Boolean> isInterstitialNativeAdLoaded() {
        return interstitialNativeAdLoaded;
    }

    public LiveData<Boolean> isInterstitialSdkAdLoaded() {
        return interstitialSdkAdLoaded;
    }

    public LiveData<NativeAd> getInterstitialNativeAd() {
        return interstitialNativeAd;
    }

    public LiveData<SdkRenderer> getInterstitialSdkRenderer() {
        return interstitialSdkRenderer;
    }

    /**
     * A visit reward under the point feature: the points given and the amount to collect before
     * redeeming.
     */
    public static class BridgePointBaseReward {
        private final int amount;
        /**
         * The app config's minimum redeem amount at the time the reward arrived.
         */
        private final int minRedeemReward;

        public BridgePointBaseReward(int amount, int minRedeemReward) {
            this.amount = amount;
            this.minRedeemReward = minRedeemReward;
        }

        public int getAmount() {
            return amount;
        }

        public int getMinRedeemReward() {
            return minRedeemReward;
        }
    }
}
