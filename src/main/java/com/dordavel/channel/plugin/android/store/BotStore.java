package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.SupportBotEntry;

public class BotStore {
    private static BotStore instance;
    public final StoreMap<Bot> bots = new StoreMap<>(Bot::getId);
    /** what the support bot says first in a new chat; null when the channel has none */
    public final State<SupportBotEntry> supportBotEntry = new State<>();

    public static synchronized BotStore get() {
        if (instance == null) {
            instance = new BotStore();
        }
        return instance;
    }
}
