/*
 * Holds the shared socket status, DISCONNECTED at start and after reset, in one store that get
 * creates on first use under a lock.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.enumerate.SocketStatus;

public class SocketStore {
    private static SocketStore instance;
    public final State<SocketStatus> socketState = new State<>(SocketStatus.DISCONNECTED);

    public static synchronized SocketStore get() {
        if (instance == null) {
            instance = new SocketStore();
        }
        return instance;
    }
}
