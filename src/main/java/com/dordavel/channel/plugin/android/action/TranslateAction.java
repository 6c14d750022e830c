/*
 * Tracks one message's translation in TranslationStore under a key built from chat id, message id
 * and language. The same message in two languages therefore gets two separate entries.
 */
package com.dordavel.channel.plugin.android.action;

import com.dordavel.channel.plugin.android.enumerate.TranslationState;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.store.TranslationStore;

public class TranslateAction {

    /**
     * Shows progress until the translation arrives; on failure the message goes back to having
     * none.
     */
    public static void translate(String chatId, String messageId, String language) {
        String key = TranslationInfo.createKey(chatId, messageId, language);
        TranslationStore store = TranslationStore.get();
        // The PROGRESS entry is stored before the request starts, so it exists before either
        // callback can replace or remove it.
        store.translation.upsert(new TranslationInfo(key, TranslationState.PROGRESS));
        Api.translate(chatId, messageId, language)
                .onError(e -> store.translation.removeByKey(key))
                .call(result -> store.translation.upsert(new TranslationInfo(key, TranslationState.TRANSLATED)));
    }
}
