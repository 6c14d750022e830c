/*
 * Serves a support bot entry as a chat row. The bot, blocks, web page, files and link buttons come
 * from the entry's message, while the action labels come from the entry itself. The row's time is
 * fixed when the item is built, and the chosen action index is its only mutable state.
 */
package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Bot;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.SupportBotEntry;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.TimeUtils;

import java.util.List;

/**
 * The support bot's first message, shown in a new chat before the chat exists. The action the
 * user picked is kept, so it shows as chosen.
 */
public class SupportBotMessageItem implements ChatMessageItem {
    private final SupportBotEntry entry;
    /**
     * Taken once when the item is built, so the row's time is the moment it was created on the
     * device.
     */
    private final Long createdAt = TimeUtils.getCurrentTime();
    /**
     * Null until an action is chosen; AbsHostMessageHolder.setSupportBotButtons then marks that
     * index selected and disables every action button.
     */
    private Integer submitButtonIndex;

    public SupportBotMessageItem(SupportBotEntry entry) {
        this.entry = entry;
    }

    @Override
    public String getId() {
        return entry.getId();
    }

    @Override
    public Long getCreatedAt() {
        return createdAt;
    }

    public Bot getDefaultBot() {
        return entry.getBot();
    }

    public List<Block> getBlocks() {
        return entry.getMessage().getBlocks();
    }

    public WebPage getWebPage() {
        return entry.getMessage().getWebPage();
    }

    public List<File> getFiles() {
        return entry.getMessage().getFiles();
    }

    public List<Button> getLinkButtons() {
        return entry.getMessage().getButtons();
    }

    /**
     * The action labels, which the user picks by index; these are separate from getLinkButtons,
     * which are the message's URL buttons.
     */
    public List<String> getButtons() {
        return entry.getActions();
    }

    public Integer getSubmitButtonIndex() {
        return submitButtonIndex;
    }

    public void setSubmitButtonIndex(Integer submitButtonIndex) {
        this.submitButtonIndex = submitButtonIndex;
    }
}
