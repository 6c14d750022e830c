/*
 * Holds one process-wide store of translations, keyed by each entry's key. The store is created on
 * the first call to get and shared after that.
 */
package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;

public class TranslationStore {
    private static TranslationStore instance;
    public final StoreMap<TranslationInfo> translation = new StoreMap<>(TranslationInfo::getKey);

    public static synchronized TranslationStore get() {
        if (instance == null) {
            instance = new TranslationStore();
        }
        return instance;
    }
}
