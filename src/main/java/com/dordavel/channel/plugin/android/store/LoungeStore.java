/*
 * Holds the shared lounge preview state, which starts as LOADING and goes back to it on reset; get
 * creates one store on first use.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;

public class LoungeStore {
    private static LoungeStore instance;
    public final State<PreviewState> previewState = new State<>(PreviewState.LOADING);

    public static synchronized LoungeStore get() {
        if (instance == null) {
            instance = new LoungeStore();
        }
        return instance;
    }
}
