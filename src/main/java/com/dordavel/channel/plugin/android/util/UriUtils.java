/*
 * Pulls a YouTube video id out of a web address.
 */
package com.dordavel.channel.plugin.android.util;

import android.net.Uri;

public class UriUtils {

    /**
     * Reads the video id of a youtube.com/watch?v=, youtu.be/ or youtube.com/embed/ address; any
     * other address gives null.
     */
    public static String getYouTubeVideoId(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        if (host.endsWith("youtu.be")) {
            return uri.getLastPathSegment();
        }
        if (host.endsWith("youtube.com")) {
            String id = uri.getQueryParameter("v");
            // Without a v parameter, only a two-segment path like /embed/abc counts, giving "abc".
            if (id == null && uri.getPathSegments().size() == 2 && "embed".equals(uri.getPathSegments().get(0))) {
                id = uri.getLastPathSegment();
            }
            return id;
        }
        return null;
    }
}
