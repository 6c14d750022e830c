package com.dordavel.channel.plugin.android.manager;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The plugin loads its images through Glide. Views of a screen that is already destroyed (as they
 * detach) go through the application's Glide, which refuses no call.
 */
public class GlideManager {

    public static RequestManager with(Context context) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(context);
    }
}
