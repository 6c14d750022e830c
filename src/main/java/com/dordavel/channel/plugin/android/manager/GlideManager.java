package com.dordavel.channel.plugin.android.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The plugin loads its images through Glide.
 */
public class GlideManager {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
