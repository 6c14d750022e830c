package com.dordavel.channel.plugin.android.view.button;

/**
 * A view that takes the plugin's colors.
 */
public interface ThemeEffectiveView {
    void onThemeChange(int background, int textColor);
}
