/*
 * Yes/no input with two buttons. A click stores the choice, marks only that button selected and
 * submits at once. restore shows a stored Boolean, clears both buttons for any other value, and
 * disables both while the state is LOADING.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.FetchState;

/**
 * Profile bot input for a yes or no answer; picking one submits it.
 */
public class ProfileBotInputBooleanView extends BaseProfileBotInputView {
    private View buttonYes;
    private View buttonNo;
    private Boolean value;

    public ProfileBotInputBooleanView(Context context) {
        super(context);
    }

    public ProfileBotInputBooleanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Left empty: there is no text entry to move focus to.
     */
    @Override
    public void focus() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch_view_profile_bot_input_boolean;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void initView(View rootView) {
        buttonYes = rootView.findViewById(R.id.ch_buttonProfileBotInputBooleanYes);
        buttonNo = rootView.findViewById(R.id.ch_buttonProfileBotInputBooleanNo);
        buttonYes.setOnClickListener(v -> choose(true));
        buttonNo.setOnClickListener(v -> choose(false));
    }

    /**
     * The selected flags are set here directly, so the choice shows even before any restore
     * arrives.
     */
    private void choose(boolean chosen) {
        value = chosen;
        buttonYes.setSelected(chosen);
        buttonNo.setSelected(!chosen);
        submit();
    }

    @Override
    public void restore(Object value, FetchState fetchState) {
        // Anything other than a Boolean, null included, clears the choice; for example, the string
        // "true" leaves both buttons unselected.
        this.value = value instanceof Boolean ? (Boolean) value : null;
        buttonYes.setSelected(Boolean.TRUE.equals(this.value));
        buttonNo.setSelected(Boolean.FALSE.equals(this.value));
        // Enabled in every state except LOADING, so after FAILED the user can pick again.
        buttonYes.setEnabled(fetchState != FetchState.LOADING);
        buttonNo.setEnabled(fetchState != FetchState.LOADING);
    }
}
