/*
 * Feeds the chosen language to the action, starting with the stored value, English until changed,
 * then each notified change.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.SettingsStore;

import rx.functions.Action1;

public class SettingsSelector {

    public static Binder bindLanguage(Action1<Language> action) {
        return Binder.subscribe(SettingsStore.get().language.observable(), action);
    }
}
