/*
 * Builds the chat list from the chat, message, session, manager and bot stores, so a change in any
 * of them rebuilds every item. Each chat is paired with the message and session stored under its
 * id and with a sender profile; the items are then sorted newest first and cut to the limit.
 */
package com.dordavel.channel.plugin.android.selector;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.UserChatItem;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action3;

public class ChatsSelector {

    /**
     * Gives the newest chats, at most limit of them, with the counts of open and closed chats.
     */
    public static Binder bindChats(int limit, Action3<List<ChatItem>, Integer, Integer> action) {
        UserChatStore store = UserChatStore.get();
        // combineLatest emits only after all five sources have emitted once; the combiner keeps
        // only the chats, and the other values serve just as triggers.
        return Binder.subscribe(Observable.combineLatest(
                store.userChats.observable(), store.messages.observable(), store.sessions.observable(),
                ManagerStore.get().managers.observable(), BotStore.get().bots.observable(),
                (chats, messages, sessions, managers, bots) -> chats),
                chats -> {
                    List<ChatItem> items = new ArrayList<>();
                    int openCount = 0;
                    for (UserChat chat : chats) {
                        // Message, session and profile are read straight from the stores, not from
                        // the combined values.
                        Message message = store.messages.get(chat.getId());
                        items.add(new UserChatItem(chat, message, store.sessions.get(chat.getId()), getProfile(chat, message)));
                        if (!chat.isClosed()) {
                            openCount++;
                        }
                    }
                    // b comes before a in the compare, so updated times 5 and 9 order as 9, 5.
                    Collections.sort(items, (a, b) -> Long.compare(b.getUpdatedAt(), a.getUpdatedAt()));
                    // The counts cover all chats, not only the ones shown: with 7 chats, 3 of them
                    // closed, and a limit of 5, five items go out with 4 open and 3 closed.
                    action.call(items.subList(0, Math.min(limit, items.size())), openCount, chats.size() - openCount);
                });
    }

    /**
     * The assigned manager, else the bot that wrote last; null leaves the channel to show.
     */
    private static ProfileEntity getProfile(UserChat chat, Message message) {
        // A null or unknown assignee id gives null from the map, so the bot check runs next.
        ProfileEntity manager = ManagerStore.get().managers.get(chat.getAssigneeId());
        if (manager != null) {
            return manager;
        }
        if (message != null && "bot".equals(message.getPersonType())) {
            // A bot that is not in the store also gives null.
            return BotStore.get().bots.get(message.getPersonId());
        }
        return null;
    }
}
