/*
 * Callbacks from a profile bot message row: focus requests, a submitted profile value, and typed
 * input saved under a message id and key.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotMessageItem;

public interface OnProfileBotActionListener {
    void requestProfileBotInputFocus(String messageId, boolean focus);

    void onUpdateProfile(ProfileBotMessageItem item, String profileKey, Object value);

    void saveProfileBotInputData(String messageId, String key, Object value);
}
