/*
 * Text row for an answered profile field, formatted as name, colon, value; String.format prints a
 * null name or value as "null".
 */
package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.dordavel.channel.plugin.android.model.rest.ProfileBot;

/**
 * An answered profile field: "Name: value".
 */
public class ProfileBotCompleteView extends AppCompatTextView {

    public ProfileBotCompleteView(Context context) {
        super(context);
    }

    public void bind(ProfileBot profileBot) {
        setText(String.format("%s: %s", profileBot.getName(), profileBot.getValue()));
    }
}
