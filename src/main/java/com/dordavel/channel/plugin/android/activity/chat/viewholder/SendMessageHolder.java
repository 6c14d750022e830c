/*
 * Row for the user's own message, showing only its plain text; blocks, files and buttons are not
 * drawn. newInstance inflates the send layout without attaching it to the parent, as a
 * RecyclerView holder requires.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;

/**
 * A message the user wrote.
 */
public class SendMessageHolder extends BaseViewHolder {
    private final TextView textBody;

    private SendMessageHolder(View itemView) {
        super(itemView);
        textBody = itemView.findViewById(R.id.ch_textMessageSendBody);
    }

    public void bind(MessageItem item) {
        textBody.setText(item.getMessage().getPlainText());
    }

    public static SendMessageHolder newInstance(ViewGroup parent) {
        return new SendMessageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ch_plugin_item_message_send, parent, false));
    }
}
