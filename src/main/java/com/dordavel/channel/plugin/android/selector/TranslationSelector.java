/*
 * Watches one key of the translation store and hands its entry to the action.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.store.TranslationStore;

import rx.functions.Action1;

public class TranslationSelector {

    /**
     * Gives null while there is no translation under the key.
     */
    public static Binder bindTranslation(String key, Action1<TranslationInfo> action) {
        TranslationStore store = TranslationStore.get();
        // Every emission of the store re-reads this key, so changes under other keys also call the
        // action, with the same value again.
        return Binder.subscribe(store.translation.observable().map(list -> store.translation.get(key)), action);
    }
}
