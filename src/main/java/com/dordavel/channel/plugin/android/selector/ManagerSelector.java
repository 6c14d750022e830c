/*
 * Pairs the followed managers with whether the channel is working, and emits again when either
 * changes.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.Manager;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;

import java.util.List;

import rx.Observable;
import rx.functions.Action2;

public class ManagerSelector {

    /**
     * The working flag is null until the channel is known.
     */
    public static Binder bindFollowingManagers(Action2<List<Manager>, Boolean> action) {
        // Both states emit on subscribe, so this fires at once: with no channel yet, the action
        // gets the list, empty at first, and null.
        return Binder.subscribe(Observable.combineLatest(
                ManagerStore.get().followingManagers.observable(),
                ChannelStore.get().channelState.observable(),
                (managers, channel) -> new Object[]{managers, channel != null ? channel.isWorking() : null}),
                data -> action.call((List<Manager>) data[0], (Boolean) data[1]));
    }
}
