// Stand-in for Firebase App Indexing (firebase-appindexing is not served): the on-device index is not
// rebuilt, so recorded user actions go nowhere.
package com.google.firebase.appindexing;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUserActions {
    private FirebaseUserActions() {
    }

    public static FirebaseUserActions getInstance(Context context) {
        return new FirebaseUserActions();
    }

    public Task<Void> start(Action action) {
        return Tasks.forResult(null);
    }

    public Task<Void> end(Action action) {
        return Tasks.forResult(null);
    }
}
