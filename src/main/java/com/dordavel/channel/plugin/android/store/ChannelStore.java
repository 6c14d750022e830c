/*
 * Holds the one shared channel state, null until set; get creates the store on first use and is
 * synchronized, so only one is made.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Channel;

public class ChannelStore {
    private static ChannelStore instance;
    public final State<Channel> channelState = new State<>();

    public static synchronized ChannelStore get() {
        if (instance == null) {
            instance = new ChannelStore();
        }
        return instance;
    }
}
