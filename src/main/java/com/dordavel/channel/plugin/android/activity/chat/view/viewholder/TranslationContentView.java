/*
 * Shows a tap target under a chat message that switches it between original and translated text,
 * driven by a translation entry in TranslationStore keyed by chat id, message id and language.
 * bind() stores the three ids and subscribes through TranslationSelector, so each change to that
 * entry redraws the spinner and label. A tap either flips the stored entry's state or, when no
 * entry exists yet, starts a translation through TranslateAction. clear() drops the ids and the
 * subscription, so it has to run before the view is bound to another message.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.action.TranslateAction;
import com.dordavel.channel.plugin.android.bind.Binder;
import com.dordavel.channel.plugin.android.enumerate.TranslationState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.etc.TranslationInfo;
import com.dordavel.channel.plugin.android.selector.TranslationSelector;
import com.dordavel.channel.plugin.android.store.TranslationStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class TranslationContentView extends FrameLayout implements MessageContentView {
    private CircularProgressView progressView;
    private TextView textView;
    /**
     * Subscription returned by TranslationSelector in bind(), kept so clear() can unbind it.
     */
    private Binder translationBinder;

    /**
     * These identify the shown message. All three are null before bind() and after clear(), and
     * the click handler does nothing while any of them is null.
     */
    private String chatId;
    private String messageId;
    private String language;

    public TranslationContentView(Context context) {
        super(context);
        init(context);
    }

    public TranslationContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TranslationContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void resetView() {

    }

    @Initializer
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ch_holder_message_content_translation, this);

        progressView = (CircularProgressView) findViewById(R.id.ch_progressMessageTranslation);
        textView = (TextView) findViewById(R.id.ch_textMessageTranslateState);

        // The handler reads the store at tap time rather than the last rendered state, so it
        // always acts on the entry's current state.
        textView.setOnClickListener(v -> {
            if (chatId != null && messageId != null && language != null) {
                String key = TranslationInfo.createKey(chatId, messageId, language);
                TranslationInfo info = TranslationStore.get().translation.get(key);
                if (info != null) {
                    // Only ORIGIN and TRANSLATED are flipped. Any other state, such as PROGRESS,
                    // is written back unchanged, so a tap during translation has no visible
                    // effect.
                    switch (info.getState()) {
                        case ORIGIN:
                            info.setState(TranslationState.TRANSLATED);
                            break;
                        case TRANSLATED:
                            info.setState(TranslationState.ORIGIN);
                            break;
                        default:
                            break;
                    }
                    // Writing the entry back to the store is what lets the subscription set up in
                    // bind() redraw the label.
                    TranslationStore.get().translation.upsert(info);
                } else {
                    // When no entry exists yet for this key, the first tap requests a translation
                    // instead of toggling.
                    TranslateAction.translate(chatId, messageId, language);
                }
            }
        });
    }

    public void bind(String chatId, String messageId, String language) {
        this.chatId = chatId;
        this.messageId = messageId;
        this.language = language;

        // The callback gets the entry for this key, or null when there is none. For example, null
        // or ORIGIN shows the show-translation label, PROGRESS shows only the spinner, and
        // TRANSLATED shows the undo label.
        translationBinder = TranslationSelector.bindTranslation(TranslationInfo.createKey(chatId, messageId, language), translationInfo -> {
            if (translationInfo == null || translationInfo.getState() == TranslationState.ORIGIN) {
                Views.setVisibility(progressView, false, INVISIBLE);
                Views.setVisibility(textView, true, INVISIBLE);
                textView.setText(ResUtils.getString(getContext(), "ch.show_translate"));
            } else {
                if (translationInfo.getState() == TranslationState.PROGRESS) {
                    Views.setVisibility(progressView, true, INVISIBLE);
                    Views.setVisibility(textView, false, INVISIBLE);
                } else {
                    if (translationInfo.getState() == TranslationState.TRANSLATED) {
                        Views.setVisibility(progressView, false, INVISIBLE);
                        Views.setVisibility(textView, true, INVISIBLE);
                        textView.setText(ResUtils.getString(getContext(), "ch.undo_translate"));
                    } else {
                        Views.setVisibility(progressView, false, INVISIBLE);
                        Views.setVisibility(textView, false, INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void clear() {
        this.chatId = null;
        this.messageId = null;
        this.language = null;

        // Unbinding stops later store changes from redrawing a view that may already show another
        // message.
        if (translationBinder != null) {
            translationBinder.unbind();
            translationBinder = null;
        }
    }
}
