/*
 * Renders a profile bot message as a series of questions: answered ones as completed rows, the
 * first unanswered one as an input form, and a terms link while that first question is still open.
 * bind() rebuilds the completed rows from the item's list. It then picks one of five input views
 * by the question's key and type, and fills it from the current user's profile value or from input
 * state saved earlier for the same key. The input views report back to this holder, which forwards
 * focus, submit and draft-save events to the OnProfileBotActionListener with the message id or the
 * item.
 */
package com.dordavel.channel.plugin.android.activity.chat.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnProfileBotActionListener;
import com.dordavel.channel.plugin.android.activity.chat.listener.viewholder.OnProfileBotInputViewActionListener;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotInputStateItem;
import com.dordavel.channel.plugin.android.activity.chat.model.ProfileBotMessageItem;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.BaseProfileBotInputView;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.ProfileBotInputBooleanView;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.ProfileBotInputDateView;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.ProfileBotInputMobileNumberView;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.ProfileBotInputNumberView;
import com.dordavel.channel.plugin.android.activity.chat.view.profilebot.ProfileBotInputStringView;
import com.dordavel.channel.plugin.android.activity.chat.view.viewholder.ProfileBotCompleteView;
import com.dordavel.channel.plugin.android.base.adapter.BaseViewHolder;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.model.rest.Plugin;
import com.dordavel.channel.plugin.android.model.rest.ProfileBot;
import com.dordavel.channel.plugin.android.open.option.Language;
import com.dordavel.channel.plugin.android.store.PluginStore;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.store.SettingsStore;
import com.dordavel.channel.plugin.android.store.UserStore;
import com.dordavel.channel.plugin.android.util.IntentUtils;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.util.Utils;
import com.annimon.stream.Optional;

import java.util.Locale;

public class ProfileBotMessageHolder extends BaseViewHolder implements OnProfileBotInputViewActionListener {
    /**
     * May be null. Every forwarding method checks it before calling.
     */
    private OnProfileBotActionListener listener;

    /**
     * The item from the last bind(). It is null before binding or after a bind with null, and then
     * the input callbacks below do nothing.
     */
    private ProfileBotMessageItem item;

    private LinearLayout layoutCompleteItems;
    private View layoutProfileBotInput;
    private TextView textInputName;
    private TextView textInputProgressPage;
    private TextView textInputProgressTotalPages;
    private TextView textInputError;
    private ProfileBotInputBooleanView inputBooleanView;
    private ProfileBotInputDateView inputDateView;
    private ProfileBotInputMobileNumberView inputMobileNumberView;
    private ProfileBotInputNumberView inputNumberView;
    private ProfileBotInputStringView inputStringView;
    private TextView textTerms;

    /**
     * The single input view currently shown, kept so onRecycled() can release it. It is null when
     * no question is pending.
     */
    private BaseProfileBotInputView inputView;

