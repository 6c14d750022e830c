/*
 * Orders chat rows for a RecyclerView sorted list, newest update first, and tells the list whether
 * two entries are the same row and whether a row must be redrawn. Sorting and identity both rest
 * on the pair of update time and sub key, so an item whose update time changes no longer matches
 * its old entry.
 */
package com.dordavel.channel.plugin.android.activity.common.userchat.callback;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.util.CompareUtils;

public class ChatListCallback extends SortedListAdapterCallback<ChatItem> {

    public ChatListCallback(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int compare(ChatItem o1, ChatItem o2) {
        // Arguments are swapped to sort in descending order: a row updated at 200 comes before one
        // at 100, and equal times fall back to the sub key, also descending.
        int result = CompareUtils.compare(o2.getUpdatedAt(), o1.getUpdatedAt());
        if (result == 0) {
            return CompareUtils.compare(o2.getSubKey(), o1.getSubKey());
        }
        return result;
    }

    @Override
    public boolean areContentsTheSame(ChatItem oldItem, ChatItem newItem) {
        // A row counts as unchanged only when it is the same item and its alert count and message
        // state also match.
        return oldItem.getAlert() == newItem.getAlert()
                && areItemsTheSame(oldItem, newItem)
                && CompareUtils.isSame(oldItem.getState(), newItem.getState())
                ;
    }

    @Override
    public boolean areItemsTheSame(ChatItem oldItem, ChatItem newItem) {
        return CompareUtils.compare(oldItem.getUpdatedAt(), newItem.getUpdatedAt()) == 0
                && CompareUtils.compare(oldItem.getSubKey(), newItem.getSubKey()) == 0
                ;
    }
}
