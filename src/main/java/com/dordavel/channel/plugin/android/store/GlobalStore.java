package com.dordavel.channel.plugin.android.store;

public class GlobalStore {
    private static GlobalStore instance;
    /** the session token of the booted user */
    public final State<String> jwt = new State<>();
    /** true while a screen of the plugin is open */
    public final State<Boolean> messengerState = new State<>(false);

    public static synchronized GlobalStore get() {
        if (instance == null) {
            instance = new GlobalStore();
        }
        return instance;
    }
}
