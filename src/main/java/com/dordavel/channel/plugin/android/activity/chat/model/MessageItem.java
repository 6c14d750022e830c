/*
 * Wraps a message as a chat row, reading the id and creation time from that message on each call
 * rather than copying them.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.model.rest.Message;

public class MessageItem implements ChatMessageItem {
    private final Message message;

    public MessageItem(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public String getId() {
        return message.getId();
    }

    @Override
    public Long getCreatedAt() {
        return message.getCreatedAt();
    }
}
