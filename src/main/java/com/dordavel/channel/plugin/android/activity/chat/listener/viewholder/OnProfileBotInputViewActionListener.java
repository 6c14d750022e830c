/*
 * Callbacks one profile field input raises: it gained focus, a value was submitted, or typed input
 * should be kept.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

public interface OnProfileBotInputViewActionListener {
    void onProfileBotInputViewFocused();

    void onSubmit(String profileKey, Object value);

    void saveProfileBotInputData(String key, Object value);
}
