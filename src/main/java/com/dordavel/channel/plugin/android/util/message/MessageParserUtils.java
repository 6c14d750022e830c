/*
 * Converts a message's text, or its list of content blocks, into styled spannable text. It stores
 * each block's rendered span on the block and collects everything into one BlockParseResult. The
 * default overloads turn off variable substitution and pass no marketing context. Block trees are
 * walked breadth-first with a queue, and a failure on one block is swallowed so the remaining
 * blocks still render.
 */
package com.dordavel.channel.plugin.android.util.message;

import android.text.SpannableStringBuilder;

import androidx.annotation.Nullable;

import com.dordavel.channel.plugin.android.model.etc.BlockParseResult;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Marketing;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MessageParserUtils {

    /**
     * A new options instance is built on each call, so callers never share one.
     */
    private static MessageParseOptions getDefaultParseOption() {
        return MessageParseOptions.MessageParseOptionsBuilder.create()
            .withEnableVariable(false)
            .build();
    }
    public static BlockParseResult parseBlocks(List<Block> blocks) {
        return parseBlocks(blocks, getDefaultParseOption(),
            null);
    }

    public static SpannableStringBuilder parseText(String body) {
        return parseText(body, getDefaultParseOption());
    }

    public static BlockParseResult parseBlocks(List<Block> blocks, MessageParseOptions messageParseOptions) {
        return parseBlocks(blocks, messageParseOptions, null);
    }

    /**
     * A null body gives an empty builder rather than null, so callers can display or append it
     * directly.
     */
    public static SpannableStringBuilder parseText(String body, MessageParseOptions messageParseOptions) {
        if (body == null) {
            return new SpannableStringBuilder();
        }
        return new MessageParser(messageParseOptions).parse(body).getPlainTextBuilder();
    }

    public static BlockParseResult parseBlocks(List<Block> blocks, MessageParseOptions messageParseOptions, Marketing marketing) {
        BlockParseResult result = new BlockParseResult();

        if (blocks == null) {
            return result;
        }

        // Measured on the top-level list only, before nested blocks are queued, so one container
        // holding several text blocks still counts as single.
        boolean singleBlock = blocks.size() == 1;
        // The blocks are copied into a new queue so the caller's list is not changed as nested
        // blocks are appended. Children are visited after every block already queued, which gives
        // breadth-first order.
        Queue<Block> blocksDeque = new LinkedList<>(blocks);
        while (blocksDeque.size() != 0) {
            Block block = blocksDeque.poll();
            String type = block.getType();
            try {
                // there is body value and done parse
                if (type != null && block.getValue() != null && !block.getValue().isEmpty()) {
                    switch (type) {
                        case "code":
                            block.setFormattedSpanMessage(new SpannableStringBuilder(block.getValue()));
                            result.append(block.getValue());
                            continue;
                        case "text":
                            BlockParseResult parse = parseTextBlock(messageParseOptions, marketing, block);
                            if (parse != null) {
                                block.setFormattedSpanMessage(parse.getPlainTextBuilder());
                                // Emoji-only rendering is allowed only when the message had a
                                // single top-level block.
                                block.setHasOnlyEmoji(parse.hasOnlyEmoji() && singleBlock);
                                result.append(parse);
                            } else {
                                block.setFormattedSpanMessage(new SpannableStringBuilder(block.getValue()));
                                block.setHasOnlyEmoji(false);
                                result.append(block.getValue());
                            }
                            break;
                        default:
                    }
                } else { // there is nested block
                    if (block.getBlocks() != null && !block.getBlocks().isEmpty()) {
                        blocksDeque.addAll(block.getBlocks());
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Turns any parser exception into null, which lets parseBlocks fall back to plain text.
     */
    @Nullable
    private static BlockParseResult parseTextBlock(MessageParseOptions messageParseOptions, Marketing marketing, Block block) {
        BlockParseResult parse = null;
        try {
            parse = new MessageParser(messageParseOptions, marketing).parse(block.getValue());
        } catch (Exception ignored) {
        }
        return parse;
    }
}
