package com.dordavel.channel.plugin.android.model.rest;

import java.util.List;

/**
 * The support bot's first message of a new chat, with the actions the user may choose.
 */
public class SupportBotEntry {
    private String id;
    private Bot bot;
    private Message message;
    private List<String> actions;

    public String getId() {
        return id;
    }

    public Bot getBot() {
        return bot;
    }

    public Message getMessage() {
        return message;
    }

    public List<String> getActions() {
        return actions;
    }
}
