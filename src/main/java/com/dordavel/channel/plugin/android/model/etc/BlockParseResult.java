/*
 * Joins the text of message blocks into one spannable builder, one line per piece, and tracks
 * whether every piece holds only symbols, whitespace, zero-width joiners and variation selectors;
 * nested results merge in through append(BlockParseResult).
 */
package com.dordavel.channel.plugin.android.model.etc;

import android.text.SpannableStringBuilder;

/**
 * The text parsed from message blocks, and whether it is emoji alone.
 */
public class BlockParseResult {
    private final SpannableStringBuilder plainTextBuilder = new SpannableStringBuilder();
    private boolean onlyEmoji = true;

    public BlockParseResult append(CharSequence text) {
        if (text != null && text.length() > 0) {
            // Null or empty text is skipped; otherwise appending "a" then "b" gives "a\nb".
            if (plainTextBuilder.length() > 0) {
                plainTextBuilder.append('\n');
            }
            plainTextBuilder.append(text);
            onlyEmoji = onlyEmoji && isEmoji(text);
        }
        return this;
    }

    public BlockParseResult append(BlockParseResult other) {
        append(other.plainTextBuilder);
        onlyEmoji = onlyEmoji && other.onlyEmoji;
        return this;
    }

    public SpannableStringBuilder getPlainTextBuilder() {
        return plainTextBuilder;
    }

    public boolean hasOnlyEmoji() {
        // The flag starts true, so this length check keeps an empty result from counting as
        // emoji-only.
        return onlyEmoji && plainTextBuilder.length() > 0;
    }

    private static boolean isEmoji(CharSequence text) {
        return text.codePoints().allMatch(c -> Character.isWhitespace(c)
                || Character.getType(c) == Character.OTHER_SYMBOL || c == 0x200D || c == 0xFE0F);
    }
}
