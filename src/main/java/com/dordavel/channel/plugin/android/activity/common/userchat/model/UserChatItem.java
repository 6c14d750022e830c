/*
 * Adapts a user chat, its latest message, its session and an optional profile into the chat item
 * shape the list rows read. Any of these parts may be null, and each getter falls back to a
 * default instead of failing: zero alerts, null text or state, empty file and button lists, a zero
 * timestamp and not deleted. The update time and the chat id serve as the sort and identity keys
 * used by the list callback.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Session;
import com.dordavel.channel.plugin.android.model.rest.UserChat;
import com.dordavel.channel.plugin.android.store.ChannelStore;
import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;

public class UserChatItem implements ChatItem {

    private UserChat userChat;
    private Message message;
    private Session session;
    private ProfileEntity profileEntity;

    public UserChatItem(UserChat userChat, Message message, Session session, ProfileEntity profileEntity) {
        this.userChat = userChat;
        this.message = message;
        this.session = session;
        this.profileEntity = profileEntity;
    }

    @Override
    public int getAlert() {
        // Without a session the alert count is 0, which hides the badge in the row.
        if (session != null) {
            return session.getAlert();
        }

        return 0;
    }

    @Override
    public String getId() {
        return userChat != null ? userChat.getId() : null;
    }

    @Override
    public String getPlainText() {
        // Empty text becomes null, so callers need only a single null check to decide whether to
        // show a text preview.
        return Optional.ofNullable(message)
                .map(Message::getPlainText)
                .filter(plainText -> !plainText.isEmpty())
                .orElse(null);
    }

    @Override
    public ProfileEntity getProfile() {
        // When no profile was given, this falls back to the value held in the channel store's
        // channelState.
        if (profileEntity != null) {
            return profileEntity;
        }
        return ChannelStore.get().channelState.get();
    }

    @Override
    public String getSubKey() {
        // The sub key is the chat id, so chats with equal update times are ordered and matched by
        // id.
        return userChat != null ? userChat.getId() : null;
    }

    @Override
    public Long getUpdatedAt() {
        // A missing chat or timestamp yields 0, which sorts after any positive timestamp in the
        // descending order.
        if (userChat != null && userChat.getUpdatedAt() != null) {
            return userChat.getUpdatedAt();
        } else {
            return 0L;
        }
    }

    @Override
    public List<File> getFiles() {
        // Returns an empty list rather than null when there is no message, so callers can read its
        // size directly.
        return Optional.ofNullable(message)
                .map(Message::getFiles)
                .orElse(new ArrayList<>());
    }

    @Override
    public List<Button> getLinkButtons() {
        return Optional.ofNullable(message)
                .map(Message::getButtons)
                .orElse(new ArrayList<>());
    }

    @Override
    public String getState() {
        return Optional.ofNullable(message)
                .map(Message::getState)
                .orElse(null);
    }

    @Override
    public ChatContentType getType() {
        return ChatContentType.USER_CHAT;
    }

    @Override
    public boolean isDelete() {
        // No message means the item is treated as not deleted.
        return Optional.ofNullable(message)
                .map(Message::isDeleted)
                .orElse(false);
    }
}
