package com.dordavel.channel.plugin.android.store;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;

public class UserChatStore {
    private static UserChatStore instance;
    public final StoreMap<UserChat> userChats = new StoreMap<>(UserChat::getId);
    /** the last message of each chat, under the chat's id */
    public final StoreMap<Message> messages = new StoreMap<>(Message::getChatId);
    /** the user's session of each chat, under the chat's id */
    public final StoreMap<Session> sessions = new StoreMap<>(Session::getChatId);

    public static synchronized UserChatStore get() {
        if (instance == null) {
            instance = new UserChatStore();
        }
        return instance;
    }
}
