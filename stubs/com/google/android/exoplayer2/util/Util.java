/*
 * Stand-in for ExoPlayer 2 (not served by any registry here): only the members the chat plugin's
 * video views call. It keeps the player's state and position and tells its listeners; it decodes
 * and draws no video.
 */
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
