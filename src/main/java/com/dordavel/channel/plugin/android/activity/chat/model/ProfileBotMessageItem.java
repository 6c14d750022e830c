package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;

import java.util.List;

/**
 * A message of the profile bot: the profile fields it asks for, answered or not.
 */
public class ProfileBotMessageItem extends MessageItem {

    public ProfileBotMessageItem(Message message) {
        super(message);
    }

    public String getMessageId() {
        return getMessage().getId();
    }

    public List<ProfileBot> getProfileBots() {
        return getMessage().getProfileBot();
    }
}
