/*
 * Stacks three children in order: a cropped image, a frame for video players, and a centered play
 * button on top. Subclasses set the picture with setImage, show the button with
 * activatePlayButton, and add players with appendVideoView. A tap on the button hides both the
 * image and the button, so the video frame behind them shows. clear releases every player and the
 * image load, making the view ready for reuse.
 */
package com.dordavel.channel.plugin.android.view.media_thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.manager.GlideManager;
import com.dordavel.channel.plugin.android.view.video_player.AbsVideoPlayerView;

/**
 * A picture of a message's media, with a play button for a video; playing puts the video's player
 * in the picture's place.
 */
public class MediaThumbnailView extends FrameLayout {
    private final ImageView image;
    private final ImageView playButton;
    private final FrameLayout videoLayout;

    public MediaThumbnailView(Context context) {
        this(context, null);
    }

    public MediaThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoLayout = new FrameLayout(context);
        addView(videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.ch_plugin_play);
        // The play button stays hidden until a subclass calls activatePlayButton.
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(v -> onPlayClick());
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    protected void setImage(String url) {
        // Visibility is restored here because onPlayClick hides the image and clear does not show
        // it again.
        image.setVisibility(VISIBLE);
        GlideManager.with(getContext()).load(url).into(image);
    }

    protected void setImage(String url, int width, int height) {
        // The image was added with FrameLayout parameters, so the cast holds. The new size applies
        // before the load starts.
        LayoutParams params = (LayoutParams) image.getLayoutParams();
        params.width = width;
        params.height = height;
        image.setLayoutParams(params);
        setImage(url);
    }

    protected void activatePlayButton() {
        playButton.setVisibility(VISIBLE);
    }

    public void onPlayClick() {
        image.setVisibility(GONE);
        playButton.setVisibility(GONE);
    }

    protected void appendVideoView(AbsVideoPlayerView videoView) {
        videoLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Lets go of any player and the picture.
     */
    public void clear() {
        // Each player is told to clear before removal, because removing the views alone does not
        // call it.
        for (int i = 0; i < videoLayout.getChildCount(); i++) {
            View child = videoLayout.getChildAt(i);
            if (child instanceof AbsVideoPlayerView) {
                ((AbsVideoPlayerView) child).clear();
            }
        }
        videoLayout.removeAllViews();
        playButton.setVisibility(GONE);
        GlideManager.with(getContext()).clear(image);
    }
}
