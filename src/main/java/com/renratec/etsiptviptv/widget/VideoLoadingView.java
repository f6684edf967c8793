/*
 * An overlay inflated from video_loading_layout, with a throughput label and a state image.
 * setSpeed formats a byte count as a per-second rate. The two error methods make the overlay
 * visible and swap in an error drawable, while hideSpeed and hideState remove those parts again.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

import java.util.Locale;

public class VideoLoadingView extends FrameLayout{

    @BindView(R.id.tv_speed)
    TextView tvSpeed;

    @BindView(R.id.video_state)
    ImageView videoState;

    public VideoLoadingView(Context context) {
        this(context, null);
    }

    public VideoLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_loading_layout, this);
        ButterKnife.bind(this);
    }


    public void hideSpeed() {
        tvSpeed.setVisibility(GONE);
    }

    public void hideState() {
        if (videoState.getVisibility() == VISIBLE) {
            videoState.setVisibility(GONE);
        }
    }

    public void showErrorState() {
        setVisibility(VISIBLE);
        // Only a GONE image is made visible; an INVISIBLE one gets the new drawable but stays
        // hidden.
        if (videoState.getVisibility() == GONE) {
            videoState.setImageResource(R.drawable.video_error_bg);
            videoState.setVisibility(VISIBLE);
        } else {
            videoState.setImageResource(R.drawable.video_error_bg);
        }
    }

    public void showNetworkErrorState() {
        setVisibility(VISIBLE);
        if (videoState.getVisibility() == GONE) {
            videoState.setImageResource(R.drawable.network_error_bg);
            videoState.setVisibility(VISIBLE);
        } else {
            videoState.setImageResource(R.drawable.network_error_bg);
        }
    }

    public void setSpeed(long speed) {
        // Elapsed time is fixed at 1000 ms, so the value is treated as bytes in one second and
        // shown unscaled.
        tvSpeed.setText(formatSpeed(speed, 1000));
        tvSpeed.setVisibility(VISIBLE);
    }

    /**
     * Uses decimal units and the US locale, so the separator is always a dot. 1,500,000 gives
     * "1.50 MB/s", 2,500 gives "2.5 KB/s" and 999 gives "999 B/s". Zero or negative bytes or time
     * give "0 B/s".
     */
    private static String formatSpeed(long bytes, long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "0 B/s";
        }
        if (bytes <= 0) {
            return "0 B/s";
        }
        float bytes_per_sec = ((float) bytes) * 1000.f / elapsed_milli;
        if (bytes_per_sec >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytes_per_sec / 1000 / 1000);
        } else if (bytes_per_sec >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytes_per_sec / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytes_per_sec);
        }
    }

}
