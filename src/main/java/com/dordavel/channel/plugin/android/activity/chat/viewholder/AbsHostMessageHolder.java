/*
 * Binds the shared layout of messages from the channel's side. A subclass inflates the row with
 * getItemView, calls bind for avatar, name and time, then the setters for body text, web page,
 * attachments, link buttons and support bot actions. The list setters empty their container first,
 * so a reused row keeps nothing from the previous message. bind hides the web page, so setWebPage
 * must run after it. Attachment clicks reach the outer listener through this holder.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnBaseMessageActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnMessageContentClickListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ChatMessageItem;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.model.entity.ProfileEntity;
import com.dordavel.channel.plugin.android.model.rest.Block;
import com.dordavel.channel.plugin.android.model.rest.Button;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.util.message.MessageParserUtils;
import com.dordavel.channel.plugin.android.view.layout.AvatarLayout;

import java.util.List;

/**
 * A message from the channel's side (a bot or a manager): who wrote it and when, its text, a web
 * page, its images, link buttons and the support bot's action buttons.
 */
public abstract class AbsHostMessageHolder extends BaseViewHolder implements OnMessageContentClickListener {
    /**
     * May be null; attachment clicks are then dropped.
     */
    private final OnBaseMessageActionListener listener;
    private final AvatarLayout avatar;
    private final TextView textName;
    private final TextView textTime;
    protected final TextView textBody;
    private final TextView textWebPage;
    private final LinearLayout layoutAttachments;
    private final LinearLayout layoutLinkButtons;
    private final LinearLayout layoutActionButtons;

    protected AbsHostMessageHolder(View itemView, OnBaseMessageActionListener listener) {
        super(itemView);
        this.listener = listener;
        avatar = itemView.findViewById(R.id.ch_avatarMessageHost);
        textName = itemView.findViewById(R.id.ch_textMessageHostName);
        textTime = itemView.findViewById(R.id.ch_textMessageHostTime);
        textBody = itemView.findViewById(R.id.ch_textMessageHostBody);
        textWebPage = itemView.findViewById(R.id.ch_textMessageHostWebPage);
        layoutAttachments = itemView.findViewById(R.id.ch_layoutMessageHostAttachments);
        layoutLinkButtons = itemView.findViewById(R.id.ch_layoutMessageHostLinkButtons);
        layoutActionButtons = itemView.findViewById(R.id.ch_layoutMessageHostActionButtons);
    }

    protected static View getItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_plugin_item_message_host, parent, false);
    }

    protected void bind(ProfileEntity profile, Long createdAt, boolean showAvatar, boolean showName, boolean showTime) {
        // The avatar alone passes View.INVISIBLE as its hidden state, so a hidden avatar still
        // keeps its space.
        Views.setVisibility(avatar, showAvatar, View.INVISIBLE);
        avatar.set(profile);
        Views.setVisibility(textName, showName);
        // With a null profile the name text is set to null, which shows as empty.
        textName.setText(profile != null ? profile.getName() : null);
        Views.setVisibility(textTime, showTime);
        textTime.setText(TimeUtils.get(createdAt));
        // Hidden on every bind, because a reused row could still show the previous message's web
        // page; setWebPage shows it again when needed.
        textWebPage.setVisibility(View.GONE);
    }

    protected void setBlocks(List<Block> blocks) {
        // The blocks are parsed to plain text, and an empty result hides the body.
        CharSequence text = MessageParserUtils.parseBlocks(blocks).getPlainTextBuilder();
        Views.setVisibility(textBody, text.length() > 0);
        textBody.setText(text);
    }

    protected void setWebPage(String key, WebPage webPage) {
        textWebPage.setVisibility(View.VISIBLE);
        // Shows the title when there is one and the URL otherwise; either way the click opens the
        // URL.
        textWebPage.setText(webPage.getTitle() != null ? webPage.getTitle() : webPage.getUrl());
        textWebPage.setOnClickListener(v -> IntentUtils.setUrl(v.getContext(), webPage.getUrl()).startActivity());
    }

    /**
     * Shows the images among the files; a click hands on the image and all the files.
     */
    protected void setAttachments(String messageId, List<File> files, OnMessageContentClickListener clickListener) {
        // Cleared first so a reused row does not pile the previous message's images on top of the
        // new ones.
        layoutAttachments.removeAllViews();
        if (files != null) {
            for (File file : files) {
                // Only image files with a URL get a view, but the click still receives the whole
                // list, not only the files shown.
                if (file.isImage() && file.getUrl() != null) {
                    ImageView image = (ImageView) LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.ch_plugin_item_message_attachment, layoutAttachments, false);
                    GlideManager.with(itemView.getContext()).load(file.getUrl()).into(image);
                    // Calls the given clickListener rather than the field; HostMessageHolder
                    // passes the holder itself, which forwards to the outer listener.
                    image.setOnClickListener(v -> clickListener.onAttachmentClick(file, files));
                    layoutAttachments.addView(image);
                }
            }
        }
        // Hidden when no file qualified, which also covers a null list or one with no images.
        Views.setVisibility(layoutAttachments, layoutAttachments.getChildCount() > 0);
    }

    protected void setLinkButtons(List<Button> buttons) {
        layoutLinkButtons.removeAllViews();
        // buttons must be non-null here; an empty list hides the row.
        for (Button button : buttons) {
            TextView view = newButton(layoutLinkButtons, button.getTitle());
            view.setOnClickListener(v -> IntentUtils.setUrl(v.getContext(), button.getUrl()).startActivity());
        }
        Views.setVisibility(layoutLinkButtons, !buttons.isEmpty());
    }

    /**
     * Once one action has been chosen, the others can no longer be.
     */
    protected void setSupportBotButtons(List<String> buttons, Integer submitIndex) {
        layoutActionButtons.removeAllViews();
        if (buttons != null) {
            // Example: for labels A, B, C with submitIndex 1, B is selected and all three are
            // disabled; with submitIndex null, none is selected and all are enabled.
            for (int i = 0; i < buttons.size(); i++) {
                // The loop counter is copied to a final local so the click lambda can capture it.
                final int index = i;
                TextView view = newButton(layoutActionButtons, buttons.get(i));
                // The null check has to come first, because submitIndex == i unboxes the Integer.
                view.setSelected(submitIndex != null && submitIndex == i);
                view.setEnabled(submitIndex == null);
                // Routes through onActionButtonClick, which does nothing here; the click has an
                // effect only where a subclass overrides it.
                view.setOnClickListener(v -> onActionButtonClick(null, index));
            }
        }
        Views.setVisibility(layoutActionButtons, buttons != null && !buttons.isEmpty());
    }

    /**
     * Inflated without attaching so the parent supplies the layout params, then added by hand and
     * returned so the caller can set a listener.
     */
    private TextView newButton(LinearLayout parent, String title) {
        TextView view = (TextView) LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.ch_plugin_item_message_button, parent, false);
        view.setText(title);
        parent.addView(view);
        return view;
    }

    @Override
    public void onAttachmentClick(File attachment, List<File> attachments) {
        if (listener != null) {
            listener.onAttachmentClick(attachment, attachments);
        }
    }

    /**
     * The holder knows its own item, so the item given may be null.
     */
    @Override
    public void onActionButtonClick(ChatMessageItem item, int buttonIndex) {
    }

    @Override
    protected void onRecycled() {
        // Only the attachments are emptied here; the other parts are reset by the next bind and
        // its setters.
        layoutAttachments.removeAllViews();
    }
}
