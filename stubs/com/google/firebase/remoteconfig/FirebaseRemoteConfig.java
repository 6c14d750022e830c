// Stand-in for Firebase Remote Config (firebase-config is not served): the service can't be
// reached, so a fetch fails and nothing is ever activated; every key reads as a static value.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseException("The remote config service can't be reached"));
    }

    /** No value was activated and no default set: the static value, false, 0 or "". */
    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue() {
            @Override public boolean asBoolean() { return false; }
            @Override public long asLong() { return 0L; }
            @Override public int getSource() { return VALUE_SOURCE_STATIC; }
        };
    }
}
