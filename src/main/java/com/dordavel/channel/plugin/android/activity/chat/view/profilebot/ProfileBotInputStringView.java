/*
 * Profile-bot input for a free-text answer: a text field, a submit button that calls the base
 * submit(), and a progress view for validation. restore() applies the host's FetchState to the
 * spinner, button, enabled state and colours, then puts the stored value's text into the field.
 * getValue() returns the typed text, with an empty field counting as no answer.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.store.ProfileBotStore;
import com.dordavel.channel.plugin.android.util.Initializer;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.layout.ChBorderLayout;
import com.dordavel.channel.plugin.android.view.layout.WatchedEditText;

public class ProfileBotInputStringView extends BaseProfileBotInputView {

    private ChBorderLayout borderLayout;
    private WatchedEditText editText;
    private View progressView;
    private View button;
    private AppCompatImageView imageSubmit;

    /**
     * Last state given to restore(); resolveBorder reads it so FAILED keeps the orange border
     * whatever the focus.
     */
    private FetchState fetchState = FetchState.COMPLETE;

    public ProfileBotInputStringView(Context context) {
        super(context);
    }

    public ProfileBotInputStringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileBotInputStringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void focus() {
        editText.requestFocus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch_view_profile_bot_input_string;
    }

    @Override
    public Object getValue() {
        // Null before initView has bound the field or when nothing is typed, so empty input is
        // never sent as "".
        return (editText != null && !editText.getString().isEmpty()) ? editText.getString() : null;
    }

    @Override
    @Initializer
    public void initView(View rootView) {
        borderLayout = rootView.findViewById(R.id.ch_rootProfileBotInputStringView);
        editText = rootView.findViewById(R.id.ch_editProfileBotInputString);
        progressView = rootView.findViewById(R.id.ch_progressProfileBotInputString);
        button = rootView.findViewById(R.id.ch_buttonProfileBotInputString);
        imageSubmit = rootView.findViewById(R.id.ch_imageProfileBotInputStringSubmit);

        // Recolours the border on focus change; gaining focus sets the shared store flag and
        // notifies the listener.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            resolveBorder(hasFocus);

            if (hasFocus) {
                ProfileBotStore.get().requestFocus.set(true);
                if (listener != null) {
                    listener.onProfileBotInputViewFocused();
                }
            }
        });
        button.setOnClickListener(view -> {
            submit();
        });
    }

    @Override
    public void restore(Object value, FetchState fetchState) {
        // Assigned to the field first because resolveBorder reads the field, not this parameter.
        // LOADING shows the spinner, hides the button and disables typing; FAILED turns the submit
        // icon orange.
        this.fetchState = fetchState;
        Views.setVisibility(progressView, fetchState == FetchState.LOADING);
        Views.setVisibility(button, fetchState != FetchState.LOADING);
        editText.setEnabled(fetchState != FetchState.LOADING);

        int actionColor = fetchState == FetchState.FAILED ? R.color.ch_orange400 : R.color.ch_cobalt400;
        imageSubmit.setColorFilter(ResUtils.getColor(actionColor));

        resolveBorder(editText.hasFocus());

        // Any value is shown through toString() without parsing, with the cursor at the end; null
        // clears the field.
        if (value != null) {
            editText.setText(value.toString());
            editText.setSelection(editText.getString().length());
        } else {
            editText.setText(null);
        }
    }

    private void resolveBorder(boolean hasFocus) {
        // FAILED overrides focus with orange; otherwise blue when focused, grey when not.
        if (fetchState == FetchState.FAILED) {
            borderLayout.setBorderColor(ResUtils.getColor(R.color.ch_orange400));
        } else {
            borderLayout.setBorderColor(ResUtils.getColor(hasFocus ? R.color.ch_cobalt400 : R.color.ch_grey300));
        }
    }
}
