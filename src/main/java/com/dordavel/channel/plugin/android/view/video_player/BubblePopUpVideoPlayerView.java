/*
 * Bubble-sized pop-up video view that only supplies its layout to AbsPopUpVideoPlayerView and
 * narrows setUrl's return type, so calls can chain on this class.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.File;

public class BubblePopUpVideoPlayerView extends AbsPopUpVideoPlayerView {

    @Override
    protected int getLayoutId() {
        return R.layout.ch_view_popup_bubble_video_player;
    }

    public BubblePopUpVideoPlayerView(Context context) {
        super(context);
    }

    public BubblePopUpVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblePopUpVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BubblePopUpVideoPlayerView setUrl(String id, File file) {
        // The base method builds the player muted, and this override adds only the narrower return
        // type.
        super.setUrl(id, file);
        return this;
    }
}
