/*
 * A Glide bitmap transformation that blurs by shrinking and then enlarging the image. Its equals,
 * hashCode and disk cache key all depend on radius, so Glide caches each radius apart.
 */
package com.fennera.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Blurs an image: it is shrunk by the radius and stretched back with filtering. */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.fennera.manager.BlurTransformation";
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by radius and kept at least 1. A 400x300 image with radius 25
        // shrinks to 16x12, while radius 1 keeps the size and gives no blur.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / radius),
            Math.max(1, toTransform.getHeight() / radius), true);
        // Scales back to the source size and ignores outWidth and outHeight.
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
