package com.fennera.sdk;

import android.content.Context;

/** The SDK's shared instance; a dialog is prepared once it exists. */
public class FenneraSDK {

    private static FenneraSDK instance;

    public static synchronized FenneraSDK get(Context context) {
        if (instance == null) {
            instance = new FenneraSDK();
        }
        return instance;
    }
}
