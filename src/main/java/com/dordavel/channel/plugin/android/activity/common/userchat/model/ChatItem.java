/*
 * What a chat list row reads from a chat: its id, which LoungeActivity passes on to open the chat,
 * the sender profile, preview text, files, link buttons, alert count, update time, state and
 * deletion flag.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.model;

import com.dordavel.channel.plugin.android.activity.common.chat.ChatContentType;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;

import java.util.List;

/**
 * A row of the chat list.
 */
public interface ChatItem {
    int getAlert();

    String getId();

    String getPlainText();

    ProfileEntity getProfile();

    String getSubKey();

    Long getUpdatedAt();

    List<File> getFiles();

    List<Button> getLinkButtons();

    String getState();

    ChatContentType getType();

    boolean isDelete();
}
