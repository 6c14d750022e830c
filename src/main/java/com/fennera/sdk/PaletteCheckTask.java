/*
 * Runnable posted by ImageLoadListener after a bacon image is ready. It reads the drawable on the
 * listener's ImageView. If CommonUtils.setPalette returns 0xFFFFFF, the image counts as empty and
 * No Image is reported while the load is active. Otherwise, when the activity is visible, it shows
 * the window directly through showDialog and records the site in BaconDB.
 */
package com.fennera.sdk;

import android.graphics.drawable.BitmapDrawable;

import com.fennera.db.BaconDB;

class PaletteCheckTask implements Runnable {

    final ImageLoadListener listener;

    PaletteCheckTask(ImageLoadListener listener)  {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 흰색(0xFFFFFF) 이미지는 빈 이미지로 처리
        if (this.listener.imageView.getDrawable() != null
                && CommonUtils.setPalette(((BitmapDrawable)this.listener.imageView.getDrawable()).getBitmap()) == 0xFFFFFF) {

            if (this.listener.dialog.adCallback != null &&
                !this.listener.dialog.finished) {

                this.listener.dialog.setAdFinished(true);
                this.listener.dialog.adCallback.onLoadedAdInfo(false, "No Image");
            }
        } else {
            // When the activity is not visible, nothing happens: the dialog stays hidden and no
            // callback fires.
            if(CommonUtils.isActivityVisible(this.listener.dialog.context)) {
                this.listener.dialog.showDialog();

                BaconDB baconDB = new BaconDB(this.listener.dialog.context);
                baconDB.insertInstallIcon(this.listener.siteName, this.listener.siteUrl);
            }
        }
    }
}
