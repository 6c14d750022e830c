package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.model.rest.File;

import java.util.List;

/**
 * Clicks inside a message: on one of its files, or on one of its action buttons.
 */
public interface OnMessageContentClickListener {
    void onAttachmentClick(File attachment, List<File> attachments);

    void onActionButtonClick(ChatMessageItem item, int buttonIndex);
}
