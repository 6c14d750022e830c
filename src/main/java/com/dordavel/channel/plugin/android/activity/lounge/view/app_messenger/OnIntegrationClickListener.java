/*
 * Receives the url of a contact whose button was clicked.
 */
package com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger;

public interface OnIntegrationClickListener {
    void onIntegrationClick(String url);
}
