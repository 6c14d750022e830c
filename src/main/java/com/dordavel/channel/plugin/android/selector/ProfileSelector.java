package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.store.ChannelStore;

import rx.functions.Action1;

public class ProfileSelector {

    /**
     * The channel itself speaks for the lounge until a manager or bot does.
     */
    public static Binder bindDefaultProfile(Action1<ProfileEntity> action) {
        return Binder.subscribe(ChannelStore.get().channelState.observable().map(channel -> (ProfileEntity) channel), action);
    }
}
