/*
 * Feeds the stored channel to the action, first its current value, which is null until one is set,
 * then each notified change.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.store.ChannelStore;

import rx.functions.Action1;

public class ChannelSelector {

    public static Binder bindChannel(Action1<Channel> action) {
        return Binder.subscribe(ChannelStore.get().channelState.observable(), action);
    }
}
