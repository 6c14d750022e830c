/*
 * parse fills in variables from the current user in the user store when the options allow it. It
 * then turns web addresses in the result into link spans and wraps the styled text in a parse
 * result.
 */
package com.dordavel.channel.plugin.android.util.message;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

import com.dordavel.channel.plugin.android.model.etc.BlockParseResult;
import com.dordavel.channel.plugin.android.model.rest.Marketing;
import com.dordavel.channel.plugin.android.model.rest.User;
import com.dordavel.channel.plugin.android.store.UserStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a message text: web addresses become links, and variables are filled when the options
 * allow it (a profile value the user lacks leaves the text after "|", or nothing).
 */
public class MessageParser {
    /**
     * Group 1 is the key, up to "|" or "}", and group 2 is the optional fallback, so
     * "${name|guest}" gives name and guest.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}|]+)(?:\\|([^}]*))?\\}");
    private final MessageParseOptions options;

    public MessageParser(MessageParseOptions options) {
        this(options, null);
    }

    public MessageParser(MessageParseOptions options, Marketing marketing) {
        this.options = options;
    }

    public BlockParseResult parse(String text) {
        String body = options.isEnableVariable() ? fillVariables(text) : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(body);
        Linkify.addLinks(builder, Linkify.WEB_URLS);
        return new BlockParseResult().append(builder);
    }

    private static String fillVariables(String text) {
        User user = UserStore.get().user.get();
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            // A missing user counts as having no value, so every variable takes its fallback.
            Object value = user != null ? user.getProfileValue(matcher.group(1).trim()) : null;
            String fallback = matcher.group(2) != null ? matcher.group(2) : "";
            // quoteReplacement keeps a "$" or "\" in the value from being read as a group
            // reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value.toString() : fallback));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
