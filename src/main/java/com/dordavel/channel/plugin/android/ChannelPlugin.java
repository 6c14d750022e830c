/*
 * Static entry point of the chat plugin. init stores the application and its private preferences
 * and restores the saved language, falling back to the device language and then to English. It
 * saves later language changes, creates the socket and boots. boot sends the saved veilId and the
 * language, and on success fills the global, user, bot, channel and plugin stores, saves the
 * returned veilId, and connects the socket when messengerState is on. init must run first, because
 * boot and open both read preferences.
 */
package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dordavel.channel.plugin.android.activity.lounge.LoungeActivity;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.IntentUtils;

import java.util.Locale;

/**
 * The chat plugin as a host app sees it: init once with the application, then open the lounge.
 * The user is kept between starts by the id the server gives at boot.
 */
public class ChannelPlugin {
    public static final String EXTRA_TOP_ACTIVITY = "topActivityName";
    private static final String KEY_VEIL_ID = "veilId";
    private static final String KEY_LANGUAGE = "language";

    private static Application application;
    private static SharedPreferences preferences;

    public static Application getApplication() {
        return application;
    }

    public static synchronized void init(Application app) {
        // Only the first call sets anything up; later calls keep the first application.
        // synchronized stops two first calls from racing.
        if (application != null) {
            return;
        }
        application = app;
        preferences = app.getSharedPreferences("ch_plugin", Context.MODE_PRIVATE);

        // When fromString yields null for the stored or device code, English is used below.
        Language language = Language.fromString(preferences.getString(KEY_LANGUAGE, Locale.getDefault().getLanguage()));
        SettingsStore.get().language.set(language != null ? language : Language.ENGLISH);
        // skip(1) drops the first emission, so only changes made after init are written to
        // preferences.
        SettingsStore.get().language.observable().skip(1)
                .subscribe(chosen -> preferences.edit().putString(KEY_LANGUAGE, chosen.toString()).apply());

        SocketManager.create(app);
        boot();
    }

    /**
     * Fetches the plugin, channel and user into the stores, and lets the socket join the channel.
     */
    static void boot() {
        // On the very first boot no veilId is saved yet and null is sent. The id saved from the
        // response is sent on every later boot.
        Api.boot(preferences.getString(KEY_VEIL_ID, null), SettingsStore.get().language.get().toString())
                .call(response -> {
                    preferences.edit().putString(KEY_VEIL_ID, response.veilId).apply();
                    GlobalStore.get().jwt.set(response.sessionJWT);
                    UserStore.get().user.set(response.user);
                    BotStore.get().supportBotEntry.set(response.supportBot);
                    ChannelStore.get().channelState.set(response.channel);
                    PluginStore.get().pluginState.set(response.plugin);
                    // The channel id is handed to the socket before the possible connect in the
                    // same callback.
                    SocketManager.setChannelId(response.channel.getId());
                    if (GlobalStore.get().messengerState.get()) {
                        SocketManager.connect();
                    }
                });
    }

    /**
     * Opens the lounge. A boot that failed is tried again first.
     */
    public static void open(Activity activity) {
        // Null plugin state means no boot has succeeded yet. The lounge is started at once and
        // does not wait for this retry.
        if (PluginStore.get().pluginState.get() == null) {
            boot();
        }
        // EXTRA_TOP_ACTIVITY carries the class name of the activity that opened the lounge.
        IntentUtils.setNextActivity(activity, LoungeActivity.class)
                .putExtra(EXTRA_TOP_ACTIVITY, activity.getClass().getName())
                .startActivity();
    }
}
