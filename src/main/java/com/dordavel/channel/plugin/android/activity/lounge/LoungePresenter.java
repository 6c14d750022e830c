/*
 * Drives the lounge screen. Once the socket reports READY, it fetches the plugin's lounge
 * platforms and loads media for each one, while a PoweredByCounter tracks which platforms have
 * reported. The presenter is the counter's completion listener, so the view updates the powered-by
 * badge when the count finishes. It also updates the badge when a channel change arrives after the
 * lounge fetch has stopped and the counter is complete. init must be called to bind preview state,
 * default profile, welcome message, chats and socket status to the view and adapter model.
 * leaveChat removes a user chat remotely and then from UserChatStore.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import com.dordavel.channel.plugin.android.action.LoungeAction;
import com.dordavel.channel.plugin.android.activity.common.powered_by.OnPoweredByCounterCompleteListener;
import com.dordavel.channel.plugin.android.activity.common.powered_by.PoweredByCounter;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeAdapterContract;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeContract;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.base.AbstractAdapterPresenter;
import com.dordavel.channel.plugin.android.bind.BindAction;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.selector.ChannelSelector;
import com.dordavel.channel.plugin.android.selector.ChatsSelector;
import com.dordavel.channel.plugin.android.selector.LoungeSelector;
import com.dordavel.channel.plugin.android.selector.ProfileSelector;
import com.dordavel.channel.plugin.android.selector.SocketSelector;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.SocketStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.util.ResUtils;

import java.util.Collections;

public class LoungePresenter extends AbstractAdapterPresenter<LoungeContract.View, LoungeAdapterContract.View, LoungeAdapterContract.Model>
        implements LoungeContract.Presenter, OnPoweredByCounterCompleteListener {

    /**
     * Passed unchanged to LoungeAction.fetchLounge on every lounge fetch.
     */
    private String topActivityName;
    private PoweredByCounter poweredByCounter;

    public LoungePresenter(
            LoungeContract.View view,
            LoungeAdapterContract.View adapterView,
            LoungeAdapterContract.Model adapterModel,
            String topActivityName
    ) {
        super(view, adapterView, adapterModel);

        this.topActivityName = topActivityName;
        // Passing this registers the presenter as the counter's completion listener, so onComplete
        // runs when the counter finishes.
        this.poweredByCounter = new PoweredByCounter(this);

        // A channel change refreshes powered-by visibility only when no lounge fetch is running
        // and the counter is complete, so the badge is not shown while platforms are still
        // loading.
        ChannelSelector.bindChannel(channel -> {
                if (!isRunning(BindAction.FETCH_LOUNGE) && poweredByCounter.isComplete()) {
                    view.handlePoweredByVisibility();
                }
            })
            .bind(this);
    }

    /**
     * When the plugin state is null nothing is fetched, but the lounge is still reset, which
     * leaves powered-by deactivated.
     */
    private void fetchLoungeData() {
        final Plugin plugin = PluginStore.get().pluginState.get();

        // Resetting before the new request keeps counts from an earlier fetch out of this one.
        resetLounge();

        if (plugin != null) {
            LoungeAction
                .fetchLounge(plugin.getId(), topActivityName, platforms -> {
                    if (platforms != null && !platforms.isEmpty()) {
                        // The counter is armed with one slot per platform. For example, two
                        // platforms need two next calls, one from each fetchLoungeMediaData call.
                        poweredByCounter.active(platforms.size());

                        for (String platform : platforms) {
                            fetchLoungeMediaData(platform);
                        }
                    } else {
                        // A null or empty list still activates the counter, with zero, so the
                        // completion path can be reached without any media request.
                        poweredByCounter.active(0);
                    }
                })
                .bind(this, BindAction.FETCH_LOUNGE);
        }
    }

    private void resetLounge() {
        // Dropping the keyed Instagram media request stops a response from the previous fetch from
        // calling next on the freshly reset counter.
        unbind(BindAction.GET_LOUNGE_MEDIA_INSTAGRAM);

        this.poweredByCounter.reset();
        this.view.deactivatePoweredBy();
    }

    @Override
    public void fetchConnect(String accessToken) {
        Api.getMessengerConnect2(accessToken)
           .call(appMessengerUri -> {
               if (appMessengerUri.getUri() != null) {
                   view.onConnectFetch(appMessengerUri.getUri());
               }
           }).bind(this);
    }

    @Override
    public void fetchLoungeMediaData(String platform) {
        final Plugin plugin = PluginStore.get().pluginState.get();

        // Only the instagram platform is requested. Any other platform, or any platform while the
        // plugin is null, advances the counter in the else branch so the count can still finish.
        if (plugin != null && "instagram".equals(platform)) {
            view.onLoungeMediaStateChange(platform, FetchState.LOADING);

            Api.getLoungeMedia(plugin.getId(), Collections.singletonList(platform))
               .onComplete(() -> poweredByCounter.next(platform))
               .onError(e -> view.onLoungeMediaStateChange(platform, FetchState.FAILED))
               .call(loungeMedia -> {
                   if (!loungeMedia.getLoungeMedia().isEmpty()) {
                       view.onLoungeMediaStateChange(platform, FetchState.COMPLETE);
                       view.onFetchLoungeMediaInstagram(loungeMedia.getLoungeMedia());
                   } else {
                       view.onLoungeMediaStateChange(platform, FetchState.EMPTY);
                   }
               })
               .bind(this, BindAction.GET_LOUNGE_MEDIA_INSTAGRAM);
        }
        else {
            poweredByCounter.next(platform);
        }
    }

    @Override
    public void init() {
        // When the socket is not READY, the preview is marked failed up front. The socket binding
        // below starts the fetch once the status becomes READY.
        if (SocketStore.get().socketState.get() != SocketStatus.READY) {
            view.onPreviewStateChange(PreviewState.FAILED);
        }

        bind(LoungeSelector.bindPreviewState(state -> view.onPreviewStateChange(state)));
        bind(ProfileSelector.bindDefaultProfile(profile -> view.onDefaultProfileChange(profile)));
        bind(LoungeSelector.bindWelcomeMessage(message -> view.onWelcomeMessageChange(message)));
        // One emission feeds the chat items to the adapter model and the open and closed counts to
        // the view.
        bind(ChatsSelector.bindChats(3, (chats, openCount, closeCount) -> {
            adapterModel.updateChatItems(chats);
            view.onChatsChange(openCount, closeCount);
        }));
        bind(SocketSelector.bindSocket(status -> {
            if (status == SocketStatus.READY) {
                fetchBundleData();
            }
        }));
    }

    @Override
    public void leaveChat(ChatItem chatItem) {
        // Only user chats with a non-null id can be left. Anything else is ignored and no progress
        // is shown.
        if (chatItem instanceof UserChatItem && ((UserChatItem) chatItem).getId() != null) {
            view.showProgress(ResUtils.getString("ch.chat.delete_progress"));

            Api.leaveUserChat(chatItem.getId())
                .onComplete(() -> view.hideProgress())
                .call(v -> {
                    // On success, the session, messages and user chat stored under the same chat
                    // id are removed from UserChatStore.
                    UserChatStore store = UserChatStore.get();
                    store.sessions.removeByKey(chatItem.getId());
                    store.messages.removeByKey(chatItem.getId());
                    store.userChats.removeByKey(chatItem.getId());
                }).bind(this);
        }
    }

    @Override
    public void fetchBundleData() {
        // Bundle and preview fetching both end in fetchLoungeData, which resets and reloads the
        // lounge.
        fetchPreviewData();
    }

    @Override
    public void fetchPreviewData() {
        fetchLoungeData();
    }

    @Override
    public void onComplete() {
        view.handlePoweredByVisibility();
    }
}
