/*
 * Plays a remote file in a pop-up video view with ExoPlayer, muted and starting from the last
 * saved position. setUrl builds the player and requests the file with an x-session header taken
 * from the stored JWT. It also registers a listener whose play/pause state starts or stops a
 * one-second polling subscription, and each tick reports the position in seconds and updates a
 * percentage progress bar. Subclasses supply the layout through getLayoutId, and clear disposes
 * the polling and releases the player.
 */
package com.dordavel.channel.plugin.android.view.video_player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dordavel.channel.plugin.android.R;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.store.GlobalStore;
import com.annimon.stream.Optional;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class AbsPopUpVideoPlayerView extends AbsVideoPlayerView {

    /**
     * Null until setUrl runs and again after clear, so the other methods check it before use.
     */
    protected SimpleExoPlayer exoPlayer;

    private Context context;
    protected PlayerView playerAttachment;
    private ProgressBar progressBar;
    /**
     * At most one is active, because bindVideoProgress starts a new one only when this is null or
     * already unsubscribed.
     */
    private Subscription videoProgressSubscription;


    public AbsPopUpVideoPlayerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // getLayoutId is called from the constructor path, before subclass constructors run, so it
        // has to return a value that doesn't depend on subclass fields.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this);
        this.playerAttachment = findViewById(R.id.ch_playerAttachment);
    }

    private void bindVideoProgress() {
        if (videoProgressSubscription == null || videoProgressSubscription.isUnsubscribed()) {
            // Hides the progress bar until the first tick shows it again. The dispose inside does
            // nothing here, because the subscription is null or already finished.
            unbindVideoProgress();

            // Ticks are produced on the computation scheduler but observed on the main thread, so
            // player reads and view updates happen there. onBackpressureLatest drops ticks that
            // pile up.
            this.videoProgressSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    Optional.ofNullable(exoPlayer)
                        .map(SimpleExoPlayer::getCurrentPosition)
                        .ifPresent(i -> {
                            // The position is in milliseconds, so 45300 ms reports 45 seconds
                            // after long division, while the raw milliseconds go on to
                            // onDurationChange.
                            changeVideoPosition(i / TimeUnit.SECONDS.toMillis(1));
                            onDurationChange(i);
                        });
                });
        }
    }

    /**
     * Called when playback stops, hiding the bar so no stale progress stays on screen.
     */
    private void unbindVideoProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        dispose(videoProgressSubscription);
    }

    protected void dispose(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public AbsPopUpVideoPlayerView setUrl(String url, File file) {
        // Joins the URL and the file id, e.g. url "a" with file id "7" gives "a:7".
        setId(String.format("%s:%s", url, file.getId()));
        // May be null if the layout lacks this id, and onDurationChange and unbindVideoProgress
        // allow for that.
        this.progressBar = findViewById(R.id.ch_popupPlayerProgress);

        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        this.exoPlayer = ExoPlayerFactory.newSimpleInstance(this.context, new DefaultRenderersFactory(this.context), trackSelector);

        this.exoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                // Runs on every state change, so pausing (playWhenReady false) stops the polling
                // and hides the bar, and resuming restarts it.
                changeVideoState(playWhenReady);

                if (playWhenReady) {
                    bindVideoProgress();
                } else {
                    unbindVideoProgress();
                }

                // At the end, rewinding and clearing playWhenReady fires another state callback
                // with playWhenReady false, which stops the polling.
                if (state == Player.STATE_ENDED) {
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(0);
                        exoPlayer.setPlayWhenReady(false);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        });

        playerAttachment.setPlayer(this.exoPlayer);
        // zoom resize mode
        playerAttachment.setResizeMode(4);

        String userAgent = Util.getUserAgent(this.context, "ChannelTalkSDK");
        HttpDataSource.BaseFactory dataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
        // Every HTTP request for the media carries the current JWT from GlobalStore as the
        // x-session header.
        dataSourceFactory.getDefaultRequestProperties().set("x-session", GlobalStore.get().jwt.get());
        ExtractorMediaSource newMediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(file.getUrl()));

        this.exoPlayer.prepare(newMediaSource);
        this.exoPlayer.setPlayWhenReady(true);
        // Saved seconds become milliseconds, e.g. 12 s seeks to 12000 ms.
        this.exoPlayer.seekTo(getLatestSeconds() * TimeUnit.SECONDS.toMillis(1));

        if(exoPlayer != null) {
            // Playback starts muted, and a subclass can raise the volume later through exoPlayer.
            exoPlayer.setVolume(0f);
        }

        return this;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks are routed to the player view rather than to this container, so init must have
        // set playerAttachment first.
        this.playerAttachment.setOnClickListener(listener);
    }

    /**
     * The argument is the current position in milliseconds, turned into a 0 to 100 percentage of
     * the player's duration.
     */
    private void onDurationChange(long duration) {
        Long playerDuration = Optional.ofNullable(this.exoPlayer)
            .map(BasePlayer::getDuration)
            .orElse(null);

        // Skips the update while the duration is not positive, which also avoids dividing by zero.
        if (progressBar != null && duration >= 0 && playerDuration != null && playerDuration > 0) {
            this.progressBar.setVisibility(View.VISIBLE);

            if (duration <= playerDuration) {
                // E.g. 30000 ms of a 120000 ms video gives 30000*100/120000 = 25. A position past
                // the end takes the else branch and shows 100.
                this.progressBar.setProgress(Math.max(0, ((int) ((duration * 100) / playerDuration))));
            } else {
                this.progressBar.setProgress(100);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();

        dispose(videoProgressSubscription);
        // Nulled so that a later bindVideoProgress starts a fresh subscription.
        videoProgressSubscription = null;

        if (this.exoPlayer != null) {
            this.exoPlayer.release();
            // Nulled so that queued ticks and onVideoPaused find no player and do nothing.
            this.exoPlayer = null;
        }
    }

    @Override
    void onVideoPaused() {
        if (this.exoPlayer != null) {
            // Clearing playWhenReady fires the listener, which stops the polling and hides the
            // progress bar.
            this.exoPlayer.setPlayWhenReady(false);
        }
    }

    protected abstract int getLayoutId();

    public AbsPopUpVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsPopUpVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
