/*
 * Holds a chat's rows in creation-time order and maps each row to one of four view types: support
 * bot, profile bot, sent by the user, and any other message. Server messages enter through upsert,
 * which replaces a row with the same id or inserts it by time. The local support bot item is
 * appended with add. Profile bot input states live in a map keyed by message id, apart from the
 * rows, so they outlive a row being replaced and are handed to the holder at bind time.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnProfileBotActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.MessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotInputStateItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.HostMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.ProfileBotMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.SendMessageHolder;
import com.dordavel.channel.plugin.android.activity.chat.viewholder.SupportBotMessageHolder;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a chat in time order, with what is typed into each profile bot.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SUPPORT_BOT = 0;
    private static final int TYPE_PROFILE_BOT = 1;
    private static final int TYPE_HOST = 2;
    private static final int TYPE_SEND = 3;
    /**
     * This shared default is returned for any message id with no stored input: no key or value, no
     * focus, COMPLETE and no error.
     */
    private static final ProfileBotInputStateItem NO_INPUT = new ProfileBotInputStateItem(null, null, false, FetchState.COMPLETE, null);

    private final List<ChatMessageItem> items = new ArrayList<>();
    private final Map<String, ProfileBotInputStateItem> inputStates = new HashMap<>();
    private final OnBaseMessageActionListener messageListener;
    private final OnProfileBotActionListener profileBotListener;

    public ChatAdapter(OnBaseMessageActionListener messageListener, OnProfileBotActionListener profileBotListener) {
        this.messageListener = messageListener;
        this.profileBotListener = profileBotListener;
    }

    /**
     * A message already shown is replaced in place.
     */
    public void upsert(Message message) {
        // A message with a profile bot becomes a ProfileBotMessageItem, which binds together with
        // its input state.
        ChatMessageItem item = message.getProfileBot() != null ? new ProfileBotMessageItem(message) : new MessageItem(message);
        for (int i = 0; i < items.size(); i++) {
            // A null id never matches, so such a message is always inserted as a new row.
            if (item.getId() != null && item.getId().equals(items.get(i).getId())) {
                items.set(i, item);
                notifyItemChanged(i);
                return;
            }
        }
        int position = items.size();
        // The loop walks back from the end past rows created later, and equal times stay after
        // existing rows. For example, with rows at 10, 20 and 30, a message at 25 starts at
        // position 3, steps to 2 past 30, and stops at 20, so it is inserted at index 2.
        while (position > 0 && items.get(position - 1).getCreatedAt() > item.getCreatedAt()) {
            position--;
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void add(SupportBotMessageItem item) {
        // Appended at the end without regard to creation time.
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void refresh(ChatMessageItem item) {
        // The row is found with indexOf, so callers pass the same item they added.
        notifyItemChanged(items.indexOf(item));
    }

    public ProfileBotInputStateItem getInputState(String messageId) {
        ProfileBotInputStateItem state = inputStates.get(messageId);
        return state != null ? state : NO_INPUT;
    }

    public void setInputState(String messageId, ProfileBotInputStateItem state) {
        // No redraw happens here. Callers that need one call refresh afterwards, as
        // onUpdateProfile does.
        inputStates.put(messageId, state);
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageItem item = items.get(position);
        if (item instanceof SupportBotMessageItem) {
            return TYPE_SUPPORT_BOT;
        }
        if (item instanceof ProfileBotMessageItem) {
            return TYPE_PROFILE_BOT;
        }
        // Only the person type "user" gets the sent layout. Any other type, including null, gets
        // the host layout. Every row that is not a support bot or profile bot item is taken to be
        // a MessageItem.
        return "user".equals(((MessageItem) item).getMessage().getPersonType()) ? TYPE_SEND : TYPE_HOST;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SUPPORT_BOT:
                return SupportBotMessageHolder.newInstance(parent, messageListener);
            case TYPE_PROFILE_BOT:
                return ProfileBotMessageHolder.newInstance(parent, profileBotListener);
            case TYPE_SEND:
                return SendMessageHolder.newInstance(parent);
            default:
                // TYPE_HOST and any unknown type share this holder.
                return HostMessageHolder.newInstance(parent, messageListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatMessageItem item = items.get(position);
        // The branches follow the holder classes created in onCreateViewHolder, so each cast
        // matches the type getItemViewType chose for that position.
        if (holder instanceof SupportBotMessageHolder) {
            ((SupportBotMessageHolder) holder).bind((SupportBotMessageItem) item);
        } else if (holder instanceof ProfileBotMessageHolder) {
            ProfileBotMessageItem profileBotItem = (ProfileBotMessageItem) item;
            ((ProfileBotMessageHolder) holder).bind(profileBotItem, getInputState(profileBotItem.getMessageId()));
        } else if (holder instanceof SendMessageHolder) {
            ((SendMessageHolder) holder).bind((MessageItem) item);
        } else {
            ((HostMessageHolder) holder).bind((MessageItem) item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Recycling is delegated to BaseViewHolder for every holder type.
        BaseViewHolder.recycle(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
