package com.fennera.sdk;

public class Key {

    /**
     * SMALL is a 300x300 banner popup and FULL fills the screen; without a type the dialog is the
     * regular popup. SHORTCUT is stored, so later dialogs start with it.
     */
    public enum INTERSTITIAL_TYPE {
        SMALL, FULL, SHORTCUT
    }

    /** What the user did with the ad: clicked it or closed it. */
    public enum INTERSTITIAL_KEYCODE {
        ADCLICK, CLOSE
    }
}
