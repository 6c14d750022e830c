/*
 * Dagger component for one feed configuration. Factory.create takes the context, app and user IDs,
 * the feed config and the shared SDK services, and returns a component. The inject methods fill
 * the fields of the feed's activities, fragments, dialog, settings screen and FeedHandler.
 * feedViewModelFactory and feedHandler hand out objects built from that same set of inputs.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import retrofit2.Retrofit;

/**
 * The feed's objects for one feed config; DaggerFeedComponent builds them.
 */
public interface FeedComponent {
  void inject(FeedInterstitialAdBottomSheetDialog feedInterstitialAdBottomSheetDialog);

  void inject(SettingsFragment settingsFragment);

  void inject(FeedFullscreenActivity feedFullscreenActivity);

  void inject(FeedFragment feedFragment);

  void inject(FeedBottomSheetFeedFragment feedBottomSheetFeedFragment);

  void inject(FeedBottomSheetActivity feedBottomSheetActivity);

  void inject(FeedBottomSheetDialogFragment feedBottomSheetDialogFragment);

  /**
   * FeedHandler.load uses feedItemLoaderManager and totalRewardUseCase, which FeedHandler's
   * constructor leaves unset, so they must be filled before load is called.
   */
  void inject(FeedHandler feedHandler);

  FeedViewModelFactory feedViewModelFactory();

  FeedHandler feedHandler();

  interface Factory {
    /**
     * The arguments are positional and two are Strings, so their order matters.
     * FeedComponentProvider passes the package name as appId and an empty userId when the profile
     * has none. It passes a null optInAndShowCommand when no pop config is set.
     */
    FeedComponent create(Context context, String appId, String userId, FeedConfig feedConfig,
        BuzzAdBenefitBaseConfig buzzAdBenefitBaseConfig, PrivacyPolicyUseCase privacyPolicyUseCase,
        Retrofit retrofit, UnitManager unitManager, OptInAndShowCommand optInAndShowCommand,
        AuthManager authManager, BaseRewardUseCase baseRewardUseCase, PointManager pointManager,
        SdkFeedGame buzzRoulette, DataStore dataStore);
  }
}
