package com.dordavel.channel.plugin.android.model.entity;

import android.widget.ImageView;

import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.manager.GlideManager;

/**
 * Another way to reach the channel (a messenger app, a phone line, a web page) shown in the lounge.
 */
public class Contact {
    private String title;
    private String description;
    private String iconUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setIcon(ImageView imageView) {
        GlideManager.with(imageView.getContext()).load(iconUrl).into(imageView);
    }

    public void doAction(OnIntegrationClickListener listener) {
        if (listener != null && url != null) {
            listener.onIntegrationClick(url);
        }
    }
}
