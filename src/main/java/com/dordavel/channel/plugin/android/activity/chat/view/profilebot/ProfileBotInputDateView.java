/*
 * Date input shown as text. A click opens a DatetimeDialog that starts at the current value, and
 * the picked timestamp is shown and submitted at once. restore accepts any Number as the timestamp
 * and disables the text while the state is LOADING.
 */
package com.dordavel.channel.plugin.android.activity.chat.view.profilebot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.enumerate.FetchState;
import com.dordavel.channel.plugin.android.util.TimeUtils;
import com.dordavel.channel.plugin.android.view.dialog.DatetimeDialog;

/**
 * Profile bot input for a date and time, picked in a dialog; the pick submits it.
 */
public class ProfileBotInputDateView extends BaseProfileBotInputView {
    private TextView textDate;
    private Long value;

    public ProfileBotInputDateView(Context context) {
        super(context);
    }

    public ProfileBotInputDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void focus() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ch_view_profile_bot_input_date;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void initView(View rootView) {
        textDate = rootView.findViewById(R.id.ch_textProfileBotInputDate);
        // A new dialog is built on each click, and the current value, possibly null, is its
        // starting point.
        textDate.setOnClickListener(v -> new DatetimeDialog(getContext()).show(value, timestamp -> {
            setDate(timestamp);
            submit();
        }));
    }

    private void setDate(Long timestamp) {
        value = timestamp;
        // A null timestamp shows empty text, and submit then turns that null into FAILED.
        textDate.setText(timestamp != null ? TimeUtils.get(timestamp) : "");
    }

    @Override
    public void restore(Object value, FetchState fetchState) {
        // Any Number is taken: a Double of 1.7E12 becomes the long 1700000000000, while
        // non-numbers, null included, clear the date.
        setDate(value instanceof Number ? ((Number) value).longValue() : null);
        textDate.setEnabled(fetchState != FetchState.LOADING);
    }
}
