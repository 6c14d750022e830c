/*
 * Base for pop-up thumbnails that show a file attachment or a linked web page and can play video
 * inline. Each setter clears the previous state and nulls the other source, so onPlayClick acts
 * only on the latest one. Videos and YouTube links start at once through onPlayClick, which has
 * the subclass build the player and then appends it. Subclasses also size attachment images.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.WebPage;
import com.dordavel.channel.plugin.android.util.UriUtils;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;

abstract public class AbsPopUpMediaThumbnailView extends MediaThumbnailView {

    /**
     * Kept so it can be handed to the player factory methods.
     */
    private Context context;
    private File attachment = null;
    private WebPage webPage;
    private View.OnClickListener listener;

    private String messageId;

    public AbsPopUpMediaThumbnailView(Context context) {
        super(context);
        init(context);
    }

    public AbsPopUpMediaThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsPopUpMediaThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
        attachment = null;
        webPage = null;
    }

    public void setOnPopupClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setAttachment(String messageId, File attachment) {
        clear();
        webPage = null;
        this.messageId = messageId;
        this.attachment = attachment;
        // With no message id or no attachment URL, the view stays cleared.
        if(messageId == null || attachment.getUrl() == null)
            return;

        if(attachment.isVideo()) {
            onPlayClick();
        } else if(attachment.isImage()) {
            // The subclass turns the stored dimensions into a display size, which also picks the
            // thumbnail URL.
            Point size = getImageSize(attachment.getWidth().intValue(), attachment.getHeight().intValue());
            setImage(attachment.getThumbnailURL(size), size.x, size.y);
        }
    }

    public void setWebPage(String messageId, WebPage webPage) {
        clear();
        this.attachment = null;
        this.messageId = messageId;
        this.webPage = webPage;

        setImage(webPage.getPreviewUrl());
        if("YouTube".equals(webPage.getPublisher())) {
            activatePlayButton();
            onPlayClick();
        }
    }

    @Override
    public void onPlayClick() {
        // The popup listener must be set before setAttachment or setWebPage, or their auto-play
        // creates no player.
        if (messageId == null || listener == null) {
            return;
        }

        if (webPage != null && webPage.getId() != null && webPage.getUrl() != null) {
            super.onPlayClick();
            String youtubeVideoId = UriUtils.getYouTubeVideoId(webPage.getUrl());
            // super.onPlayClick runs for any page with an id and URL. A player is added only for
            // YouTube pages whose URL yields a video id.
            if ("YouTube".equals(webPage.getPublisher()) && youtubeVideoId != null) {
                AbsVideoPlayerView videoPlayerView =
                        createYoutubePlayerView(context, messageId, webPage.getId(), youtubeVideoId, listener);
                appendVideoView(videoPlayerView);
            }
        }

        if(attachment != null) {
            super.onPlayClick();
            AbsVideoPlayerView videoPlayerView = createVideoPlayerView(context, messageId, attachment, listener);
            // The factory may return null, leaving the thumbnail without a player.
            if (videoPlayerView != null) {
                appendVideoView(videoPlayerView);
            }
        }
    }

    abstract protected AbsVideoPlayerView createVideoPlayerView(Context context, String messageId, File attachment, OnClickListener listener);

    abstract protected AbsVideoPlayerView createYoutubePlayerView(Context context, String messageId, String webPageId, String videoId, OnClickListener listener);

    abstract protected Point getImageSize(float width, float height);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the stored sources on detach lets a reattached view start empty.
        clear();
    }
}
