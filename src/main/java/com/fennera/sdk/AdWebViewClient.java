/*
 * Handles page, error and navigation events for the interstitial WebView that WebViewSetupTask
 * prepares, and reaches the dialog, adType and data through that task. When a finished page's URL
 * contains the auid servlet path, the ad markup is loaded next through showWebAd or
 * showWebAdSplit. Any other finished page makes the container visible. Main-frame load errors and
 * SSL errors clear the page, try the mediation manager's next source and otherwise report No fill
 * and finish the dialog. Link taps open an external browsable activity instead of navigating
 * inside the WebView.
 */
package com.fennera.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennera.manager.LogPrint;
import com.fennera.manager.SpManager;

class AdWebViewClient extends WebViewClient {

    final WebViewSetupTask task;

    AdWebViewClient(WebViewSetupTask webView) {
        this.task = webView;
    }

    public void onPageFinished(WebView view, String url) {
        // WebViewSetupTask loads the auid page when the ad-domain cookie lacks the stored AUID.
        // Once that page finishes, the same adType branch as in WebViewSetupTask.run picks the
        // single or split ad loader.
        if (url.contains("/servlet/auid")) {
            if (this.task.adType.equals("mbadapter")) {
                this.task.dialog.showWebAd(this.task.data);
            } else {
                this.task.dialog.showWebAdSplit(this.task.data);
            }
        } else {
            // WebViewSetupTask hides the container while the auid page loads, and this makes it
            // visible again for any later page.
            this.task.dialog.container.setVisibility(View.VISIBLE);
        }
    }

    public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webview, request, error);
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError : " + error.getDescription());
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError url : " + request.getUrl());
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedError getErrorCode : " + error.getErrorCode());

        // ERROR_UNKNOWN (-1) and ERROR_UNSUPPORTED_SCHEME (-10) are ignored, as is any error after
        // the dialog finished and any error that is not for the main frame.
        if (!request.isForMainFrame() || error.getErrorCode() == -1 || error.getErrorCode() == -10 || this.task.dialog.finished) {
            return;
        }
        // Loading about:blank before pausing clears the failed page, so no partial content stays
        // in the dialog.
        if (this.task.dialog.webView != null) {
            this.task.dialog.webView.loadUrl("about:blank");
            this.task.dialog.webView.onPause();
        }

        if (this.task.dialog.container != null) {
            this.task.dialog.container.removeAllViews();
        }

        // A true result from next() means another mediation source has taken over, so no failure
        // is reported here.
        if (this.task.dialog.mediationManager != null) {
            if (this.task.dialog.mediationManager.next()) {
                return;
            }
        }

        if (this.task.dialog.adCallback != null) {
            if (this.task.dialog.finished == false) {
                this.task.dialog.adCallback.onLoadedAdInfo(false, "No fill");
            }
            this.task.dialog.setAdFinished(true);
        }
    }

    /**
     * SSL errors are cancelled, so the page does not load. The teardown below runs only while the
     * dialog still has a WebView and is not finished.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
        LogPrint.d("!!!!!!!!!!!!!!!!!!!!!!! onReceivedSslError : ");

        if (this.task.dialog.webView != null && !this.task.dialog.finished) {
            this.task.dialog.webView.onPause();
            this.task.dialog.container.removeAllViews();

            if (this.task.dialog.mediationManager != null) {
                // Here the dialog is marked finished before next() is tried. When a mediation
                // manager exists and next() fails, the guarded No fill callback below is therefore
                // skipped and only setAdFinished runs again.
                this.task.dialog.setAdFinished(true);
                if (this.task.dialog.mediationManager.next()) {
                    return;
                }
            }
            if (this.task.dialog.adCallback != null) {
                if (this.task.dialog.finished == false) {
                    this.task.dialog.adCallback.onLoadedAdInfo(false, "No fill");
                }
                this.task.dialog.setAdFinished(true);
            }
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For links on the ad domain, the stored AUID is appended as an au_id parameter. The
        // append uses &, so the link needs to carry a query string already.
        if (url.contains("mediacategory.com")) {
            String auid = SpManager.getString(this.task.dialog.context, "Key.AUID");
            url = url + "&au_id=" + auid;
        }
        intent.setData(Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Clearing the component and selector leaves a plain implicit VIEW intent, so the system
        // chooses the app that opens the link.
        intent.setComponent(null);
        intent.setSelector(null);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity; otherwise
        // startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            // After a successful launch, ADCLICK is reported and true is returned, so the WebView
            // itself does not navigate.
            this.task.dialog.context.startActivity(intent);
            if (this.task.dialog.adCallback != null) {
                this.task.dialog.adCallback.onClickEvent(Key.INTERSTITIAL_KEYCODE.ADCLICK);
            }
            if (this.task.dialog.webView != null) {
                this.task.dialog.webView.onResume();
                // Resumes the WebView and runs the page's mixerClickFn, so the ad page can react
                // to the click.
                this.task.dialog.webView.loadUrl("javascript:mixerClickFn();");
            }
            return true;
        } catch (ActivityNotFoundException e) {
            // When no app handles the VIEW intent, a chooser is started with the same intent and
            // the default WebViewClient decision is returned.
            this.task.dialog.context.startActivity(Intent.createChooser(intent, "title"));
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
