/*
 * Builds the feed module's Dagger object graph from fourteen caller-supplied dependencies and
 * injects it into feed screens, dialogs and the feed handler. FeedComponentFactory checks the
 * inputs and calls the constructor, which stores them and then runs initialize to set up four
 * providers. Only the FeedRemoteConfigCacheDataSource and FeedItemLoaderManager are memoized, so
 * each component holds one of each and shares it across every view model factory, handler and
 * total-reward use case it hands out. Every other dependency is constructed, or requested from a
 * provide method, again on each call. Each inject override forwards to a private helper that
 * passes these objects through the matching members injector.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetDialogFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFullscreenActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedRemoteConfigService;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigCacheDataSource_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigDefaultDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.datasource.FeedRemoteConfigRemoteDataSource;
import com.zenvitec.buzzad.benefit.presentation.feed.data.mapper.FeedRemoteConfigMapper;
import com.zenvitec.buzzad.benefit.presentation.feed.data.repository.FeedRemoteConfigRepositoryImpl;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog;
import com.zenvitec.buzzad.benefit.presentation.feed.interstitial.bottomsheet.FeedInterstitialAdBottomSheetDialog_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.FeedNavigator;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.settings.SettingsFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.FeedToolbarMenuFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryCheckAvailabilityUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.InquiryGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsCheckAvailabilityUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.inquiry.SettingsGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteCheckAvailabilityUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.menu.roulette.RouletteGetNotificationCountUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings("ALL")
public final class DaggerFeedComponent implements FeedComponent {
  private final AuthManager authManager;

  /**
   * Received as buzzRoulette; backs the two roulette toolbar use cases and is injected into the
   * fullscreen activity and the bottom sheet dialog fragment.
   */
  private final SdkFeedGame sdkFeedGame;

  /**
   * Read only by feedEventTracker(), which passes it to the event-tracker provider on every call.
   */
  private final String userId;

  private final PrivacyPolicyUseCase privacyPolicyUseCase;

  private final String appId;

  private final OptInAndShowCommand optInAndShowCommand;

  /**
   * Supplies the unit ID for the remote-config data source, repository and service, and is also
   * handed whole to view model factories, the handler and the total-reward use case.
   */
  private final FeedConfig feedConfig;

  private final Context context;

  /**
   * Used only to build FeedRemoteConfigRemoteDataSource.
   */
  private final Retrofit retrofit;

  private final UnitManager unitManager;

  private final PointManager pointManager;

  private final BaseRewardUseCase baseRewardUseCase;

  private final DaggerFeedComponent component = this;

  private DaggerFeedComponent(Context context, String appId, String userId, FeedConfig feedConfig,
      BuzzAdBenefitBaseConfig benefitBaseConfig, PrivacyPolicyUseCase privacyPolicyUseCase,
      Retrofit retrofit, UnitManager unitManager, OptInAndShowCommand optInAndShowCommand,
      AuthManager authManager, BaseRewardUseCase baseRewardUseCase, PointManager pointManager,
      SdkFeedGame buzzRoulette, DataStore dataStore) {
    this.authManager = authManager;
    this.sdkFeedGame = buzzRoulette;
    this.userId = userId;
    this.privacyPolicyUseCase = privacyPolicyUseCase;
    this.appId = appId;
    this.optInAndShowCommand = optInAndShowCommand;
    this.feedConfig = feedConfig;
    this.context = context;
    this.retrofit = retrofit;
    this.unitManager = unitManager;
    this.pointManager = pointManager;
    this.baseRewardUseCase = baseRewardUseCase;

    // initialize runs after every field is assigned and before any provision method can be
    // reached, because feedRemoteConfigCacheDataSourceProvider and feedItemLoaderManagerProvider
    // stay null until it does.
    initialize(context, appId, userId, feedConfig, benefitBaseConfig, privacyPolicyUseCase, retrofit,
        unitManager, optInAndShowCommand, authManager, baseRewardUseCase, pointManager, buzzRoulette, dataStore);

  }

  /**
   * Called once per injection by four injectors: the fullscreen activity, the feed fragment and
   * both bottom sheet fragments.
   */
  private FeedEventTracker feedEventTracker() {
    return FeedModule_Companion_ProvideFeedEventTrackerFactory.provideFeedEventTracker(userId);
  }

  private PrivacyPolicyManager privacyPolicyManager() {
    return FeedModule_Companion_ProvidePrivacyPolicyManagerFactory.providePrivacyPolicyManager(privacyPolicyUseCase);
  }

  private TotalRewardUseCase totalRewardUseCase() {
    // Pairs feedConfig with the component's single FeedItemLoaderManager, so every
    // TotalRewardUseCase from this component shares the loader manager used by the view model
    // factories and the handler.
    return FeedModule_Companion_ProvidesTotalRewardUseCaseFactory.providesTotalRewardUseCase(feedConfig, feedItemLoaderManagerProvider.get());
  }

  private RouletteCheckAvailabilityUseCase rouletteCheckAvailabilityUseCase() {
    return new RouletteCheckAvailabilityUseCase(sdkFeedGame);
  }

  private RouletteGetNotificationCountUseCase rouletteGetNotificationCountUseCase() {
    return new RouletteGetNotificationCountUseCase(sdkFeedGame);
  }

  private FeedToolbarMenuFactory createFeedToolbarMenuFactory() {
    // A new menu factory per call; the two roulette use cases wrap sdkFeedGame while the settings
    // and inquiry use cases take no dependencies. Used by the fullscreen activity and the bottom
    // sheet feed fragment.
    return new FeedToolbarMenuFactory(
        rouletteCheckAvailabilityUseCase(),
        rouletteGetNotificationCountUseCase(),
        new SettingsCheckAvailabilityUseCase(),
        new SettingsGetNotificationCountUseCase(),
        new InquiryCheckAvailabilityUseCase(),
        new InquiryGetNotificationCountUseCase()
    );
  }

  private FeedRemoteConfigRemoteDataSource createFeedRemoteConfigRemoteDataSource() {
    // Pairs the configured unit ID with the Retrofit instance.
    return new FeedRemoteConfigRemoteDataSource(feedConfig.getUnitId(), retrofit);
  }

  private FeedRemoteConfigRepositoryImpl createFeedRemoteConfigRepository() {
    // Combines the shared, memoized cache data source with a fresh remote data source, default
    // data source and mapper, all for the same unit ID, so every repository built by this
    // component shares one cache instance.
    return new FeedRemoteConfigRepositoryImpl(
        feedConfig.getUnitId(),
        feedRemoteConfigCacheDataSourceProvider.get(),
        createFeedRemoteConfigRemoteDataSource(),
        new FeedRemoteConfigDefaultDataSource(),
        new FeedRemoteConfigMapper()
    );
  }

  private FeedRemoteConfigUseCase createFeedRemoteConfigUseCase() {
    // Each call rebuilds the chain from repository to use case, and the service below wraps it
    // again.
    return new FeedRemoteConfigUseCase(createFeedRemoteConfigRepository());
  }

  private FeedRemoteConfigService createFeedRemoteConfigService() {
    // A new service per call, so the handler and each view model factory hold separate services
    // that sit over the same cache data source.
    return new FeedRemoteConfigService(
        context,
        appId,
        feedConfig.getUnitId(),
        createFeedRemoteConfigUseCase(),
        authManager
    );
  }

  @Override
  public FeedViewModelFactory feedViewModelFactory() {
    // Each call returns a new factory, so screens injected from one component never share a
    // factory object, though they share its loader manager and config cache. pointManager is
    // passed on unchecked and can be null here.
    return new FeedViewModelFactory(
        context,
        feedConfig,
        authManager,
        privacyPolicyUseCase,
        pointManager,
        baseRewardUseCase,
        feedItemLoaderManagerProvider.get(),
        totalRewardUseCase(),
        createFeedRemoteConfigService()
    );
  }

  /**
   * The remote-config service, loader manager and total-reward use case are not constructor
   * arguments, so a FeedHandler passed to inject(FeedHandler) gets them only through this step.
   */
  private FeedHandler injectFeedHandler(FeedHandler instance) {
    FeedHandler_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedHandler_MembersInjector.injectFeedRemoteConfigService(instance, createFeedRemoteConfigService());
    FeedHandler_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
    FeedHandler_MembersInjector.injectUnitManager(instance, unitManager);
    FeedHandler_MembersInjector.injectAppId(instance, appId);
    FeedHandler_MembersInjector.injectFeedItemLoaderManager(instance, feedItemLoaderManagerProvider.get());
    FeedHandler_MembersInjector.injectTotalRewardUseCase(instance, totalRewardUseCase());
    return instance;
  }

  @Override
  public FeedHandler feedHandler() {
    // Constructs with feedConfig, unitManager, appId and one privacyPolicyManager() result, then
    // member injection passes those first three again together with a second
    // privacyPolicyManager() call and the members the constructor lacks.
    return injectFeedHandler(FeedHandler_Factory.newInstance(feedConfig, unitManager, appId, privacyPolicyManager()));
  }

  private FeedInterstitialAdBottomSheetDialog injectFeedInterstitialAdBottomSheetDialog(
      FeedInterstitialAdBottomSheetDialog instance) {
    FeedInterstitialAdBottomSheetDialog_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    // Only the navigator is injected, a new FeedNavigator for each fragment.
    SettingsFragment_MembersInjector.injectFeedNavigator(instance, new FeedNavigator());
    return instance;
  }

  private FeedFullscreenActivity injectFeedFullscreenActivity(FeedFullscreenActivity instance) {
    FeedFullscreenActivity_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    FeedFullscreenActivity_MembersInjector.injectAuthManager(instance, authManager);
    FeedFullscreenActivity_MembersInjector.injectBuzzRoulette(instance, sdkFeedGame);
    FeedFullscreenActivity_MembersInjector.injectToolbarMenuFactory(instance, createFeedToolbarMenuFactory());
    FeedFullscreenActivity_MembersInjector.injectFeedEventTracker(instance, feedEventTracker());
    return instance;
  }

  private FeedFragment injectFeedFragment(FeedFragment instance) {
    FeedFragment_MembersInjector.injectPrivacyPolicyManager(instance, privacyPolicyManager());
    FeedFragment_MembersInjector.injectAppId(instance, appId);
    // optInAndShowCommand is the one dependency here that can arrive null, since create does not
    // check it.
    FeedFragment_MembersInjector.injectOptInAndShowPopCommand(instance, optInAndShowCommand);
    FeedFragment_MembersInjector.injectEventTracker(instance, feedEventTracker());
    FeedFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    return instance;
  }

  private FeedBottomSheetFeedFragment injectFeedBottomSheetFeedFragment(
      FeedBottomSheetFeedFragment instance) {
    FeedBottomSheetFeedFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    FeedBottomSheetFeedFragment_MembersInjector.injectFeedEventTracker(instance, feedEventTracker());
    FeedBottomSheetFeedFragment_MembersInjector.injectToolbarMenuFactory(instance, createFeedToolbarMenuFactory());
    return instance;
  }

  private FeedBottomSheetActivity injectFeedBottomSheetActivity(FeedBottomSheetActivity instance) {
    FeedBottomSheetActivity_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    FeedBottomSheetActivity_MembersInjector.injectAuthManager(instance, authManager);
    return instance;
  }

  private FeedBottomSheetDialogFragment injectFeedBottomSheetDialogFragment(
      FeedBottomSheetDialogFragment instance) {
    FeedBottomSheetDialogFragment_MembersInjector.injectFeedViewModelFactory(instance, feedViewModelFactory());
    FeedBottomSheetDialogFragment_MembersInjector.injectBuzzRoulette(instance, sdkFeedGame);
    FeedBottomSheetDialogFragment_MembersInjector.injectFeedEventTracker(instance, feedEventTracker());
    return instance;
  }

  /**
   * Wraps the given DataStore so the cache data source factory can take it as a provider.
   */
  private Provider<DataStore> dataStoreProvider;

  private Provider<FeedRemoteConfigCacheDataSource> feedRemoteConfigCacheDataSourceProvider;

  /**
   * Exists only to feed the loader-manager factory; direct uses of unitManager read the field
   * instead.
   */
  private Provider<UnitManager> unitManagerProvider;

  /**
   * Wrapped by DoubleCheck, so the first get() builds the FeedItemLoaderManager and later calls
   * return that same instance for the component's lifetime.
   */
  private Provider<FeedItemLoaderManager> feedItemLoaderManagerProvider;

  @SuppressWarnings("unchecked")
  private void initialize(final Context context, final String appId, final String userId,
      final FeedConfig feedConfig, final BuzzAdBenefitBaseConfig benefitBaseConfig,
      final PrivacyPolicyUseCase privacyPolicyUseCase, final Retrofit retrofit,
      final UnitManager unitManager, final OptInAndShowCommand optInAndShowCommand,
      final AuthManager authManager, final BaseRewardUseCase baseRewardUseCase,
      final PointManager pointManager, final SdkFeedGame buzzRoulette, final DataStore dataStore) {
    // Each plain InstanceFactory provider is created before the DoubleCheck provider whose factory
    // depends on it; swapping these lines would hand a null provider to the factory.
    this.dataStoreProvider = InstanceFactory.create(dataStore);
    // DoubleCheck memoizes lazily with double-checked locking, so the cache data source is created
    // on first use and then shared across threads.
    this.feedRemoteConfigCacheDataSourceProvider = DoubleCheck.provider(FeedRemoteConfigCacheDataSource_Factory.create(dataStoreProvider));
    this.unitManagerProvider = InstanceFactory.create(unitManager);
    this.feedItemLoaderManagerProvider = DoubleCheck.provider(FeedModule_Companion_ProvidesFeedItemLoaderManagerFactory.create(unitManagerProvider));
  }

  @Override
  public void inject(FeedInterstitialAdBottomSheetDialog feedInterstitialAdBottomSheetDialog) {
    // Members injection works on an instance the caller already created, so these overrides return
    // nothing and only fill its members.
    injectFeedInterstitialAdBottomSheetDialog(feedInterstitialAdBottomSheetDialog);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    injectSettingsFragment(settingsFragment);
  }

  @Override
  public void inject(FeedFullscreenActivity feedFullscreenActivity) {
    injectFeedFullscreenActivity(feedFullscreenActivity);
  }

  @Override
  public void inject(FeedFragment feedFragment) {
    injectFeedFragment(feedFragment);
  }

  @Override
  public void inject(FeedBottomSheetFeedFragment feedBottomSheetFeedFragment) {
    injectFeedBottomSheetFeedFragment(feedBottomSheetFeedFragment);
  }

  @Override
  public void inject(FeedBottomSheetActivity feedBottomSheetActivity) {
    injectFeedBottomSheetActivity(feedBottomSheetActivity);
  }

  @Override
  public void inject(FeedBottomSheetDialogFragment feedBottomSheetDialogFragment) {
    injectFeedBottomSheetDialogFragment(feedBottomSheetDialogFragment);
  }

  @Override
  public void inject(FeedHandler feedHandler) {
    // Used for a FeedHandler created outside this component; feedHandler() runs the same helper on
    // the instance it builds.
    injectFeedHandler(feedHandler);
  }

  public static FeedComponent.Factory factory() {
    // Each create call on a returned factory builds an independent component with its own cache
    // data source and loader manager.
    return new FeedComponentFactory();
  }

  private static final class FeedComponentFactory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(Context context, String appId, String userId,
        FeedConfig feedConfig, BuzzAdBenefitBaseConfig buzzAdBenefitBaseConfig,
        PrivacyPolicyUseCase privacyPolicyUseCase, Retrofit retrofit, UnitManager unitManager,
        OptInAndShowCommand optInAndShowCommand, AuthManager authManager,
        BaseRewardUseCase baseRewardUseCase, PointManager pointManager, SdkFeedGame buzzRoulette,
        DataStore dataStore) {
      // Every argument except optInAndShowCommand and pointManager goes through checkNotNull before the
      // component is built.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(userId);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(buzzAdBenefitBaseConfig);
      Preconditions.checkNotNull(privacyPolicyUseCase);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(unitManager);
      Preconditions.checkNotNull(authManager);
      Preconditions.checkNotNull(baseRewardUseCase);
      Preconditions.checkNotNull(buzzRoulette);
      Preconditions.checkNotNull(dataStore);
      // A null in any checked argument throws NullPointerException before the constructor runs, so
      // no half-built component is returned.
      return new DaggerFeedComponent(context, appId, userId, feedConfig, buzzAdBenefitBaseConfig, privacyPolicyUseCase, retrofit, unitManager, optInAndShowCommand, authManager, baseRewardUseCase, pointManager, buzzRoulette, dataStore);
    }
  }
}
