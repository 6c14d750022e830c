package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.rest.Channel;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.PluginStore;

import rx.Observable;
import rx.functions.Action3;

public class BootDataSelector {

    /**
     * Called once both the plugin and the channel are known. The time is 0 while the channel is
     * working and negative while it is not.
     */
    public static Binder bindBootData(Action3<Plugin, Channel, Long> action) {
        return Binder.subscribe(Observable.combineLatest(
                PluginStore.get().pluginState.observable(),
                ChannelStore.get().channelState.observable(),
                (plugin, channel) -> new Object[]{plugin, channel})
                .filter(data -> data[0] != null && data[1] != null),
                data -> action.call((Plugin) data[0], (Channel) data[1], ((Channel) data[1]).isWorking() ? 0L : -1L));
    }
}
