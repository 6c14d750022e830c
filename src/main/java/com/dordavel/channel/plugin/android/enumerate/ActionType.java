/*
 * Events posted to RxBus through Action.invoke; only socket disconnection.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum ActionType {
    SOCKET_DISCONNECTED
}
