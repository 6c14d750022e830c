/*
 * Feeds the socket status to the action, starting with the stored value, DISCONNECTED at first,
 * then each notified change.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.dordavel.channel.plugin.android.store.SocketStore;

import rx.functions.Action1;

public class SocketSelector {

    public static Binder bindSocket(Action1<SocketStatus> action) {
        return Binder.subscribe(SocketStore.get().socketState.observable(), action);
    }
}
