package com.dordavel.channel.plugin.android.activity.chat.view.viewholder;

/**
 * A part of a message row that is filled for one message and emptied when the row is reused.
 */
public interface MessageContentView {
    void resetView();

    void clear();
}
