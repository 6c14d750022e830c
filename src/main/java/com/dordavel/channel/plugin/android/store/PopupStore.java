package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Message;

public class PopupStore {
    private static PopupStore instance;
    /** the last message that came while the plugin was closed */
    public final State<Message> popupMessage = new State<>();

    public static synchronized PopupStore get() {
        if (instance == null) {
            instance = new PopupStore();
        }
        return instance;
    }
}
