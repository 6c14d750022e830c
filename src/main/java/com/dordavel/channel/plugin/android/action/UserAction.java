/*
 * Sends a language change and applies the returned user to the stores before handing it to
 * onSuccess; failures go only to onError.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.network.RetrofitException;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;

import rx.functions.Action1;

public class UserAction {

    /**
     * On success the user and the plugin's language setting take the language the server kept.
     */
    public static void updateLanguage(String language, Action1<User> onSuccess, Action1<RetrofitException> onError) {
        Api.updateLanguage(language)
                .onError(onError)
                .call(user -> {
                    UserStore.get().user.set(user);
                    // A null system language leaves the plugin setting unchanged. A non-null one
                    // also reaches the subscriber registered in ChannelPlugin.init, which saves it
                    // to preferences.
                    if (user.getSystemLanguage() != null) {
                        SettingsStore.get().language.set(user.getSystemLanguage());
                    }
                    onSuccess.call(user);
                });
    }
}
