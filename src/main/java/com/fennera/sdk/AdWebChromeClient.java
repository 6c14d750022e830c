package com.fennera.sdk;

import android.webkit.WebChromeClient;

/** The chrome client of the web interstitial that WebViewSetupTask sets up. */
class AdWebChromeClient extends WebChromeClient {

    final WebViewSetupTask task;

    AdWebChromeClient(WebViewSetupTask task) {
        this.task = task;
    }
}
