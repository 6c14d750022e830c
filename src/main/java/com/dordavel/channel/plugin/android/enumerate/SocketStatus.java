/*
 * Stages of a socket connection: disconnected, connecting, ready or error.
 */
package com.dordavel.channel.plugin.android.enumerate;

public enum SocketStatus {
    DISCONNECTED, CONNECTING, READY, ERROR
}
