package com.dordavel.channel.plugin.android.model.rest;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * Part of a message body: "text" or "code" with a value, or a group of nested blocks.
 */
public class Block {
    private String type;
    private String value;
    private List<Block> blocks;
    private transient SpannableStringBuilder formattedSpanMessage;
    private transient boolean hasOnlyEmoji;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public void setFormattedSpanMessage(SpannableStringBuilder formattedSpanMessage) {
        this.formattedSpanMessage = formattedSpanMessage;
    }

    public void setHasOnlyEmoji(boolean hasOnlyEmoji) {
        this.hasOnlyEmoji = hasOnlyEmoji;
    }
}
