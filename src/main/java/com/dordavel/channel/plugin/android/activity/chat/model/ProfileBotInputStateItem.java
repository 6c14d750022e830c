package com.dordavel.channel.plugin.android.activity.chat.model;

import com.dordavel.channel.plugin.android.enumerate.FetchState;

/**
 * What the user has typed for a profile field and how its submission stands, kept while the row
 * scrolls away.
 */
public class ProfileBotInputStateItem {
    private final String key;
    private final Object value;
    private final boolean focus;
    private final FetchState state;
    private final String error;

    public ProfileBotInputStateItem(String key, Object value, boolean focus, FetchState state, String error) {
        this.key = key;
        this.value = value;
        this.focus = focus;
        this.state = state;
        this.error = error;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public boolean isFocus() {
        return focus;
    }

    public FetchState getState() {
        return state;
    }

    public String getError() {
        return error;
    }
}
