/*
 * Pairs the lounge screen with its presenter: the presenter, which also has init and release,
 * starts connect, media, bundle and preview fetches and leaves chats, while the screen hears back
 * through View, including a FetchState per media platform, a PreviewState, the default profile,
 * the welcome message and counts of open and closed chats.
 */
package com.dordavel.channel.plugin.android.activity.lounge.contract;

import com.dordavel.channel.plugin.android.base.BasePresenter;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

import java.util.List;

public interface LoungeContract {

    interface View {
        void handlePoweredByVisibility();

        void deactivatePoweredBy();

        void onConnectFetch(String uri);

        void onLoungeMediaStateChange(String platform, FetchState fetchState);

        void onFetchLoungeMediaInstagram(List<Object> loungeMedia);

        void onPreviewStateChange(PreviewState previewState);

        void onDefaultProfileChange(ProfileEntity profile);

        void onWelcomeMessageChange(String message);

        void onChatsChange(int openCount, int closeCount);

        /**
         * showProgress carries the message to display; hideProgress ends it.
         */
        void showProgress(String message);

        void hideProgress();
    }

    interface Presenter extends BasePresenter {
        void fetchConnect(String accessToken);

        void fetchLoungeMediaData(String platform);

        void leaveChat(ChatItem chatItem);

        void fetchBundleData();

        void fetchPreviewData();
    }
}
