/*
 * Full-screen variant: it builds full-screen pop-up players, gives file players an extra
 * full-screen listener, and sizes thumbnails to a fixed width.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.util.ResUtils;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;
import com.dordavel.channel.plugin.android.view.video_player.FullScreenPopUpVideoPlayerView;
import com.dordavel.channel.plugin.android.view.video_player.FullScreenPopUpYouTubeVideoPlayerView;
import com.dordavel.channel.plugin.android.view.video_player.OnFullScreenPopUpClickListener;
import com.annimon.stream.Optional;

public class FullScreenPopUpMediaThumbnailView extends AbsPopUpMediaThumbnailView {

    /**
     * Read when a file video player is created, so set it before the attachment. If it is never
     * set, null is passed.
     */
    private OnFullScreenPopUpClickListener onFullScreenPopUpClickListener;

    public FullScreenPopUpMediaThumbnailView(Context context) {
        super(context);
    }

    public FullScreenPopUpMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPopUpMediaThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFullScreenPopUpClickListener(OnFullScreenPopUpClickListener onFullScreenPopUpClickListener) {
        this.onFullScreenPopUpClickListener = onFullScreenPopUpClickListener;
    }


    @Override
    protected AbsVideoPlayerView createVideoPlayerView(Context context, String messageId, File attachment, OnClickListener listener) {

        // A null attachment maps to null, which the base class checks. Otherwise the player gets
        // both the popup and full-screen listeners.
        return Optional.ofNullable(attachment)
                .map(notNullAttachment -> new FullScreenPopUpVideoPlayerView(context).setUrl(messageId, attachment)
                        .setListener(listener, onFullScreenPopUpClickListener))
                .orElse(null);
    }

    @Override
    protected AbsVideoPlayerView createYoutubePlayerView(Context context, String messageId, String webPageId, String videoId, OnClickListener listener) {
        FullScreenPopUpYouTubeVideoPlayerView popUpPlayer = new FullScreenPopUpYouTubeVideoPlayerView(context);
        // The listener reaches this player only through setVideoId. No click listener is set on
        // the view itself.
        popUpPlayer.setVideoId(messageId, webPageId, videoId, listener);
        return popUpPlayer;
    }

    @Override
    protected Point getImageSize(float width, float height) {
        // The dimension becomes the width and the height follows the aspect ratio. With a 300 px
        // dimension and an 800 by 400 image, 400/800 = 0.5, giving a point of 300 by 150.
        int maxSizeImageAttachment =
                ResUtils.getDimen(getContext(), R.dimen.ch_popup_full_screen_attachment_max_height);

        return new Point(maxSizeImageAttachment,
                (int) (maxSizeImageAttachment * (height / width)));
    }

}
