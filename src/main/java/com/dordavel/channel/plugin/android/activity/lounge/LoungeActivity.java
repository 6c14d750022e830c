/*
 * Builds the lounge screen and wires it to LoungePresenter. The presenter drives the load state,
 * the welcome profile and text, the chat count and the powered-by text through the view callbacks.
 * Clicks either go back to the presenter or start other screens. The channel selector, bound to
 * the presenter, chooses between one contact row and a row of contact buttons. Starting marks the
 * messenger open and connects the socket, and only a destroy while finishing reverses that.
 */
package com.dordavel.channel.plugin.android.activity.lounge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavel.channel.plugin.android.ChannelPlugin;
import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.base.BaseActivity;
import com.dordavel.channel.plugin.android.activity.chat.ChatActivity;
import com.dordavel.channel.plugin.android.activity.common.error.OnErrorRefreshClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.listener.OnChatClickListener;
import com.dordavel.channel.plugin.android.activity.common.userchat.model.ChatItem;
import com.dordavel.channel.plugin.android.activity.language.LanguageSettingsActivity;
import com.dordavel.channel.plugin.android.activity.lounge.contract.LoungeContract;
import com.dordavel.channel.plugin.android.activity.lounge.enumerate.PreviewState;
import com.dordavel.channel.plugin.android.activity.lounge.view.LoungeHeaderInteractionListener;
import com.dordavel.channel.plugin.android.activity.lounge.view.LoungeHeaderView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeIntegrationSingleView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.LoungeIntegrationView;
import com.dordavel.channel.plugin.android.activity.lounge.view.app_messenger.OnIntegrationClickListener;
import com.dordavel.channel.plugin.android.enumerate.ButtonType;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.entity.Contact;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.selector.ChannelSelector;
import com.dordavel.channel.plugin.android.socket.SocketManager;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.button.ChatStartButton;
import com.dordavel.channel.plugin.android.view.dialog.ChannelDialog;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;
import com.dordavel.channel.plugin.android.view.load_wrapper.LoadWrapperLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin's home: the channel's header, a welcome, the user's latest chats and a button for a
 * new chat. The socket stays connected while it is open.
 */
