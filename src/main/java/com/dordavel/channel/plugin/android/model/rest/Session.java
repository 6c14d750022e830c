/*
 * A chat's session: chat id, person type and an alert count; ChatsSelector looks sessions up by
 * chat id.
 */
package com.dordavel.channel.plugin.android.model.rest;

public class Session {
    private String chatId;
    private String personType;
    private int alert;

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public int getAlert() {
        return alert;
    }
}
