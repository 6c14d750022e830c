/*
 * Glide request listener used for bacon ad images in InterstitialDialog. A ready image posts a
 * PaletteCheckTask on the current thread's Handler, and that task later decides whether the dialog
 * is shown. A failed load reports No Image if the load is still active, dismisses the dialog and,
 * for bacon ads, records the site in BaconDB. The stored dialog, site name, site URL and ImageView
 * are what PaletteCheckTask reads.
 */
package com.fennera.sdk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fennera.db.BaconDB;

class ImageLoadListener implements RequestListener {

    final InterstitialDialog dialog;
    final boolean bacon;
    final String siteName;
    final String siteUrl;
    final ImageView imageView;

    ImageLoadListener(InterstitialDialog dialog, boolean bacon, String siteName, String siteUrl, ImageView imageView) {
        this.dialog = dialog;
        this.bacon = bacon;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
        this.imageView = imageView;
    }

    public boolean handleImageReady(Drawable arg0, Object arg1, Target arg2, DataSource arg3, boolean arg4) {
        try {
            Handler handler = new Handler();
            // Posting defers the check until after this callback returns, when Glide has put the
            // drawable on imageView for PaletteCheckTask to read.
            handler.post(new PaletteCheckTask(this));

        } catch (Exception e) {
            e.printStackTrace();
            if (this.dialog.adCallback != null &&
                !this.dialog.finished) {

                this.dialog.setAdFinished(true);
                this.dialog.adCallback.onLoadedAdInfo(false, "No Image");
            }
        }
        // Returning false lets Glide go on and set the image on its target.
        return false;
    }

    public boolean onLoadFailed(GlideException arg0, Object arg1, Target arg2, boolean arg3) {
        if (this.dialog.adCallback != null &&
            !this.dialog.finished) {
            this.dialog.setAdFinished(true);
            this.dialog.adCallback.onLoadedAdInfo(false, "No Image");
        }

        this.dialog.dismiss();

        // For bacon ads the site is still recorded through insertInstallIcon after a failed load.
        if (this.bacon) {
            BaconDB baconDB = new BaconDB(this.dialog.context);
            baconDB.insertInstallIcon(this.siteName, this.siteUrl);
        }
        return false;
    }

    public boolean onResourceReady(Object model, Object resource, Target target, DataSource dataSource, boolean isFirstResource) {
        // handleImageReady ignores its arguments and works only from this listener's fields.
        return (this.handleImageReady((Drawable) model, resource, target, dataSource, isFirstResource));
    }
}
