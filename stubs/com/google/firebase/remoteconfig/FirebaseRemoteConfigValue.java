// Stand-in for Firebase Remote Config's value type (firebase-config is not served).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    boolean asBoolean();

    long asLong();

    int getSource();
}
