/*
 * Sends debug, info and error messages to Android's log under one fixed tag. String.valueOf turns
 * a null message into the text "null" instead of failing.
 */
package com.dordavel.channel.plugin.android.util;

import android.util.Log;

/**
 * The plugin's log, under one tag.
 */
public class L {
    private static final String TAG = "ChannelPlugin";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
