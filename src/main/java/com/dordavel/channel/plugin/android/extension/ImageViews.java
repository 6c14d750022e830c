/*
 * Tints an ImageView through setColorFilter, either with a color value or with a color resource id
 * that ResUtils first resolves to a value.
 */
package com.dordavel.channel.plugin.android.extension;

import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.dordavel.channel.plugin.android.util.ResUtils;

public class ImageViews {

    public static void setTint(ImageView imageView, @ColorInt int color) {
        imageView.setColorFilter(color);
    }

    public static void setTintId(ImageView imageView, @ColorRes int colorId) {
        setTint(imageView, ResUtils.getColor(colorId));
    }
}
