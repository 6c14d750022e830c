/*
 * Debug logging through android.util.Log, under the tag Fennera unless a tag is passed.
 */
package com.fennera.manager;

import android.util.Log;

public class LogPrint {

    private static final String TAG = "Fennera";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
