/*
 * Splits the feed banner into a View and a Presenter. The View supplies its context, its root view
 * and a binder for an ad network banner. The Presenter loads the banner and follows the host's
 * pause, resume and destroy.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.banner;

import android.content.Context;

import com.zenvitec.adnadloader.AdnBannerViewBinder;
import com.zenvitec.adnadloader.SdkBannerProvider;

/**
 * The feed banner's view and presenter.
 */
public interface FeedBannerAdContract {
    interface View {
        Context getContext();

        android.view.View getView();

        AdnBannerViewBinder getBannerViewBinder(SdkBannerProvider.BannerAdEventListener listener);
    }

    interface Presenter {
        void load(String unitId, String sessionId, FeedBannerAdEventListener feedBannerAdEventListener);

        void pause();

        void resume();

        void destroy();
    }
}
