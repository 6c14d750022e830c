// Stand-in for Play Asset Delivery (asset-delivery is not served, and play core 1.9.0 clashes with the
// served review and app-update): with no store to deliver packs, no pack can be had.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
