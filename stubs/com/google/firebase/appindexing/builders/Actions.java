// Stand-in for Firebase App Indexing (firebase-appindexing is not served): the on-device index is not
// rebuilt, so recorded user actions go nowhere.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {
    private Actions() {
    }

    /** The action of viewing the page called {@code name} at {@code url}. */
    public static Action newView(String name, String url) {
        return new Action(name, url);
    }
}
