// Stand-in for Play Asset Delivery (asset-delivery is not served, and play core 1.9.0 clashes with the
// served review and app-update): where a delivered pack's files lie on the device.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackLocation {
    public abstract String assetsPath();
}
