/*
 * Starts a system download of the url extra with the session token sent as a header, saving the
 * file into the public Downloads folder, then shows a toast. With no url extra nothing is queued.
 * onCreate returns false whatever the input.
 */
package com.dordavel.channel.plugin.android.activity.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.UIUtils;

/**
 * Hands the file at the "url" extra to the system's downloads, under the "filename" extra, and
 * closes.
 */
public class DownloadActivity extends BaseActivity {

    @Override
    protected boolean onCreate() {
        String url = getString("url");
        String filename = getString("filename");
        if (url != null) {
            // The file name falls back to the URL's last path segment, so a url ending in
            // /files/report.pdf saves as report.pdf; the notification stays after completion.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .addRequestHeader("x-session", GlobalStore.get().jwt.get())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                            filename != null ? filename : Uri.parse(url).getLastPathSegment());
            ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            UIUtils.showToast(this, ResUtils.getString(this, "ch.download.started"));
        }
        return false;
    }
}
