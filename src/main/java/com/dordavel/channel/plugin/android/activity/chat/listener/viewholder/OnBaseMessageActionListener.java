/*
 * Callbacks a message row passes to its owner: a support bot action chosen by index, and a clicked
 * attachment with all its message's files.
 */
package com.dordavel.channel.plugin.android.activity.chat.listener.viewholder;

import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.model.rest.File;

import java.util.List;

public interface OnBaseMessageActionListener {
    void onLocalSupportBotActionClick(SupportBotMessageItem item, int actionIndex);

    void onAttachmentClick(File attachment, List<File> attachments);
}
