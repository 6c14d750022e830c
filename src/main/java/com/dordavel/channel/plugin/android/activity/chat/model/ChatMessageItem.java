package com.dordavel.channel.plugin.android.activity.chat.model;

/**
 * A row of a chat, in the order of its time.
 */
public interface ChatMessageItem {
    String getId();

    Long getCreatedAt();
}
