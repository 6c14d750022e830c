/*
 * Shows the lounge's chats as RecyclerView rows: updateChatItems hands over a whole list, the
 * SortedList orders it, and each visible position is bound to a ChatHolder that reports clicks to
 * the listener.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.dordavel.channel.plugin.android.activity.common.userchat.callback.ChatListCallback;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.common.userchat.viewholder.ChatHolder;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeAdapterContract;

import java.util.List;

/**
 * The lounge's chat rows, newest first.
 */
public class LoungeAdapter extends RecyclerView.Adapter<ChatHolder>
        implements LoungeAdapterContract.View, LoungeAdapterContract.Model {
    /**
     * The callback is handed this adapter so the SortedList can report its changes to it; row
     * order comes from that callback, not from the order of the list passed in.
     */
    private final SortedList<ChatItem> items = new SortedList<>(ChatItem.class, new ChatListCallback(this));
    private final OnChatClickListener listener;

    public LoungeAdapter(OnChatClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateChatItems(List<ChatItem> chatItems) {
        // replaceAll swaps in the whole new set at once, letting SortedList work out which rows
        // were added, removed or changed.
        items.replaceAll(chatItems);
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ChatHolder.newInstance(parent, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        // position counts in sorted order.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
