/*
 * Binds a stored bot or manager message. The sender is looked up by person type and id, and the
 * row shows avatar, name and time, the body, an optional web page, attachments and link buttons,
 * with no support bot actions. The private constructor leaves newInstance as the only way to build
 * it.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.ManagerStore;

/**
 * A message a bot or a manager wrote in the chat.
 */
public class HostMessageHolder extends AbsHostMessageHolder {

    private HostMessageHolder(View itemView, OnBaseMessageActionListener listener) {
        super(itemView, listener);
    }

    public void bind(MessageItem item) {
        Message message = item.getMessage();
        // The person type "bot" reads the bot store; any other type reads the manager store.
        ProfileEntity profile = "bot".equals(message.getPersonType())
                ? BotStore.get().bots.get(message.getPersonId())
                : ManagerStore.get().managers.get(message.getPersonId());
        super.bind(profile, message.getCreatedAt(), true, true, true);
        setBlocks(message.getBlocks());
        // Without blocks, the plain text replaces what setBlocks set and decides whether the body
        // is visible.
        if (message.getBlocks() == null) {
            textBody.setText(message.getPlainText());
            Views.setVisibility(textBody, !message.getPlainText().isEmpty());
        }
        // Shown only when present; bind has already hidden it for this row.
        if (message.getWebPage() != null) {
            setWebPage(message.getId(), message.getWebPage());
        }
        setAttachments(message.getId(), message.getFiles(), this);
        setLinkButtons(message.getButtons());
        // Null clears any support bot actions left over from a previous use of this row.
        setSupportBotButtons(null, null);
    }

    public static HostMessageHolder newInstance(ViewGroup parent, OnBaseMessageActionListener listener) {
        return new HostMessageHolder(getItemView(parent), listener);
    }
}
