/*
 * Wraps a YouTubePlayerView inflated from a layout and puts off its initialization until the first
 * getYouTubePlayerWhenReady call. The controls setting is kept in showUi and read only at that
 * moment, so showUi on the controller must be called before the first request to take effect.
 * Listener adding and release go straight to the wrapped view.
 */
package com.dordavel.channel.plugin.android.view.youtube.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dordavel.channel.plugin.android.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/**
 * The YouTube player of the plugin's popups. The player starts when it is first asked for, with or
 * without YouTube's own controls as set before.
 */
public class CHYouTubePlayerView extends FrameLayout {

    public interface PlayerUiController {
        void showUi(boolean show);
    }

    private final YouTubePlayerView playerView;
    /**
     * True by default, so YouTube's controls show unless turned off before the player starts.
     */
    private boolean showUi = true;
    private boolean initialized;

    public CHYouTubePlayerView(Context context) {
        this(context, null);
    }

    public CHYouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot false and added afterwards, so the cast applies to the
        // layout's root view and not to this frame.
        playerView = (YouTubePlayerView) LayoutInflater.from(context).inflate(R.layout.ch_view_youtube_player, this, false);
        addView(playerView);
    }

    public PlayerUiController getPlayerUiController() {
        // Each call returns a new lambda that writes the same field, and a change made after
        // initialization does not reach the running player.
        return show -> showUi = show;
    }

    public void getYouTubePlayerWhenReady(YouTubePlayerCallback callback) {
        if (!initialized) {
            initialized = true;
            // The flag is set before initialize, so every later call only queues its callback on
            // the same player.
            playerView.initialize(new AbstractYouTubePlayerListener() {},
                    new IFramePlayerOptions.Builder().controls(showUi ? 1 : 0).build());
        }
        playerView.getYouTubePlayerWhenReady(callback);
    }

    public boolean addYouTubePlayerListener(YouTubePlayerListener listener) {
        return playerView.addYouTubePlayerListener(listener);
    }

    public void release() {
        playerView.release();
    }
}
