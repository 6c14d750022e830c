package com.dordavel.channel.plugin.android.bind;

/**
 * Names a binding that a presenter keeps one at a time, so it can be checked or cancelled.
 */
public enum BindAction {
    FETCH_LOUNGE, GET_LOUNGE_MEDIA_INSTAGRAM
}
