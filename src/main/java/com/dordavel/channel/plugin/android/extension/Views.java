package com.dordavel.channel.plugin.android.extension;

import android.view.View;

public class Views {

    public static void setVisibility(View view, boolean visible) {
        setVisibility(view, visible, View.GONE);
    }

    /**
     * hiddenVisibility is what a hidden view gets: GONE or INVISIBLE. A null view is left alone.
     */
    public static void setVisibility(View view, boolean visible, int hiddenVisibility) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : hiddenVisibility);
        }
    }

    /**
     * Content may be drawn under the status bar only from Lollipop on.
     */
    public static boolean isFullscreenSupporting() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }
}
