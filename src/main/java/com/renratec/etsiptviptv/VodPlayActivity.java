/*
 * Base class for screens that play a URL inside a play_view container. Subclasses call setupPlayer
 * after setContentView, then call play for each chosen item. play always calls stop first, so at
 * most one player exists at a time: ExoPlayer when the int "decode_type" setting is 0, and an
 * IjkPlayerView otherwise. The player's view is added at index 0, behind the other children of the
 * container, and the container is shown. stop releases the player, removes its view and hides the
 * container.
 */
package com.renratec.etsiptviptv;

import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.renratec.etsiptviptv.media.IjkPlayerView;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.MediaControllerView;
import com.renratec.protvbox.R;

/**
 * A screen that plays its film, episode or channel full screen over its content, under the media
 * controller, on the decoder chosen in the settings; Back or leaving the screen stops it.
 */
public abstract class VodPlayActivity extends BaseActivity {

    /**
     * Its visibility doubles as the "playing" flag: play sets VISIBLE, stop sets GONE, and
     * onBackPressed reads it.
     */
    private FrameLayout playView;
    private MediaControllerView mediaController;
    /**
     * player and playerView are set together on the ExoPlayer path and cleared together in stop.
     */
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Set only on the ijk path, and null otherwise.
     */
    private IjkPlayerView ijkPlayerView;

    /** Call after setContentView: the layout holds play_view with media_controller in it. */
    protected void setupPlayer() {
        // play, stop, onBackPressed and onPause all use playView. setupPlayer must therefore run
        // in onCreate before any of them.
        playView = findViewById(R.id.play_view);
        mediaController = findViewById(R.id.media_controller);
        mediaController.setOnButtonClick(new MediaControllerView.ControlListener() {
            @Override
            public void onBackClick() {
                // The controller's back button rewinds playback; it does not close the player.
                mediaController.rewind();
            }

            @Override
            public void onForwardClick() {
                mediaController.forward();
            }

            @Override
            public void onSetClick() {
                // The settings button switches the picture between fitting and filling the screen.
                if (playerView != null) {
                    // Only the ExoPlayer path sets playerView, so under ijk this button does
                    // nothing. Any mode other than FIT, not only FILL, switches back to FIT.
                    playerView.setResizeMode(playerView.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_FIT
                            ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
                }
            }

            @Override
            public void onPlayClick() {
                mediaController.togglePlay();
            }
        });
    }

    protected void play(String url) {
        // Releasing the previous player first keeps repeated calls from stacking two players or
        // views in playView.
        stop();
        // The setting is read on each call; a missing value counts as 0, which selects ExoPlayer.
        if (Prefs.getInt("decode_type", 0) == 0) {
            // Extension renderers are off, so only the built-in decoders are used. Tracks are
            // chosen adaptively from the measured bandwidth.
            player = ExoPlayerFactory.newSimpleInstance(
                    new DefaultRenderersFactory(this, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF),
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
            playerView = new PlayerView(this);
            // The built-in controls are hidden because the app's MediaControllerView drives
            // playback instead.
            playerView.setUseController(false);
            playerView.setPlayer(player);
            playView.addView(playerView, 0);
            DataSource.Factory dataSourceFactory = ((MyApplication) getApplication()).buildDataSourceFactory(null);
            Uri uri = Uri.parse(url);
            // The content type is inferred from the URI alone. For example, a URL ending in
            // ".m3u8" gets an HLS source, while ".mp4" or anything unrecognised gets an extractor
            // source.
            MediaSource source = Util.inferContentType(uri, null) == C.TYPE_HLS
                    ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                    : new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            player.prepare(source);
            // Playback starts on its own as soon as enough media is buffered.
            player.setPlayWhenReady(true);
            mediaController.setMediaPlayer(player);
        } else {
            // Decoders 1 and 2 are ijk's; the player view reads the hardware choice itself.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean(getString(R.string.pref_key_using_media_codec), Prefs.getInt("decode_type", 0) == 1).apply();
            // apply() updates the in-memory preferences before returning, so the flag is already
            // set when this view is created. A value of 1 stores true and 2 stores false.
            ijkPlayerView = new IjkPlayerView(this);
            ijkPlayerView.setMediaControllerView(mediaController);
            playView.addView(ijkPlayerView, 0);
            ijkPlayerView.setVideoPath(url, false);
            ijkPlayerView.start();
        }
        // Reached on both paths, marking playback as active for onBackPressed.
        playView.setVisibility(View.VISIBLE);
        // Focus moves to the controller so that keys reach its buttons.
        mediaController.requestFocus();
    }

    protected void stop() {
        if (player != null) {
            player.release();
            player = null;
            playView.removeView(playerView);
            playerView = null;
        }
        if (ijkPlayerView != null) {
            ijkPlayerView.release(true);
            playView.removeView(ijkPlayerView);
            ijkPlayerView = null;
        }
        // Calling stop with nothing playing only hides the container.
        playView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While something plays, Back stops it and stays on the screen. Only a second Back leaves.
        if (playView.getVisibility() == View.VISIBLE) {
            stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for any reason, releases the player.
        stop();
    }
}
