// Stand-in for Play Games Services v2 (play-services-games-v2 is not served): the game service is not
// rebuilt, so there is nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
    }
}
