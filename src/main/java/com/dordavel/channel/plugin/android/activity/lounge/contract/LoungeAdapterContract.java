/*
 * Splits the lounge adapter's roles: View declares no calls, and Model takes a whole replacement
 * list of chat items.
 */
package com.dordavel.channel.plugin.android.activity.lounge.contract;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;

import java.util.List;

public interface LoungeAdapterContract {

    interface View {
    }

    interface Model {
        void updateChatItems(List<ChatItem> chatItems);
    }
}
