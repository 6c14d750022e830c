package com.fennera.sdk.callback;

import com.fennera.sdk.Key;

/** What a host app hears from an InterstitialDialog. */
public interface iFenneraInterstitialAdCallback {

    /** loaded is false when there is no ad to show; message then tells why, e.g. "No fill". */
    void onLoadedAdInfo(boolean loaded, String message);

    void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode);

    void onOpened();

    void onClosed();
}
