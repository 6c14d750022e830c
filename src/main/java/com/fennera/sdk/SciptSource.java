package com.fennera.sdk;

import android.content.Context;
import android.text.TextUtils;

/** Builds the HTML that the web interstitial loads: the ad pages in frames. */
class SciptSource {

    /** size is "width_height" in CSS pixels, e.g. "320_480". */
    static String buildAdapterScript(Context context, String url, String size) {
        return page(frame(url, size.split("_")));
    }

    /** One frame for each part of the mixed data, in order. */
    static String buildMixAdapterScript(Context context, String data, String[] urls) {
        StringBuilder frames = new StringBuilder();
        for (String url : urls) {
            frames.append(frame(url, new String[]{"320", "480"}));
        }
        return page(frames.toString());
    }

    private static String frame(String url, String[] size) {
        return "<iframe src=\"" + TextUtils.htmlEncode(url) + "\" width=\"" + size[0] + "\" height=\""
            + size[1] + "\" frameborder=\"0\" scrolling=\"no\"></iframe>";
    }

    private static String page(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
            + "<body style=\"margin:0\">" + body + "</body></html>";
    }
}
