/*
 * Loads the lounge screen's data. The lounge and the user's chats are requested together, their
 * parts are written into the manager, bot and chat stores, and the lounge's platform list goes to
 * the caller on the main thread. The returned Binder holds the subscription.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.network.RestSubscriber;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.LoungeStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoungeAction {

    /**
     * Fetches the lounge and the user's chats into the stores, then hands on the lounge's
     * platforms. The preview state follows the fetch.
     */
    public static Binder fetchLounge(String pluginId, String url, Action1<List<String>> onPlatforms) {
        LoungeStore.get().previewState.set(PreviewState.LOADING);
        // zip combines the two responses only after both have arrived, so every store write below
        // uses data from the same pair of responses.
        return new Binder(Observable.zip(Api.getLounge(pluginId, url).observable(), Api.getUserChats().observable(),
                (lounge, chats) -> {
                    UserChatStore store = UserChatStore.get();
                    ManagerStore.get().managers.upsert(chats.managers);
                    BotStore.get().bots.upsert(chats.bots);
                    store.sessions.upsert(chats.sessions);
                    store.messages.upsert(chats.messages);
                    store.userChats.upsert(chats.userChats);
                    // A missing followingManagers list is stored as an empty list, so the store
                    // does not receive null from here.
                    ManagerStore.get().followingManagers.set(lounge.followingManagers != null ? lounge.followingManagers : new ArrayList<>());
                    return lounge.platforms;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RestSubscriber<List<String>>() {
                    @Override
                    public void onSuccess(List<String> platforms) {
                        LoungeStore.get().previewState.set(PreviewState.COMPLETE);
                        onPlatforms.call(platforms);
                    }

                    @Override
                    public void onError(RetrofitException e) {
                        LoungeStore.get().previewState.set(PreviewState.FAILED);
                    }
                }));
    }
}
