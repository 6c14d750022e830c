/*
 * Holds a shared requestFocus flag, false at start and after reset, in one store created on first
 * use.
 */
package com.dordavel.channel.plugin.android.store;

public class ProfileBotStore {
    private static ProfileBotStore instance;
    public final State<Boolean> requestFocus = new State<>(false);

    public static synchronized ProfileBotStore get() {
        if (instance == null) {
            instance = new ProfileBotStore();
        }
        return instance;
    }
}
