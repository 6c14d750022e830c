/*
 * Draws a grey oval as its background and stacks a full-size image view on top. set loads a
 * profile's avatar into the image, cropped to a circle, or clears the image so the grey disc
 * shows.
 */
package com.dordavel.channel.plugin.android.view.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;

/**
 * A round picture of whoever a row or message is from; a grey disc while there is none.
 */
public class AvatarLayout extends FrameLayout {
    private final ImageView image;

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(ContextCompat.getColor(context, R.color.ch_grey300));
        setBackground(placeholder);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void set(ProfileEntity profile) {
        // The profile's name becomes the accessibility description, or null when there is no
        // profile.
        setContentDescription(profile != null ? profile.getName() : null);
        if (profile != null && profile.getAvatarUrl() != null) {
            GlideManager.with(getContext()).load(profile.getAvatarUrl()).apply(RequestOptions.circleCropTransform()).into(image);
        } else {
            // Clearing also cancels any load still running for this view, so a reused row does not
            // show a previous profile's picture.
            GlideManager.with(getContext()).clear(image);
        }
    }
}
