/* Stand-in for ExoPlayer (SimpleExoPlayer): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes nothing: it keeps the source it is given in {@link #mediaSource}, reports buffering and
 * then, on the next main-loop turn, ready; its position runs with the clock while it plays.
 * {@link #setDuration}, {@link #end} and {@link #fail} let a test play a film or an error.
 */
public class SimpleExoPlayer implements Player {
    public MediaSource mediaSource;

    private final RenderersFactory renderersFactory;
    private final TrackSelector trackSelector;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long duration = C.TIME_UNSET;
    private long position;
    private long positionTime;

    SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        this.renderersFactory = renderersFactory;
        this.trackSelector = trackSelector;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * The listener is dropped here, while ExoPlayer's player sends it analytics events.
     */
    public void addAnalyticsListener(AnalyticsListener listener) {
    }

    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_BUFFERING) return;
                trackSelector.onRendererTypes(renderersFactory.getRendererTypes());
                for (Player.EventListener listener : new ArrayList<>(listeners)) {
                    listener.onTimelineChanged(new Timeline(), null, 0);
                    listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                }
                positionTime = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }
        });
    }

    public void release() {
        state = STATE_IDLE;
        listeners.clear();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        // Listeners hear every call here, even when the value does not change; ExoPlayer notifies
        // only on a change.
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public boolean isCurrentWindowSeekable() {
        return duration != C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        long now = position;
        if (state == STATE_READY && playWhenReady) {
            now += SystemClock.elapsedRealtime() - positionTime;
        }
        return duration == C.TIME_UNSET ? now : Math.min(now, duration);
    }

    public long getDuration() {
        return duration;
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
        positionTime = SystemClock.elapsedRealtime();
        // Only onSeekProcessed is called, and at once; ExoPlayer also reports a seek discontinuity
        // and processes the seek later.
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onSeekProcessed();
        }
    }

    /** Nothing is decoded, so no audio track has a format. */
    public Format getAudioFormat() {
        return null;
    }

    /** Test hook: the length of the media, as a film would report it once ready. */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /** Test hook: the stream comes to its end. */
    public void end() {
        setState(STATE_ENDED);
    }

    /** Test hook: the stream fails. */
    public void fail(ExoPlaybackException error) {
        state = STATE_IDLE;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
