/*
 * Receives taps on the lounge header's settings and exit controls.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view;

public interface LoungeHeaderInteractionListener {
    void onSettingsClick();

    void onExitClick();
}
