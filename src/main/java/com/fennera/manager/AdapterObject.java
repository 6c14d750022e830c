package com.fennera.manager;

/** Another ad network's loaded interstitial, which the dialog shows in place of its own. */
public abstract class AdapterObject {

    public abstract boolean isAdLoad();

    /** False when the network could not show its ad. */
    public abstract boolean show();
}
