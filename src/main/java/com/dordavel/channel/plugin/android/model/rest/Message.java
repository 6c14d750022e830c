/*
 * One chat message with its sender, time, text, blocks, files, buttons, web page and profile-bot
 * fields.
 */
package com.dordavel.channel.plugin.android.model.rest;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private String id;
    private String chatId;
    /** "user", "manager" or "bot" */
    private String personType;
    private String personId;
    private Long createdAt;
    private String plainText;
    private List<Block> blocks;
    private List<File> files;
    private List<Button> buttons;
    private WebPage webPage;
    private List<ProfileBot> profileBot;
    private String state;
    private boolean deleted;

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getPersonType() {
        return personType;
    }

    public String getPersonId() {
        return personId;
    }

    public Long getCreatedAt() {
        // A missing time reads as 0, so callers can compare times without a null check.
        return createdAt != null ? createdAt : 0L;
    }

    public String getPlainText() {
        // Null text reads as an empty string.
        return plainText != null ? plainText : "";
    }

    public List<Block> getBlocks() {
        // Unlike files and buttons, blocks and profileBot may come back null.
        return blocks;
    }

    public List<File> getFiles() {
        // Files and buttons never come back null; when absent, a new empty list is returned and is
        // not stored.
        return files != null ? files : new ArrayList<>();
    }

    public List<Button> getButtons() {
        return buttons != null ? buttons : new ArrayList<>();
    }

    public WebPage getWebPage() {
        return webPage;
    }

    public List<ProfileBot> getProfileBot() {
        return profileBot;
    }

    public String getState() {
        return state;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
