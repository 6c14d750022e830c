/*
 * Shows a YouTube video in a pop-up through CHYouTubePlayerView, with the player's own controls
 * hidden and a click cover view on top. setVideoId names the view and waits for the embedded
 * player to be ready, then mutes it and loads the video from the last saved second. A listener
 * feeds the current second to a progress bar whose maximum is the video's duration, and it reports
 * the play state to the base class. clear releases the player view.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dordavel.channel.plugin.android.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.dordavel.channel.plugin.android.view.youtube.player.views.CHYouTubePlayerView;

public abstract class AbsPopUpYouTubeVideoPlayerView extends AbsVideoPlayerView {

    private CHYouTubePlayerView playerYouTube;
    private ProgressBar progressBar;

    /**
     * Null until the player-ready callback in setVideoId runs, so onVideoPaused does nothing
     * before then.
     */
    protected YouTubePlayer youTubePlayer;
    private View viewClickCover;

    public AbsPopUpYouTubeVideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout comes from the subclass and holds the player, progress bar and click cover
        // ids looked up below.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        playerYouTube = findViewById(R.id.ch_playerYouTube);
        progressBar = findViewById(R.id.ch_progressYoutube);
        viewClickCover = findViewById(R.id.ch_viewClickCover);
    }

    @Override
    public void clear() {
        super.clear();

        if (playerYouTube != null) {
            playerYouTube.release();
        }
    }

    @Override
    void onVideoPaused() {
        if (this.youTubePlayer != null) {
            this.youTubePlayer.pause();
        }
    }

    protected abstract int getLayoutId();

    public AbsPopUpYouTubeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsPopUpYouTubeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setVideoId(String cardId, String callId, String videoId, View.OnClickListener listener) {
        // Joins three parts, e.g. card "c", call "k" and video "v" give "c:k:v".
        super.setId(String.format("%s:%s:%s", cardId, callId, videoId));

        // A null listener leaves the click cover's existing listener in place.
        if (listener != null) {
            this.viewClickCover.setOnClickListener(listener);
        }

        if (playerYouTube != null) {
            playerYouTube.getPlayerUiController().showUi(false);
            playerYouTube.getYouTubePlayerWhenReady(youTubePlayer -> {
                this.youTubePlayer = youTubePlayer;
                youTubePlayer.mute();
                // The player is muted before loading, so playback begins silent at the saved
                // position.
                youTubePlayer.loadVideo(videoId, getLatestSeconds());
            });

            playerYouTube.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                    try {
                        // Progress is in whole seconds, so 12.8 s becomes 12, matching the maximum
                        // set from the duration in onVideoDuration.
                        progressBar.setProgress((int) second);

                        changeVideoPosition((long) second);

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                    // Buffering counts as playing, so a brief stall is not reported as a pause.
                    changeVideoState(state == PlayerConstants.PlayerState.PLAYING || state == PlayerConstants.PlayerState.BUFFERING);
                }

                @Override
                public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
                    progressBar.setMax((int) duration);
                }
            });
        }
    }
}
