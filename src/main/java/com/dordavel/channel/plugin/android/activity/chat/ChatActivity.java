/*
 * Shows one chat through ChatAdapter. With a chat id in the intent, the chat is fetched and shown.
 * Without one, only the support bot entry from BotStore is shown, and picking one of its actions
 * creates the chat. Messages posted on RxBus for the current chat are merged into the adapter.
 * Profile bot answers are sent with their input state kept per message in the adapter. Every
 * subscription is collected in binders and unbound on destroy, when the socket also leaves the
 * chat.
 */
package com.dordavel.channel.plugin.android.activity.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnProfileBotActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotInputStateItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.model.SupportBotMessageItem;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumActivity;
import com.dordavel.channel.plugin.android.activity.photo_album.PhotoAlbumStorage;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.enumerate.Transition;
import com.dordavel.channel.plugin.android.global.Api;
import com.dordavel.channel.plugin.android.global.RxBus;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.SupportBotEntry;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.BotStore;
import com.dordavel.channel.plugin.android.store.UserChatStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat. A new chat starts from the support bot's first message: picking one of its actions
 * makes the chat, whose messages the server and the socket then bring.
 */
public class ChatActivity extends BaseActivity implements OnBaseMessageActionListener, OnProfileBotActionListener {
    public static final String EXTRA_CHAT_ID = "chatId";

    private final List<Binder> binders = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView recyclerMessages;
    private String chatId;

    @Override
    protected boolean onCreate() {
        init(R.layout.ch_plugin_activity_chat);
        adapter = new ChatAdapter(this, this);
        recyclerMessages = findViewById(R.id.ch_recyclerChatMessages);
        recyclerMessages.setLayoutManager(new LinearLayoutManager(this));
        recyclerMessages.setAdapter(adapter);

        // chatId is read when each message arrives, not when subscribing. While chatId is still
        // null, equals(null) is false, so nothing is accepted until showChat sets it.
        binders.add(Binder.subscribe(RxBus.observable(Message.class), message -> {
            if (message.getChatId() != null && message.getChatId().equals(chatId)) {
                adapter.upsert(message);
            }
        }));

        // This is BaseActivity's intent-extra lookup, not a string resource.
        chatId = getString(EXTRA_CHAT_ID);
        if (chatId != null) {
            binders.add(Api.getUserChat(chatId).call(this::showChat));
        } else {
            SupportBotEntry entry = BotStore.get().supportBotEntry.get();
            // With no entry the chat screen still opens, empty; onCreate returns true either way.
            if (entry != null) {
                adapter.add(new SupportBotMessageItem(entry));
            }
        }
        return true;
    }

    private void showChat(Api.UserChatResponse response) {
        // Both the fetch and the support bot chat creation end here. Taking the id from the
        // response is what lets a newly created chat receive RxBus messages and profile updates.
        chatId = response.userChat.getId();
        BotStore.get().bots.upsert(response.bots);
        UserChatStore.get().sessions.upsert(response.session);
        UserChatStore.get().userChats.upsert(response.userChat);
        for (Message message : response.messages) {
            // Each message goes into the shared store and into the adapter. The adapter replaces
            // rows by id, so the same message arriving later over RxBus is not duplicated.
            UserChatStore.get().messages.upsert(message);
            adapter.upsert(message);
        }
        recyclerMessages.scrollToPosition(adapter.getItemCount() - 1);
        // The chat is joined only once its id is known. onDestroy leaves it.
        SocketManager.joinChat(chatId);
    }

    @Override
    public void onLocalSupportBotActionClick(SupportBotMessageItem item, int actionIndex) {
        // This acts only before a chat exists and while no action is pending, so repeated taps
        // create one chat. For example, tapping action 2 marks index 2 and redraws the row. On
        // failure the index is reset to null, so another tap can try again.
        if (chatId == null && item.getSubmitButtonIndex() == null) {
            item.setSubmitButtonIndex(actionIndex);
            adapter.refresh(item);
            binders.add(Api.createSupportBotChat(item.getId(), actionIndex)
                    .onError(e -> {
                        item.setSubmitButtonIndex(null);
                        adapter.refresh(item);
                    })
                    .call(this::showChat));
        }
    }

    @Override
    public void onAttachmentClick(File attachment, List<File> attachments) {
        IntentUtils.setNextActivity(this, PhotoAlbumActivity.class)
                .putExtra("storageId", PhotoAlbumStorage.getInstance().save(attachments))
                .putExtra("attachementId", attachment.getId())
                .setTransition(Transition.NONE)
                .startActivity();
    }

    @Override
    public void requestProfileBotInputFocus(String messageId, boolean focus) {
        // Only the focus changes here; key, value, fetch state and error are carried over. Without
        // a stored state, the adapter's default input state is used.
        ProfileBotInputStateItem state = adapter.getInputState(messageId);
        adapter.setInputState(messageId, new ProfileBotInputStateItem(state.getKey(), state.getValue(), focus, state.getState(), state.getError()));
    }

    @Override
    public void saveProfileBotInputData(String messageId, String key, Object value) {
        ProfileBotInputStateItem state = adapter.getInputState(messageId);
        // The typed key and value are stored while focus, fetch state and error are kept. No
        // redraw is requested, so the view that reported the input is not rebound.
        adapter.setInputState(messageId, new ProfileBotInputStateItem(key, value, state.isFocus(), state.getState(), state.getError()));
    }

    /**
     * The answer is sent to the server, which checks it; a refused answer stays in the input with
     * the server's reason.
     */
    @Override
    public void onUpdateProfile(ProfileBotMessageItem item, String profileKey, Object value) {
        String messageId = item.getMessageId();
        // The input keeps its key and value with focus on and LOADING, so the row can show
        // progress while the server checks the answer.
        adapter.setInputState(messageId, new ProfileBotInputStateItem(profileKey, value, true, FetchState.LOADING, null));
        adapter.refresh(item);
        binders.add(Api.updateProfileBot(chatId, messageId, profileKey, value)
                .onError(e -> {
                    // The refused value stays in place and the exception's message is kept as the
                    // error to show.
                    adapter.setInputState(messageId, new ProfileBotInputStateItem(profileKey, value, true, FetchState.FAILED, e.getMessage()));
                    adapter.refresh(item);
                })
                .call(response -> {
                    // On success the key and value are cleared. The server's updated message then
                    // replaces the old row by id.
                    adapter.setInputState(messageId, new ProfileBotInputStateItem(null, null, true, FetchState.COMPLETE, null));
                    UserStore.get().user.set(response.user);
                    adapter.upsert(response.message);
                }));
    }

    @Override
    protected void onDestroy() {
        // Unbinding first stops pending callbacks from touching the adapter after the screen is
        // gone.
        for (Binder binder : binders) {
            binder.unbind();
        }
        if (chatId != null) {
            SocketManager.leaveChat(chatId);
        }
        super.onDestroy();
    }
}
