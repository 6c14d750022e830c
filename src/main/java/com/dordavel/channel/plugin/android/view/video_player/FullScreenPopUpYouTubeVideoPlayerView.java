/*
 * Full-screen YouTube pop-up that adds a pair of volume buttons, which call mute or unMute on the
 * embedded player and show only the button for the current state. init wires the buttons and
 * starts in the muted state.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;

public class FullScreenPopUpYouTubeVideoPlayerView extends AbsPopUpYouTubeVideoPlayerView {

    private View buttonVideoVolumeOn;
    private View buttonVideoVolumeOff;

    public FullScreenPopUpYouTubeVideoPlayerView(Context context) {
        super(context);
        init();
    }


    private void applyVolumeButton(boolean volumeOn) {
        // Null until the base player-ready callback runs, so earlier calls only switch the buttons
        // and report the state.
        if (this.youTubePlayer != null) {
            if (volumeOn) {
                this.youTubePlayer.unMute();
            } else {
                this.youTubePlayer.mute();
            }
        }

        Views.setVisibility(buttonVideoVolumeOn, volumeOn);
        Views.setVisibility(buttonVideoVolumeOff, !volumeOn);

        changeVideoVolumeState(volumeOn);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ch_view_popup_fullscreen_youtube_video_player;
    }

    private void init() {

        this.buttonVideoVolumeOn = findViewById(R.id.ch_buttonVideoVolumeOn);
        this.buttonVideoVolumeOff = findViewById(R.id.ch_buttonVideoVolumeOff);

        this.buttonVideoVolumeOn.setOnClickListener( v -> {
            // The visible "on" button mutes when tapped, and the "off" button unmutes.
            applyVolumeButton(false);
        });
        this.buttonVideoVolumeOff.setOnClickListener( v -> {
            applyVolumeButton(true);
        });

        // Matches the mute the base class applies once the player is ready.
        applyVolumeButton(false);
    }

    public FullScreenPopUpYouTubeVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullScreenPopUpYouTubeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
