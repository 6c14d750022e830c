// Stand-in for Firebase App Indexing (firebase-appindexing is not served): the on-device index is not
// rebuilt, so recorded user actions go nowhere.
package com.google.firebase.appindexing;

public final class Action {
    private final String name;
    private final String url;

    public Action(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
