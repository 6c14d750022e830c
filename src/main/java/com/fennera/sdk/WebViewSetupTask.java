/*
 * Runnable that InterstitialDialog.loadWebViewPage posts to the main looper after inflating the
 * web layout. It configures the dialog's WebView and installs MoveTouchListener, AdWebChromeClient
 * and AdWebViewClient, which all hold this task to reach the dialog, adType and data. If the
 * ad-domain cookie already contains the stored AUID, the ad markup loads at once. Otherwise the
 * container is hidden and the auid servlet page loads, and AdWebViewClient.onPageFinished loads
 * the ad after it.
 */
package com.fennera.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.fennera.manager.SpManager;

class WebViewSetupTask implements Runnable {

    final String adType;
    final String data;
    final CookieManager cookieManager;
    final InterstitialDialog dialog;

    WebViewSetupTask(InterstitialDialog interstitialDialog, String string, String string2, CookieManager cookieManager) {
        this.dialog = interstitialDialog;
        this.adType = string;
        this.data = string2;
        this.cookieManager = cookieManager;
    }


    public void run() {
        // dismiss() sets webView to null, so a dialog dismissed before this task runs ends up
        // here. The next mediation source is tried first, then No fill.
        if (this.dialog.webView == null) {
            if (this.dialog.mediationManager != null) {
                if (this.dialog.mediationManager.next()) {
                    return;
                }
            }

            this.dialog.container.removeAllViews();

            if (this.dialog.adCallback != null &&
                !this.dialog.finished) {

                if (this.dialog.finished == false) {
                    this.dialog.adCallback.onLoadedAdInfo(false, "No fill");
                }

                this.dialog.setAdFinished(true);
            }
            return;
        }

        WebSettings webSettings = this.dialog.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        // WebView database storage goes into an app-private directory named database.
        String databasePath = this.dialog.context.getDir("database", Context.MODE_PRIVATE).getPath();

        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(databasePath);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        // MIXED_CONTENT_ALWAYS_ALLOW lets pages loaded under the https ad-domain base URL pull in
        // http resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        this.dialog.webView.setVerticalScrollBarEnabled(false);
        this.dialog.webView.setHorizontalScrollBarEnabled(false);
        this.dialog.webView.setBackgroundColor(Color.WHITE);
        this.dialog.webView.setOnTouchListener(new MoveTouchListener(this));
        this.dialog.webView.setWebChromeClient(new AdWebChromeClient(this));
        this.dialog.webView.setWebViewClient(new AdWebViewClient(this));

        // Third-party cookies are enabled so the ad markup and the auid page can use cookies on
        // the ad domain.
        this.cookieManager.setAcceptThirdPartyCookies(this.dialog.webView, true);

        String adurl = "https://mediacategory.com";
        String testCookieValue = this.cookieManager.getCookie(adurl);
        String testSharedPreferencesValue = SpManager.getString(this.dialog.context, "Key.AUID");

        // The cookie and the stored AUID must both be non-empty, and the cookie must contain the
        // AUID, before the auid round trip is skipped.
        if (!TextUtils.isEmpty(testCookieValue) &&
            !TextUtils.isEmpty(testSharedPreferencesValue) &&
            (testCookieValue == null || testCookieValue.contains(testSharedPreferencesValue)) &&
            testCookieValue.contains(testSharedPreferencesValue)) {

            if (this.adType.equals("mbadapter")) {
                this.dialog.showWebAd(this.data);
            } else {
                this.dialog.showWebAdSplit(this.data);
            }
        } else {
            // The container stays invisible until AdWebViewClient.onPageFinished handles a page
            // other than the auid one.
            this.dialog.container.setVisibility(View.INVISIBLE);
            String areaDomain = "www.mediacategory.com";

            // The stored ADID is appended as the adid query parameter exactly as it is saved.
            String result = Url.DOMAIN_PROTOCOL + areaDomain + "/servlet/auid?adid="
                + SpManager.getString(this.dialog.context, "Key.ADID");

            if (this.dialog.webView != null) {
                this.dialog.webView.onResume();
                this.dialog.webView.loadUrl(result);
            }
        }
    }
}
