// Stand-in for Play Asset Delivery (asset-delivery is not served, and play core 1.9.0 clashes with the
// served review and app-update): with no store to deliver packs, no pack can be had.
package com.google.android.play.core.assetpacks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class AssetPackManager {
    AssetPackManager() {
    }

    public Task<AssetPackStates> getPackStates(List<String> packNames) {
        return unavailable();
    }

    public Task<AssetPackStates> fetch(List<String> packNames) {
        return unavailable();
    }

    /** No pack ever changes state, so the listener is never called. */
    public void registerListener(AssetPackStateUpdateListener listener) {
    }

    public void unregisterListener(AssetPackStateUpdateListener listener) {
    }

    private static Task<AssetPackStates> unavailable() {
        return Tasks.forException(new IllegalStateException("Play Asset Delivery is not available."));
    }
}
