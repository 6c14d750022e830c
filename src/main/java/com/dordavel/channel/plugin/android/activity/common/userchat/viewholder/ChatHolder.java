/*
 * Renders one row of the chat list (avatar, name, alert badge, time and a preview of the latest
 * message) and forwards taps and long presses to a listener. newInstance inflates the row layout,
 * and bind fills it from a chat item. The click handlers do nothing until bind has stored an item.
 * The preview shows a deleted notice if the message was deleted. Otherwise it shows the file row,
 * with at most one line of text, when files exist. Otherwise it shows up to two lines of text, or
 * nothing.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.textview.CHTextView;
import com.dordavel.channel.plugin.android.view.textview.FileRowTextView;

public class ChatHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Inflates without attaching to the parent, since the RecyclerView attaches rows itself.
     */
    public static ChatHolder newInstance(ViewGroup viewGroup, OnChatClickListener listener) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ch_plugin_item_chat, viewGroup, false);
        return new ChatHolder(itemView, listener);
    }

    /**
     * Null until the first bind. The click handlers check it so that taps on an unbound row are
     * ignored.
     */
    private ChatItem chatItem;
    private OnChatClickListener listener;
    private AvatarLayout avatar;
    private CHTextView textBadge;
    private CHTextView textName;
    private CHTextView textMessage;
    private CHTextView textTime;
    private FileRowTextView viewFileRow;

    @Initializer
    public ChatHolder(View itemView, OnChatClickListener listener) {
        super(itemView);
        this.listener = listener;

        this.avatar = itemView.findViewById(R.id.ch_avatarSingle);
        this.textName = itemView.findViewById(R.id.ch_textUserChatName);
        this.textMessage = itemView.findViewById(R.id.ch_textUserChatMessage);
        this.viewFileRow = itemView.findViewById(R.id.ch_viewFileRow);
        this.textTime = itemView.findViewById(R.id.ch_textUserChatTime);
        this.textBadge= itemView.findViewById(R.id.ch_textUserChatBadge);

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    /**
     * Passes a text key rather than the literal text, and then applies the shared colour and line
     * limit.
     */
    private void setKeyMessage(String keyMessage, int colorRes, int maxLines){
        textMessage.setTextKey(keyMessage);
        setMessageStyle(colorRes, maxLines);
    }

    private void setMessage(String message, int colorRes, int maxLines){
        textMessage.setText(message);
        setMessageStyle(colorRes, maxLines);
    }

    /**
     * colorRes is a colour resource id, resolved against this row's context.
     */
    private void setMessageStyle(int colorRes, int maxLines) {
        textMessage.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        textMessage.setMaxLines(maxLines);
    }

    public void bind(ChatItem chatItem) {
        this.chatItem = chatItem;

        avatar.set(chatItem.getProfile());
        textName.setText(chatItem.getProfile() != null ? chatItem.getProfile().getName() : "");

        final int alert = chatItem.getAlert();
        // The badge is visible only when the alert count is above zero. Its text is set either
        // way.
        Views.setVisibility(textBadge, alert > 0, View.INVISIBLE);
        textBadge.setText(Utils.getCount(alert, true));

        textTime.setText(TimeUtils.get(chatItem.getUpdatedAt()));

        // Both preview views are reset first because holders are recycled. Without this, a file
        // row or message from a previously bound chat could stay visible.
        textMessage.setVisibility(View.GONE);
        viewFileRow.setVisibility(View.GONE);

        if (chatItem.isDelete()) {
            textMessage.setVisibility(View.VISIBLE);
            setKeyMessage("ch.message_stream.message.deleted_message", R.color.ch_txt_black_dark, 2);
        } else if (chatItem.getFiles().size() > 0) {
            if (chatItem.getPlainText() != null) {
                textMessage.setVisibility(View.VISIBLE);
                setMessage(chatItem.getPlainText(), R.color.ch_txt_black_darkest, 1);
            }
            viewFileRow.setVisibility(View.VISIBLE);
            viewFileRow.setFile(chatItem.getFiles().get(0), chatItem.getFiles().size());
        } else if (chatItem.getPlainText() != null) {
            textMessage.setVisibility(View.VISIBLE);
            setMessage(chatItem.getPlainText(), R.color.ch_txt_black_darkest, 2);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null && chatItem != null) {
            listener.onChatItemClick(chatItem);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (listener != null && chatItem != null) {
            listener.onChatItemLongClick(chatItem);
        }
        // Returning true consumes the long press, so a normal click is not also fired.
        return true;
    }
}
