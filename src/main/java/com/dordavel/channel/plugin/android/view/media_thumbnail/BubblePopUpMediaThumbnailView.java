/*
 * Bubble variant: it builds bubble pop-up players for files and YouTube pages, and sizes image
 * thumbnails to a fixed height from a dimension resource.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;
import com.dordavel.channel.plugin.android.view.video_player.BubblePopUpVideoPlayerView;
import com.dordavel.channel.plugin.android.view.video_player.BubblePopUpYouTubeVideoPlayerView;

public class BubblePopUpMediaThumbnailView extends AbsPopUpMediaThumbnailView {

    public BubblePopUpMediaThumbnailView(Context context) {
        super(context);
    }

    public BubblePopUpMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblePopUpMediaThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected AbsVideoPlayerView createVideoPlayerView(Context context, String messageId, File attachment, OnClickListener listener) {
        // A null attachment yields null, which the base class checks before appending anything.
        AbsVideoPlayerView view = null;
        if (attachment != null) {
            view = new BubblePopUpVideoPlayerView(context).setUrl(messageId, attachment);
            view.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    protected AbsVideoPlayerView createYoutubePlayerView(Context context, String messageId, String webPageId, String videoId, OnClickListener listener) {
        BubblePopUpYouTubeVideoPlayerView view = new BubblePopUpYouTubeVideoPlayerView(context);
        // The click listener goes both into the YouTube player setup and onto the view itself.
        view.setVideoId(messageId, webPageId, videoId, listener);
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    protected Point getImageSize(float width, float height) {
        // The dimension becomes the height and the width follows the aspect ratio. With a 200 px
        // dimension and an 800 by 400 image, 800/400 = 2, giving a point of 400 by 200.
        int minSizeImageAttachment =
                ResUtils.getDimen(getContext(), R.dimen.ch_popup_bubble_attachment_min_width);
        return new Point((int) (minSizeImageAttachment * (width / height)), minSizeImageAttachment);
    }
}
