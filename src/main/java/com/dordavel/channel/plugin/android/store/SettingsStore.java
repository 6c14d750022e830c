/*
 * Holds the shared language, English at start and after reset, in one store that get creates on
 * first use under a lock.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.open.option.Language;

public class SettingsStore {
    private static SettingsStore instance;
    public final State<Language> language = new State<>(Language.ENGLISH);

    public static synchronized SettingsStore get() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }
}
