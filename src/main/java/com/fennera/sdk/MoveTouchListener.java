/*
 * Touch listener for the ad WebView. It consumes ACTION_MOVE events so the page cannot be dragged
 * or scrolled, while taps and other actions pass through to the WebView.
 */
package com.fennera.sdk;

import android.view.MotionEvent;
import android.view.View;

class MoveTouchListener implements View.OnTouchListener {

    final WebViewSetupTask task;

    MoveTouchListener(WebViewSetupTask webViewSetupTask) {
        this.task = webViewSetupTask;
    }

    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else {
            return false;
        }
    }
}
