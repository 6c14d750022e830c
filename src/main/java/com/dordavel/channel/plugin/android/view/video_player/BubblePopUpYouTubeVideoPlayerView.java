/*
 * A YouTube popup player that differs from its base class only in the layout resource it names,
 * with both constructors passing straight through.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;

import com.dordavel.channel.plugin.android.R;

/**
 * YouTube popup in the bubble layout; it stays muted.
 */
public class BubblePopUpYouTubeVideoPlayerView extends AbsPopUpYouTubeVideoPlayerView {

    public BubblePopUpYouTubeVideoPlayerView(Context context) {
        super(context);
    }

    public BubblePopUpYouTubeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // The layout the base class asks for, so a different bubble look means changing this
        // resource.
        return R.layout.ch_view_popup_bubble_youtube_video_player;
    }
}
