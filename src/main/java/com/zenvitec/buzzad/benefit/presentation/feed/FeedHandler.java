package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import io.reactivex.Single;

/**
 * Loads a feed unit's ads afresh for BuzzAdFeed, ahead of its screen.
 */
public class FeedHandler {
    FeedConfig feedConfig;
    FeedRemoteConfigService feedRemoteConfigService;
    PrivacyPolicyManager privacyPolicyManager;
    UnitManager unitManager;
    @AppId String appId;
    FeedItemLoaderManager feedItemLoaderManager;
    TotalRewardUseCase totalRewardUseCase;

    public FeedHandler(FeedConfig feedConfig, UnitManager unitManager, String appId,
                       PrivacyPolicyManager privacyPolicyManager) {
        this.feedConfig = feedConfig;
        this.unitManager = unitManager;
        this.appId = appId;
        this.privacyPolicyManager = privacyPolicyManager;
    }

    /**
     * Drops the ads kept for the config and loads them again; gives the points they pay in all.
     */
    public Single<Integer> load() {
        feedItemLoaderManager.reset(feedConfig);
        return totalRewardUseCase.getTotalReward();
    }
}
