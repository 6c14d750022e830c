package com.dordavel.channel.plugin.android.model.etc;

/**
 * "start" or "stop" typing in a chat, by a person.
 */
public class Typing {
    private String action;
    private String chatId;
    private String personType;
    private String personId;
    private transient Long createdAt;

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }
}
