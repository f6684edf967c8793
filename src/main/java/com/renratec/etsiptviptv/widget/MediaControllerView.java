/*
 * Playback controls for whichever of an ExoPlayer or an ijk player is attached: a seek bar,
 * elapsed and total time, a play icon and a row of four focusable buttons. Attaching one player
 * clears the other, and each method that handles both checks the Exo player first. Attaching
 * starts a refresh loop on delayHandler that reposts itself every 500 ms to copy duration,
 * position and play state into the views. The loop stops when the user touches the seek bar or the
 * view is detached. D-pad presses on the seek bar seek in steps that grow while presses come
 * quickly. The bar moves at once, and seekHandler applies the seek to the player 550 ms later. The
 * four row buttons only notify a ControlListener.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.protvbox.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class MediaControllerView extends FrameLayout {
    /**
     * Runs both the periodic progress refresh and the refresh after a seek, so calling cancel() on
     * it stops the loop.
     */
    DelayedTask delayHandler = new DelayedTask();
    /**
     * Holds the deferred player seek, so the bar moves at once while the player waits 550 ms.
     */
    DelayedTask seekHandler = new DelayedTask();
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.sb)
    SeekBar sb;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.play_layout_button)
    LinearLayout playButton;
    @BindView(R.id.back_layout_button)
    LinearLayout backButton;
    @BindView(R.id.forward_layout_button)
    LinearLayout forwardButton;
    @BindView(R.id.set_layout_button)
    LinearLayout setButton;
    /**
     * Package-visible player references; after setMediaPlayer or setMediaPlayerIJk only one is
     * non-null.
     */
    AbstractMediaPlayer ijkPlayer;
    SimpleExoPlayer exoPlayer;
    private ControlListener buttonListener;

    /**
     * The bar is clamped to 0..duration, but the time text shows the unclamped position. The
     * player seek, run 550 ms later, reads the bar, so it gets the clamped value: with duration
     * 300000 and position 310000 the bar and the player both go to 300000. The refresh is queued
     * at 600 ms, after that seek. setProgress here is programmatic, so the seek bar listener sees
     * fromUser false and does not seek a second time.
     */
    private void seekToPosition(final int position) {
        if (exoPlayer != null) {
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshExoProgress();
                }
            }, 600);
            if (position < 0) {
                sb.setProgress(0);
            } else if (position <= exoPlayer.getDuration()) {
                sb.setProgress(position);
            } else {
                sb.setProgress((int) exoPlayer.getDuration());
            }
            tvCurrent.setText(formatTime((long) position));

            seekHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exoPlayer.seekTo(sb.getProgress());
                }
            }, 550);
        } else {
            if (ijkPlayer == null)
                return;
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshIjkProgress();
                }
            }, 600);
            if (position < 0) {
                sb.setProgress(0);
            } else if (position <= ijkPlayer.getDuration()) {
                sb.setProgress(position);
            } else {
                sb.setProgress((int) ijkPlayer.getDuration());
            }
            tvCurrent.setText(formatTime((long) position));

            seekHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ijkPlayer.seekTo(sb.getProgress());
                }
            }, 550);
        }

    }

    /**
     * Adds a leading zero only below 10, so 7 gives "07" and 125 stays "125".
     */
    private String padTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Inflates before binding, then wires the play icon, seek bar and focus highlight, and focuses
     * the play button last. focusListener is a field initializer, which runs before the
     * constructor calls init, so it is already set here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_controller_layout, this);
        ButterKnife.bind(this);
        ivPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user changes such as drags seek the player here. setProgress calls from the
                // refresh methods and seekToPosition arrive with fromUser false.
                if (fromUser) {
                    if (exoPlayer != null) {
                        exoPlayer.seekTo(progress);
                        refreshExoProgress();
                    } else if (ijkPlayer != null) {
                        ijkPlayer.seekTo(progress);
                        refreshIjkProgress();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the refresh loop so it cannot pull the thumb back during a drag. The
                // refresh call in onProgressChanged starts it again after each user move.
                delayHandler.cancel();

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        playButton.setOnFocusChangeListener(focusListener);
        backButton.setOnFocusChangeListener(focusListener);
        forwardButton.setOnFocusChangeListener(focusListener);
        setButton.setOnFocusChangeListener(focusListener);

        focusButton(0);

    }

    /**
     * Gives the focused button a circular selection background and removes the background when it
     * loses focus, so D-pad focus is visible.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.circle_button_select);
            } else {
                ViewCompat.setBackground(v, null);
            }
        }
    };
    /**
     * Both directions and both players share these. repeatCount counts rapid presses in a row, and
     * seekTarget is the last requested position that further rapid presses build on instead of the
     * player's actual position.
     */
    private int repeatCount = 0;
    private int seekTarget = 0;

    // Repeated key presses within the throttle window grow the seek step.
    private void seekForward() {
        // Nothing happens without a player or without a positive duration.
        int targetPosition;
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() <= 0)
                return;
            // When isRapidClick(550) reports a rapid press, the step grows from the previous
            // target. Otherwise the count resets and the step is 5 s from the actual position.
            // Example: at 100000 ms a slow press targets 105000 and the next rapid one 110000.
            // Rapid presses 1 to 9 add 5000, 10 to 29 add 15000, 30 to 59 add 60000 and later ones
            // 180000.
            if (ClickThrottle.isRapidClick(550)) {
                repeatCount++;
                if (repeatCount < 10) {
                    targetPosition = seekTarget + 5000;
                } else if (repeatCount < 30) {
                    targetPosition = seekTarget + 15000;
                } else if (repeatCount < 60) {
                    targetPosition = seekTarget + 60000;
                } else {
                    targetPosition = seekTarget + 180000;
                }
            } else {
                repeatCount = 0;
                targetPosition = (int) (exoPlayer.getCurrentPosition() + 5000);
            }
        } else if (ijkPlayer != null) {
            if (ijkPlayer.getDuration() <= 0)
                return;
            if (ClickThrottle.isRapidClick(550)) {
                repeatCount++;
                if (repeatCount < 10) {
                    targetPosition = seekTarget + 5000;
                } else if (repeatCount < 30) {
                    targetPosition = seekTarget + 15000;
                } else if (repeatCount < 60) {
                    targetPosition = seekTarget + 60000;
                } else {
                    targetPosition = seekTarget + 180000;
                }
            } else {
                repeatCount = 0;
                targetPosition = (int) (ijkPlayer.getCurrentPosition() + 5000);
            }
        } else {
            return;
        }
        seekTarget = targetPosition;
        seekToPosition(targetPosition);
    }

    /**
     * Same scheme as seekForward with the steps subtracted. A result below zero puts the bar, and
     * so the player seek, at 0, but seekTarget keeps the negative value for the next rapid press.
     */
    private void seekBackward() {
        int targetPosition;
        if (exoPlayer != null) {
            if (exoPlayer.getDuration() <= 0)
                return;
            if (ClickThrottle.isRapidClick(550)) {
                repeatCount++;
                if (repeatCount < 10) {
                    targetPosition = seekTarget - 5000;
                } else if (repeatCount < 30) {
                    targetPosition = seekTarget - 15000;
                } else if (repeatCount < 60) {
                    targetPosition = seekTarget - 60000;
                } else {
                    targetPosition = seekTarget - 180000;
                }
            } else {
                repeatCount = 0;
                targetPosition = (int) (exoPlayer.getCurrentPosition() - 5000);
            }
        } else if (ijkPlayer != null) {
            if (ijkPlayer.getDuration() <= 0)
                return;
            if (ClickThrottle.isRapidClick(550)) {
                repeatCount++;
                if (repeatCount < 10) {
                    targetPosition = seekTarget - 5000;
                } else if (repeatCount < 30) {
                    targetPosition = seekTarget - 15000;
                } else if (repeatCount < 60) {
                    targetPosition = seekTarget - 60000;
                } else {
                    targetPosition = seekTarget - 180000;
                }
            } else {
                repeatCount = 0;
                targetPosition = (int) (ijkPlayer.getCurrentPosition() - 5000);
            }
        } else {
            return;
        }
        seekTarget = targetPosition;
        seekToPosition(targetPosition);

    }

    /**
     * Updates the views only while the duration is positive, but reposts itself every 500 ms
     * regardless. The loop keeps running, even with no player, until delayHandler is cancelled.
     */
    private void refreshIjkProgress() {
        if (ijkPlayer != null && ijkPlayer.getDuration() > 0) {
            sb.setMax((int) ijkPlayer.getDuration());
            sb.setProgress((int) ijkPlayer.getCurrentPosition());
            if (ijkPlayer.isPlaying()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pause_button));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_botton));
            }
            tvTotal.setText(formatTime(ijkPlayer.getDuration()));
            tvCurrent.setText(formatTime(ijkPlayer.getCurrentPosition()));
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIjkProgress();
            }
        }, 500);
    }

    /**
     * Same loop for ExoPlayer. The icon follows getPlayWhenReady, so it shows pause whenever
     * playback is requested, including while buffering.
     */
    private void refreshExoProgress() {
        if (exoPlayer != null && exoPlayer.getDuration() > 0) {
            sb.setMax((int) exoPlayer.getDuration());
            sb.setProgress((int) exoPlayer.getCurrentPosition());
            if (exoPlayer.getPlayWhenReady()) {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.pause_button));
            } else {
                ivPlay.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.play_botton));
            }
            tvTotal.setText(formatTime(exoPlayer.getDuration()));
            tvCurrent.setText(formatTime(exoPlayer.getCurrentPosition()));
        }
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshExoProgress();
            }
        }, 500);
    }

    public MediaControllerView(Context context) {
        this(context, null);
    }

    /**
     * Splits milliseconds into hours, minutes and whole seconds, dropping the remaining
     * milliseconds, and shows the hour field only when it is nonzero. Example: 3725000 gives 1 h,
     * remainder 125000, then 2 min and 5 s, so "01:02:05"; 65000 gives "01:05".
     */
    public String formatTime(long timeMs) {
        int hours = (int) (timeMs / 3600000L);
        long remainder = timeMs - 3600000 * hours;
        int minutes = (int) remainder / 60000;
        int seconds = (int) (remainder - 60000 * minutes) / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(padTwoDigits(hours)).append(":");
        }
        return stringBuilder.append(padTwoDigits(minutes)).append(":").append(padTwoDigits(seconds)).toString();
    }

    public MediaControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Index map: 0 play, 1 back, 2 forward, 3 the set button, 4 seek bar; other values do nothing.
     * setFocusable(true) comes first so requestFocus can succeed.
     */
    public void focusButton(int direction) {
        if (direction == 0) {
            playButton.setFocusable(true);
            playButton.requestFocus();
        } else if (direction == 1) {
            backButton.setFocusable(true);
            backButton.requestFocus();
        } else if (direction == 2) {
            forwardButton.setFocusable(true);
            forwardButton.requestFocus();
        } else if (direction == 3) {
            setButton.setFocusable(true);
            setButton.requestFocus();
        } else if (direction == 4) {
            sb.setFocusable(true);
            sb.requestFocus();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the refresh loop so it no longer updates a view that is off the window.
        delayHandler.cancel();
    }

    public void forward() {
        seekForward();
    }

    public void rewind() {
        seekBackward();
    }

    /**
     * Flips playWhenReady for ExoPlayer, or pauses or starts the ijk player according to
     * isPlaying. The icon catches up on the next refresh tick.
     */
    public void togglePlay() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(exoPlayer.getPlayWhenReady() ? false : true);
        } else if (ijkPlayer != null) {
            if (ijkPlayer.isPlaying()) {
                ijkPlayer.pause();
            } else {
                ijkPlayer.start();
            }
        }
    }

    /**
     * Down has no handling of its own and goes to super. Up from any row button moves focus to the
     * seek bar; up elsewhere goes to super. Left and right walk the row back, play, forward, set
     * and are always consumed, so focus stops at the ends. On the seek bar, left seeks backward in
     * left-to-right layouts and forward in right-to-left ones, and right does the reverse.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (playButton.isFocused() || backButton.isFocused() || forwardButton.isFocused()
                        || setButton.isFocused()) {
                    focusButton(4);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (setButton.isFocused()) {
                    focusButton(2);
                } else if (forwardButton.isFocused()) {
                    focusButton(0);
                } else if (playButton.isFocused()) {
                    focusButton(1);
                } else if (sb.isFocused()) {
                    AppLog.info("current medioview left");
                    if (!LayoutUtils.isRtl(getContext()))
                        seekBackward();
                    else
                        seekForward();
                }

                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (backButton.isFocused()) {
                    focusButton(0);
                } else if (playButton.isFocused()) {
                    focusButton(2);
                } else if (forwardButton.isFocused()) {
                    focusButton(3);
                } else if (sb.isFocused()) {
                    AppLog.info("current medioview right");
                    if (!LayoutUtils.isRtl(getContext()))
                        seekForward();
                    else
                        seekBackward();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Row clicks only forward to the listener and do nothing while none is set. The generated
     * binding wires them, not init.
     */
    @OnClick(R.id.back_layout_button)
    public void backButtonClick() {
        if (this.buttonListener != null) {
            this.buttonListener.onBackClick();
        }
    }

    @OnClick(R.id.forward_layout_button)
    public void forwardButtonClick() {
        if (this.buttonListener != null) {
            this.buttonListener.onForwardClick();
        }
    }

    @OnClick(R.id.set_layout_button)
    public void setButtonClick() {
        if (this.buttonListener != null) {
            this.buttonListener.onSetClick();
        }
    }

    @OnClick(R.id.play_layout_button)
    public void playButtonClick() {
        if (this.buttonListener != null) {
            this.buttonListener.onPlayClick();
        }
    }

    /**
     * Clears the other player, so later branches see only this one, then refreshes at once, which
     * starts the 500 ms loop.
     */
    public void setMediaPlayer(SimpleExoPlayer mediaPlayerInstance) {
        this.exoPlayer = mediaPlayerInstance;
        this.ijkPlayer = null;
        refreshExoProgress();
    }

    public void setMediaPlayerIJk(AbstractMediaPlayer mediaPlayerInstance) {
        this.ijkPlayer = mediaPlayerInstance;
        this.exoPlayer = null;
        refreshIjkProgress();

    }

    public SeekBar getSb() {
        return sb;
    }

    public void setOnButtonClick(ControlListener listener) {
        this.buttonListener = listener;
    }

    /**
     * Callbacks for the four row buttons. onPlayClick is separate from togglePlay, which the play
     * icon calls directly.
     */
    public interface ControlListener {
        public void onBackClick();

        public void onForwardClick();

        public void onSetClick();

        public void onPlayClick();
    }

}