    public ProfileBotMessageHolder(View itemView, OnProfileBotActionListener listener) {
        super(itemView);
        this.listener = listener;

        layoutCompleteItems = (LinearLayout) itemView.findViewById(R.id.ch_layoutProfileBotItemCompleteItems);
        layoutProfileBotInput = itemView.findViewById(R.id.ch_layoutProfileBotItemInput);
        textInputName = (TextView) itemView.findViewById(R.id.ch_textProfileBotItemLabel);
        textInputProgressPage = (TextView) itemView.findViewById(R.id.ch_textProfileBotItemPage);
        textInputProgressTotalPages = (TextView) itemView.findViewById(R.id.ch_textProfileBotItemTotalPages);
        textInputError = (TextView) itemView.findViewById(R.id.ch_textProfileBotInputError);

        // All five input views report to this holder. bind() hides all five and then shows only
        // the one that matches the pending question.
        inputBooleanView = (ProfileBotInputBooleanView) itemView.findViewById(R.id.ch_viewProfileBotInputBoolean);
        inputBooleanView.setOnProfileBotInputViewActionListener(this);
        inputDateView = (ProfileBotInputDateView) itemView.findViewById(R.id.ch_viewProfileBotInputDate);
        inputDateView.setOnProfileBotInputViewActionListener(this);
        inputMobileNumberView = (ProfileBotInputMobileNumberView) itemView.findViewById(R.id.ch_viewProfileBotInputMobileNumber);
        inputMobileNumberView.setOnProfileBotInputViewActionListener(this);
        inputNumberView = (ProfileBotInputNumberView) itemView.findViewById(R.id.ch_viewProfileBotInputNumber);
        inputNumberView.setOnProfileBotInputViewActionListener(this);
        inputStringView = (ProfileBotInputStringView) itemView.findViewById(R.id.ch_viewProfileBotInputString);
        inputStringView.setOnProfileBotInputViewActionListener(this);

        textTerms = (TextView) itemView.findViewById(R.id.ch_textProfileBotItemTerms);
        textTerms.setText(Utils.getHtmlFormattedText(ResUtils.getString("ch.agreement")));

        // The terms page address is built from the current language. When a plugin with a key is
        // loaded, that key is added as a query parameter.
        textTerms.setOnClickListener(v -> {
            Plugin plugin = PluginStore.get().pluginState.get();
            Language language = SettingsStore.get().language.get();

            if (plugin == null || plugin.getKey() == null) {
                String url = String.format("https://vendor.example/%s/terms_user", language.toString());
                IntentUtils.setUrl(itemView.getContext(), url).startActivity();
            } else {
                String url = String.format("https://vendor.example/%s/terms_user?plugin_key=%s", language.toString(), plugin.getKey());
                IntentUtils.setUrl(itemView.getContext(), url).startActivity();
            }

        });
    }

    /**
     * Records the view as the active input, makes it visible and passes it the key, value and
     * fetch state. Focus is requested only when the input state asked for it.
     */
    private void bindInputView(BaseProfileBotInputView view, String key, Object value, boolean focus,
                               FetchState state) {
        inputView = view;
        view.setVisibility(View.VISIBLE);
        inputView.setValue(key, value, state);
        if (focus) {
            inputView.focus();
        }
    }

