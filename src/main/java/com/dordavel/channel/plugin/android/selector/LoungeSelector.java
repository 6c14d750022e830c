/*
 * Feeds lounge screens the preview state, which starts as LOADING, and the plugin's welcome
 * message.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.store.LoungeStore;
import com.dordavel.channel.plugin.android.store.PluginStore;

import rx.functions.Action1;

public class LoungeSelector {

    public static Binder bindPreviewState(Action1<PreviewState> action) {
        return Binder.subscribe(LoungeStore.get().previewState.observable(), action);
    }

    public static Binder bindWelcomeMessage(Action1<String> action) {
        // A missing plugin maps to null, so the action gets null until a plugin is stored.
        return Binder.subscribe(PluginStore.get().pluginState.observable()
                .map(plugin -> plugin != null ? plugin.getWelcomeMessage() : null), action);
    }
}