public class LoungeActivity extends BaseActivity implements LoungeContract.View, OnChatClickListener,
        LoungeHeaderInteractionListener, OnErrorRefreshClickListener, OnIntegrationClickListener {

    private LoungePresenter presenter;
    private LoadWrapperLayout loadWrapper;
    private RecyclerView recyclerChats;
    private AvatarLayout avatarWelcome;
    private TextView textWelcomeName;
    private TextView textWelcome;
    private LoungeIntegrationView integrationView;
    private LoungeIntegrationSingleView integrationSingleView;
    private View textPoweredBy;

    @Override
    protected boolean onCreate() {
        init(R.layout.ch_plugin_activity_lounge);

        LoungeHeaderView header = findViewById(R.id.ch_viewLoungeHeader);
        header.setLoungeHeaderInteractionListener(this);
        avatarWelcome = findViewById(R.id.ch_avatarLoungeWelcome);
        textWelcomeName = findViewById(R.id.ch_textLoungeWelcomeName);
        textWelcome = findViewById(R.id.ch_textLoungeWelcome);
        loadWrapper = findViewById(R.id.ch_loadWrapperLounge);
        loadWrapper.setOnErrorRefreshClickListener(this);
        recyclerChats = findViewById(R.id.ch_recyclerLoungeChats);
        integrationView = findViewById(R.id.ch_viewLoungeIntegration);
        integrationView.setListener(this);
        integrationSingleView = findViewById(R.id.ch_viewLoungeIntegrationSingle);
        integrationSingleView.setListener(this);
        textPoweredBy = findViewById(R.id.ch_textLoungePoweredBy);

        LoungeAdapter adapter = new LoungeAdapter(this);
        recyclerChats.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list does not take part in a parent's nested scroll.
        recyclerChats.setNestedScrollingEnabled(false);
        recyclerChats.setAdapter(adapter);

        ChatStartButton newChat = findViewById(R.id.ch_buttonLoungeNewChat);
        newChat.setOnClickListener(v -> IntentUtils.setNextActivity(this, ChatActivity.class).startActivity());

        // The same adapter fills both adapter parameters, and the top-activity extra is handed on
        // unchanged.
        presenter = new LoungePresenter(this, adapter, adapter, getString(ChannelPlugin.EXTRA_TOP_ACTIVITY));
        bindPresenter(presenter);
        // One contact gets a row with its title and description, more get a row of buttons.
        ChannelSelector.bindChannel(channel -> {
            // A null channel counts as zero contacts, which takes the button-row branch with an
            // empty list.
            List<Contact> contacts = channel != null ? channel.getContacts() : new ArrayList<>();
            // Only exactly one contact picks the single view; 0 or 3 contacts, for example, show
            // the button row.
            boolean single = contacts.size() == 1;
            Views.setVisibility(integrationSingleView, single);
            Views.setVisibility(integrationView, !single);
            if (single) {
                // get(0) is reached only when the list holds exactly one contact.
                integrationSingleView.setAppMessenger(contacts.get(0));
            } else {
                integrationView.setAppMessengers(contacts);
            }
        }).bind(presenter);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marked before connecting; onDestroy undoes both together.
        GlobalStore.get().messengerState.set(true);
        SocketManager.connect();
    }

    @Override
    protected void onDestroy() {
        // A destroy without finishing, such as a configuration change, keeps the socket and the
        // messenger state for the recreated screen.
        if (isFinishing()) {
            GlobalStore.get().messengerState.set(false);
            SocketManager.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Only ever shows the text; hiding it goes through deactivatePoweredBy.
     */
    @Override
    public void handlePoweredByVisibility() {
        textPoweredBy.setVisibility(View.VISIBLE);
    }

    @Override
    public void deactivatePoweredBy() {
        textPoweredBy.setVisibility(View.GONE);
    }

    @Override
    public void onConnectFetch(String uri) {
        IntentUtils.setUrl(this, uri).startActivity();
    }

    /**
     * The lounge has no media section, so media states are not shown.
     */
    @Override
    public void onLoungeMediaStateChange(String platform, FetchState fetchState) {
    }

    @Override
    public void onFetchLoungeMediaInstagram(List<Object> loungeMedia) {
    }

    @Override
    public void onPreviewStateChange(PreviewState previewState) {
        // LOADING and COMPLETE map directly; every other state, including any added to the enum
        // later, shows as FAILED with the refresh offer.
        switch (previewState) {
            case LOADING:
                loadWrapper.setLoadState(FetchState.LOADING);
                break;
            case COMPLETE:
                loadWrapper.setLoadState(FetchState.COMPLETE);
                break;
            default:
                loadWrapper.setLoadState(FetchState.FAILED);
                break;
        }
    }

    @Override
    public void onDefaultProfileChange(ProfileEntity profile) {
        // A null profile clears the name text.
        avatarWelcome.set(profile);
        textWelcomeName.setText(profile != null ? profile.getName() : null);
    }

    @Override
    public void onWelcomeMessageChange(String message) {
        textWelcome.setText(message);
    }

    @Override
    public void onChatsChange(int openCount, int closeCount) {
        // Shown when there is any chat, open or closed: counts of 0 and 2 show the list, while 0
        // and 0 hide it.
        Views.setVisibility(recyclerChats, openCount + closeCount > 0);
    }

    @Override
    public void onChatItemClick(ChatItem chatItem) {
        // Opens the chat by its id; the new-chat button starts the same screen without an id.
        IntentUtils.setNextActivity(this, ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_CHAT_ID, chatItem.getId())
                .startActivity();
    }

    @Override
    public void onChatItemLongClick(ChatItem chatItem) {
        // Asks first: only OK calls leaveChat, and no action is set on the CANCEL button here.
        ChannelDialog dialog = new ChannelDialog(this).setDescription(ResUtils.getString(this, "ch.chat.delete_description"));
        dialog.addButton(ButtonType.CANCEL);
        dialog.addButton(ButtonType.OK, ResUtils.getColor(R.color.ch_orange400), v -> presenter.leaveChat(chatItem));
        dialog.show();
    }

    @Override
    public void onSettingsClick() {
        IntentUtils.setNextActivity(this, LanguageSettingsActivity.class).startActivity();
    }

    @Override
    public void onExitClick() {
        // Finishing makes onDestroy see isFinishing as true, so the socket disconnects and the
        // messenger state is cleared.
        finish();
    }

    @Override
    public void onRefreshClick() {
        // Fetches the preview data again after the load wrapper's error view asks for a retry.
        presenter.fetchPreviewData();
    }

    @Override
    public void onIntegrationClick(String url) {
        // Opens a contact's URL the same way onConnectFetch opens its uri.
        IntentUtils.setUrl(this, url).startActivity();
    }
}
