/*
 * Full-screen variant of the ExoPlayer pop-up that adds a pair of volume buttons, one visible at a
 * time, switching between mute and full volume. init wires the buttons after the base constructor
 * has inflated the layout, and setUrl starts in the muted state. Each button click also notifies
 * an optional OnFullScreenPopUpClickListener.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.extension.Views;
import com.dordavel.channel.plugin.android.model.rest.File;
import rx.Subscription;

public class FullScreenPopUpVideoPlayerView extends AbsPopUpVideoPlayerView {

    private View buttonVideoVolumeOn;
    private View buttonVideoVolumeOff;

    private Subscription hideControllerSubscription;
    private OnFullScreenPopUpClickListener listener;


    public FullScreenPopUpVideoPlayerView(Context context) {
        super(context);
        init();
    }

    @Override
    public void clear() {
        // The base clear releases the player first, and then this subscription is disposed.
        super.clear();

        dispose(hideControllerSubscription);
        hideControllerSubscription = null;
    }

    /**
     * Sets the volume to 1 or 0, shows only the matching button and reports the state. Before
     * setUrl the player is null, so only the buttons change.
     */
    private void applyVolumeButton(boolean volumeOn) {
        if (this.exoPlayer != null) {
            this.exoPlayer.setVolume(volumeOn ? 1f : 0f);
        }

        Views.setVisibility(buttonVideoVolumeOn, volumeOn);
        Views.setVisibility(buttonVideoVolumeOff, !volumeOn);

        changeVideoVolumeState(volumeOn);
    }

    private void init() {

        // Both buttons must exist in the layout, since their listeners are set without a null
        // check.
        this.buttonVideoVolumeOn = findViewById(R.id.ch_buttonVideoVolumeOn);
        this.buttonVideoVolumeOff = findViewById(R.id.ch_buttonVideoVolumeOff);

        // Tapping the visible "on" button mutes, and tapping the "off" button unmutes.
        this.buttonVideoVolumeOn.setOnClickListener( v -> {
            applyVolumeButton(false);

            if (this.listener != null) {
                listener.onFullScreenPopUpClick();
            }
        });
        this.buttonVideoVolumeOff.setOnClickListener( v -> {
            applyVolumeButton(true);

            if (this.listener != null) {
                listener.onFullScreenPopUpClick();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ch_view_popup_fullscreen_video_player;
    }

    public FullScreenPopUpVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullScreenPopUpVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FullScreenPopUpVideoPlayerView setListener(OnClickListener listener,OnFullScreenPopUpClickListener fullScreenListener) {
        // The base override routes this click listener to the player view.
        super.setOnClickListener(listener);
        this.listener = fullScreenListener;
        return this;
    }

    @Override
    public FullScreenPopUpVideoPlayerView setUrl(String url, File file) {
        super.setUrl(url, file);
        // Re-applies the muted state so the buttons match the zero volume the base setUrl set.
        applyVolumeButton(false);

        return this;
    }
}