    public static ProfileBotMessageHolder newInstance(ViewGroup parent, OnProfileBotActionListener listener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ch_plugin_item_message_profile_bot, parent, false);
        return new ProfileBotMessageHolder(view, listener);
    }

    public void bind(ProfileBotMessageItem item, ProfileBotInputStateItem inputState) {
        this.item = item;
        // A null item is stored and the method returns early, leaving rows and input as they were.
        if (item == null) {
            return;
        }

        // Every bind rebuilds the completed rows, appending one ProfileBotCompleteView per
        // answered question in list order.
        layoutCompleteItems.removeAllViews();

        ProfileBot activeProfileBot = null;
        int index;
        // index outlives the loop. It ends at the position of the first question with a null
        // value, or at the list size when none is pending.
        for (index = 0; index < item.getProfileBots().size(); index++) {
            ProfileBot profileBot = item.getProfileBots().get(index);
            // Entries that are null or have no key are skipped: they show no row and are never
            // pending, but they still advance index.
            if (profileBot == null || profileBot.getKey() == null) {
                continue;
            }

            // A null value marks a question still to be answered. Only the first such question
            // becomes the input, and the break means later questions get no row.
            if (profileBot.getValue() == null) {
                activeProfileBot = profileBot;

                for (int i = index; i < layoutCompleteItems.getChildCount(); ++i) {
                    View childView = layoutCompleteItems.getChildAt(i);
                    childView.setVisibility(View.GONE);
                }
                break;
            }

            if (index < layoutCompleteItems.getChildCount()) {
                View childView = layoutCompleteItems.getChildAt(index);
                if (childView instanceof ProfileBotCompleteView) {
                    childView.setVisibility(View.VISIBLE);
                    ((ProfileBotCompleteView) childView).bind(profileBot);
                }
            } else {
                ProfileBotCompleteView completeView = new ProfileBotCompleteView(itemView.getContext());
                completeView.bind(profileBot);
                layoutCompleteItems.addView(completeView);
            }
        }

        // no pending profile bot left
        if (activeProfileBot == null) {
            // -1 keeps the terms link hidden once nothing is pending. Otherwise index would equal
            // the list size, which is 0 for an empty list and would show the link.
            index = -1;
        }

        // The terms link shows only while the very first question is the pending one. For example,
        // questions [name, email] with neither answered give index 0.
        textTerms.setVisibility(index == 0 ? View.VISIBLE : View.GONE);

        if (activeProfileBot != null) {
            layoutProfileBotInput.setVisibility(View.VISIBLE);

            textInputName.setText(activeProfileBot.getName());
            // Progress is 1-based and counts skipped entries too. With three questions and the
            // second pending, the labels read "2" and "/3".
            textInputProgressPage.setText(String.valueOf(index + 1));
            // Locale.US keeps the digits ASCII whatever the device locale is.
            textInputProgressTotalPages.setText(String.format(Locale.US, "/%d", item.getProfileBots().size()));

            final String profileKey = activeProfileBot.getKey();
            final String inputKey = inputState.getKey();
            // The default value is the current user's stored profile value for this key, or null
            // when no user is loaded.
            Object value = Optional.ofNullable(UserStore.get().user.get())
                    .map(user -> user.getProfileValue(profileKey))
                    .orElse(null);
            // Saved input state is used only when it belongs to this same key. In that case its
            // draft value, its fetch state and, on FAILED, its error replace the defaults. Focus,
            // however, is taken from the input state even when the key differs.
            final boolean restore = inputKey != null && inputKey.equals(profileKey);
            final boolean focus = inputState.isFocus();

            if (restore) {
                value = inputState.getValue();
            }

            FetchState state = FetchState.COMPLETE;
            if (restore) {
                state = inputState.getState();
            }

            String error = null;
            if (restore && state == FetchState.FAILED) {
                error = inputState.getError();
            }

            // All five views are hidden first so that a view shown for an earlier question or item
            // does not stay visible next to the new one.
            inputBooleanView.setVisibility(View.GONE);
            inputDateView.setVisibility(View.GONE);
            inputMobileNumberView.setVisibility(View.GONE);
            inputNumberView.setVisibility(View.GONE);
            inputStringView.setVisibility(View.GONE);

            if (error != null) {
                textInputError.setVisibility(View.VISIBLE);
                textInputError.setText(error);
            } else {
                textInputError.setVisibility(View.GONE);
            }

            // The "mobileNumber" key selects the phone input whatever its type. Otherwise the type
            // chooses, and a null or unknown type falls back to the string input.
            if ("mobileNumber".equals(activeProfileBot.getKey())) {
                bindInputView(inputMobileNumberView, profileKey, value, focus, state);
            } else {
                switch (activeProfileBot.getType() != null ? activeProfileBot.getType() : "") {
                    case "number":
                        bindInputView(inputNumberView, profileKey, value, focus, state);
                        break;
                    case "boolean":
                        bindInputView(inputBooleanView, profileKey, value, focus, state);
                        break;
                    case "date":
                        bindInputView(inputDateView, profileKey, value, focus, state);
                        break;
                    default:
                        bindInputView(inputStringView, profileKey, value, focus, state);
                        break;
                }
            }
        } else {
            // With nothing pending, the input is dropped and focus is released, both in
            // ProfileBotStore and through the listener for this message.
            inputView = null;
            layoutProfileBotInput.setVisibility(View.GONE);
            ProfileBotStore.get().requestFocus.set(false);
            if (listener != null) {
                listener.requestProfileBotInputFocus(item.getMessageId(), false);
            }
        }
    }

    @Override
    public void onProfileBotInputViewFocused() {
        if (item != null && listener != null) {
            listener.requestProfileBotInputFocus(item.getMessageId(), true);
        }
    }

    @Override
    public void onRecycled() {
        super.onRecycled();
        if (inputView != null) {
            inputView.onRecycled();
            inputView = null;
        }
    }

    @Override
    public void onSubmit(String profileKey, Object value) {
        if (item == null || listener == null) {
            return;
        }

        listener.onUpdateProfile(item, profileKey, value);
    }

    @Override
    public void saveProfileBotInputData(String key, Object value) {
        if (item == null || listener == null)
            return;

        listener.saveProfileBotInputData(item.getMessageId(), key, value);
    }
}
