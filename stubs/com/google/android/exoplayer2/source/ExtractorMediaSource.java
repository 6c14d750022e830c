/*
 * Stand-in for ExoPlayer 2 (not served by any registry here): only the members the chat plugin's
 * video views call. It keeps the player's state and position and tells its listeners; it decodes
 * and draws no video.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.HttpDataSource;

public final class ExtractorMediaSource {
    private final Uri uri;
    private final HttpDataSource.BaseFactory dataSourceFactory;

    private ExtractorMediaSource(Uri uri, HttpDataSource.BaseFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final HttpDataSource.BaseFactory dataSourceFactory;

        public Factory(HttpDataSource.BaseFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
