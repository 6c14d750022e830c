/*
 * Holds the shared plugin state, null until set, in one store that get creates on first use under
 * a lock.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Plugin;

public class PluginStore {
    private static PluginStore instance;
    public final State<Plugin> pluginState = new State<>();

    public static synchronized PluginStore get() {
        if (instance == null) {
            instance = new PluginStore();
        }
        return instance;
    }
}
