/*
 * Shows one check box bound to the "auto_start" preference. Each press flips the stored int and
 * redraws the box from the stored value, so the picture always follows the preference, not a local
 * flag; a missing key reads as 0, unticked. When the box gains focus its row is painted with a
 * highlight, which is removed when focus leaves. getFocus and resumeFocus both make the box
 * focusable and request focus.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

/**
 * The start-on-boot pane: one box that switches "auto_start" between 1 (BootReceiver starts the
 * app when the box starts) and 0.
 */
public class AutoStartView extends FrameLayout implements Focusable {

    @BindView(R.id.auto_start_row)
    RelativeLayout row;

    @BindView(R.id.auto_start_box)
    ImageButton box;

    public AutoStartView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.auto_start_view, this);
        ButterKnife.bind(this);
        showState();
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored 1 counts as on, so a press on any other value, missing included,
                // writes 1.
                Prefs.putInt("auto_start", Prefs.getInt("auto_start", 0) == 1 ? 0 : 1);
                showState();
            }
        });
        box.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    row.setBackgroundResource(R.drawable.item_chan_shape);
                } else {
                    // Clearing the background drops the highlight entirely instead of restoring an
                    // earlier background.
                    ViewCompat.setBackground(row, null);
                }
            }
        });
    }

    private void showState() {
        box.setImageResource(Prefs.getInt("auto_start", 0) == 1 ? R.drawable.cb_bg_f : R.drawable.cb_bg_n);
    }

    public View getBox() {
        return box;
    }

    @Override
    public void getFocus() {
        box.setFocusable(true);
        box.requestFocus();
    }

    @Override
    public void resumeFocus() {
        getFocus();
    }
}
