/*
 * Pairs a translation key with its changeable display state; the key from createKey ties one chat,
 * one message and one language together.
 */
package com.dordavel.channel.plugin.android.model.etc;

import com.dordavel.channel.plugin.android.enumerate.TranslationState;

/**
 * Whether a message shows its translation into one language.
 */
public class TranslationInfo {
    private final String key;
    private TranslationState state;

    public TranslationInfo(String key, TranslationState state) {
        this.key = key;
        this.state = state;
    }

    public static String createKey(String chatId, String messageId, String language) {
        // For example chat "c1", message "m2" and language "ko" give "c1:m2:ko".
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
}
