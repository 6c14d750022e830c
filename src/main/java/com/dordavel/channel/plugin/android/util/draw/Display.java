/*
 * Reports whether the keyguard is locked, using the plugin's application context.
 */
package com.dordavel.channel.plugin.android.util.draw;

import android.app.KeyguardManager;
import android.content.Context;

import com.dordavel.channel.plugin.android.ChannelPlugin;

public class Display {

    /**
     * True while the device's lock screen is up.
     */
    public static boolean isLocked() {
        Context context = ChannelPlugin.getApplication();
        // Before the plugin has an application there is nothing to ask, so it reports unlocked.
        if (context == null) {
            return false;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }
}
