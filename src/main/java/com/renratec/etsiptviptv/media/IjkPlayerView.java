package com.renratec.etsiptviptv.media;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.renratec.etsiptviptv.widget.MediaControllerView;
import com.renratec.protvbox.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The ijk player in a frame. Each address gets a new player, which decodes on MediaCodec when the
 * pref_key_using_media_codec preference is on (decoder 1) and in software otherwise (decoder 2).
 */
public class IjkPlayerView extends FrameLayout {

    private IjkMediaPlayer mediaPlayer;
    private MediaControllerView mediaControllerView;
    /** An ijk aspect code: 0 fit, 1 fill, 2 wrap, 3 match parent, 4 16:9, 5 4:3. */
    private int aspectRatio;
    private boolean looping;
    private boolean startRequested;

    public IjkPlayerView(Context context) {
        super(context);
    }

    /** The controller gets the player once it is prepared; null plays without one. */
    public void setMediaControllerView(MediaControllerView mediaControllerView) {
        this.mediaControllerView = mediaControllerView;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Replaces the current player with one for this address; looping starts it again at its end. */
    public void setVideoPath(String path, boolean looping) {
        // release(false) keeps startRequested, so a start asked for earlier still applies once the
        // new player is prepared.
        release(false);
        this.looping = looping;
        // The preference is read on each call, so a change takes effect from the next address.
        boolean mediaCodec = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getContext().getString(R.string.pref_key_using_media_codec), false);
        mediaPlayer = new IjkMediaPlayer();
        // Options are set before setDataSource and prepareAsync, when the player takes them up.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec ? 1 : 0);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // The controller gets the player only once it is prepared, so it never drives a
                // player that isn't ready.
                if (mediaControllerView != null) {
                    mediaControllerView.setMediaPlayerIJk(mediaPlayer);
                }
                // A start() that came in before preparing finished is carried out here.
                if (startRequested) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // This reads the view's flag at completion time, so a later setVideoPath's looping
                // value applies.
                if (IjkPlayerView.this.looping) {
                    mp.seekTo(0);
                    mp.start();
                }
            }
        });
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        // This stays set across setVideoPath, so each new address starts once it is prepared,
        // until release(true).
        startRequested = true;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /** Stops and frees the player; clearTargetState also forgets a requested start. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (clearTargetState) {
            startRequested = false;
        }
    }
}
