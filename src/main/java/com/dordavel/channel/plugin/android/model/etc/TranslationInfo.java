package com.dordavel.channel.plugin.android.model.etc;

import com.dordavel.channel.plugin.android.enumerate.TranslationState;

/**
 * A message's translation into one language and whether it is shown.
 */
public class TranslationInfo {
    private final String key;
    private TranslationState state;
    private String text;

    public TranslationInfo(String key, TranslationState state, String text) {
        this.key = key;
        this.state = state;
        this.text = text;
    }

    public static String createKey(String chatId, String messageId, String language) {
        return String.format("%s:%s:%s", chatId, messageId, language);
    }

    public String getKey() {
        return key;
    }

    public TranslationState getState() {
        return state;
    }

    public void setState(TranslationState state) {
        this.state = state;
    }

    public String getText() {
        return text;
    }
}
