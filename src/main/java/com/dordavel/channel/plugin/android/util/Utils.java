/*
 * Small display helpers: dp to pixels at the device density, badge counts, and HTML to styled
 * text.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

public class Utils {

    public static float dpToPx(float dp) {
        // At density 2.0, 8 dp gives 16 pixels.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * A badge count; with limit, anything over 99 shows as "99+".
     */
    public static String getCount(int count, boolean limit) {
        if (limit && count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    public static Spanned getHtmlFormattedText(String text) {
        // Null text is read as empty, so the parse never receives null.
        return Html.fromHtml(text != null ? text : "", Html.FROM_HTML_MODE_LEGACY);
    }
}
