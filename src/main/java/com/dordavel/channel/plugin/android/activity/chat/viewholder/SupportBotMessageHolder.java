/*
 * Renders a support bot message through the shared host-message parent, which draws the sender
 * header, blocks, web page preview, attachments, link buttons and action buttons. The holder keeps
 * the bound item so that action button clicks are forwarded to the listener as local support bot
 * clicks carrying that stored item. Recycling clears the item, so clicks that arrive afterwards
 * are dropped.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.annimon.stream.Optional;

public class SupportBotMessageHolder extends AbsHostMessageHolder
{
    private OnBaseMessageActionListener listener;
    private SupportBotMessageItem item;

    /**
     * Private constructor, so newInstance() is the only way to create this holder.
     */
    private SupportBotMessageHolder(View itemView, OnBaseMessageActionListener listener)
    {
        super(itemView, listener);

        this.listener = listener;
    }

    public void bind(SupportBotMessageItem item)
    {
        // The header uses the item's default bot and its creation time.
        super.bind(item.getDefaultBot(), item.getCreatedAt(), true, true, true);
        this.item = item;

        setBlocks(item.getBlocks());
        Optional.ofNullable(item.getWebPage())
                .ifPresent(webPage -> setWebPage(String.valueOf(item.getCreatedAt()), webPage));
        setAttachments(String.valueOf(item.getId()), item.getFiles(), this);

        if (item.getLinkButtons() != null) {
            setLinkButtons(item.getLinkButtons());
        }

        // Action buttons are set on every bind, with nulls when the item has none, while link
        // buttons are set only when present.
        if (item.getButtons() != null) {
            setSupportBotButtons(item.getButtons(), item.getSubmitButtonIndex());
        } else {
            setSupportBotButtons(null, null);
        }
    }

    @Override
    public void onActionButtonClick(ChatMessageItem item, int buttonIndex)
    {
        // The item argument is not used; the stored item is forwarded instead, and nothing is sent
        // after recycling.
        if (listener != null && this.item != null) {
            listener.onLocalSupportBotActionClick(this.item, buttonIndex);
        }
    }

    @Override
    protected void onRecycled()
    {
        super.onRecycled();
        // Clearing the item makes later button clicks on this holder no-ops until the next bind().
        this.item = null;
    }

    public static SupportBotMessageHolder newInstance(ViewGroup parent, OnBaseMessageActionListener listener)
    {
        View itemView = getItemView(parent);
        return new SupportBotMessageHolder(itemView, listener);
    }
}
