package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A video player of a popup. Each video is known by a text id, under which its last position is
 * kept, so a player made again for the same video goes on from there.
 */
public abstract class AbsVideoPlayerView extends FrameLayout {
    private static final Map<String, Long> latestSeconds = new HashMap<>();
    private String videoId;

    public AbsVideoPlayerView(Context context) {
        super(context);
    }

    public AbsVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setId(String videoId) {
        this.videoId = videoId;
    }

    protected long getLatestSeconds() {
        Long seconds = latestSeconds.get(videoId);
        return seconds != null ? seconds : 0L;
    }

    protected void changeVideoPosition(long seconds) {
        if (videoId != null) {
            latestSeconds.put(videoId, seconds);
        }
    }

    /**
     * The screen stays on while a video plays.
     */
    protected void changeVideoState(boolean playing) {
        setKeepScreenOn(playing);
    }

    /**
     * A video with its sound on takes the audio focus from other sound, and gives it back when
     * muted.
     */
    @SuppressWarnings("deprecation")
    protected void changeVideoVolumeState(boolean volumeOn) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (volumeOn) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    abstract void onVideoPaused();

    /**
     * Pauses; subclasses then let go of their player.
     */
    public void clear() {
        onVideoPaused();
        changeVideoState(false);
    }
}
