package com.dordavel.channel.plugin.android.model.entity;

/**
 * Whoever a row or message shows as its sender: the channel, a manager or a bot.
 */
public interface ProfileEntity {
    String getName();

    String getAvatarUrl();
}
