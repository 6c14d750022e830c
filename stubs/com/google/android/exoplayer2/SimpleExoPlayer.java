/*
 * Stand-in for ExoPlayer 2 (not served by any registry here): only the members the chat plugin's
 * video views call. It keeps the player's state and position and tells its listeners; it decodes
 * and draws no video.
 */
package com.google.android.exoplayer2;

import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer extends BasePlayer {
    /** the duration while it is not known, as in ExoPlayer */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private ExtractorMediaSource mediaSource;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince;
    private float volume = 1f;

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        positionMs = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        setState(state);
    }

    /**
     * Time goes by while it plays a prepared source.
     */
    public long getCurrentPosition() {
        if (playWhenReady && state == STATE_READY) {
            return positionMs + SystemClock.elapsedRealtime() - playingSince;
        }
        return positionMs;
    }

    @Override
    public long getDuration() {
        return TIME_UNSET;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        playingSince = SystemClock.elapsedRealtime();
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void release() {
        listeners.clear();
        mediaSource = null;
        playWhenReady = false;
        state = STATE_IDLE;
    }

    private void setState(int state) {
        this.state = state;
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
