/*
 * A TV "about" screen with two focusable text items, a system-info entry and a more-settings
 * entry. `onCreate` binds the views through ButterKnife, attaches one shared focus listener and
 * one shared click listener, and then focuses the first item. The focus listener highlights
 * whichever item holds focus. `dispatchKeyEvent` moves focus between the two items on D-pad up and
 * down. Clicking an item opens either the TV settings about page or the system settings screen.
 */
package com.renratec.etsiptviptv;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

public class AboutBoxActivity extends AppCompatActivity {
    @BindView(R.id.system_info)
    TextView systemInfo;
    @BindView(R.id.more_setting)
    TextView moreSetting;

    /**
     * 0 selects `systemInfo` and 1 selects `moreSetting`; any other value does nothing. Calling
     * `setFocusable` first makes sure `requestFocus` can succeed.
     */
    private void focusItem(int where) {
        switch (where) {
            case 0:
                systemInfo.setFocusable(true);
                systemInfo.requestFocus();
                break;
            case 1:
                moreSetting.setFocusable(true);
                moreSetting.requestFocus();
                break;
            default:
        }
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The focused item gets the rounded background and the highlight colour; on blur both
            // are reverted, so only one item looks selected.
            if (hasFocus) {
                if (v == systemInfo) {
                    systemInfo.setBackgroundResource(R.drawable.about_box_shape);
                    systemInfo.setTextColor(getResources().getColor(R.color.item_chan_bound));
                } else if (v == moreSetting) {
                    moreSetting.setBackgroundResource(R.drawable.about_box_shape);
                    moreSetting.setTextColor(getResources().getColor(R.color.item_chan_bound));
                }
            } else {
                if (v == systemInfo) {
                    // Passing null removes the background drawable altogether.
                    ViewCompat.setBackground(systemInfo, null);
                    systemInfo.setTextColor(getResources().getColor(R.color.white));
                } else if (v == moreSetting) {
                    ViewCompat.setBackground(moreSetting, null);
                    moreSetting.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    };

    private void bindListeners() {
        systemInfo.setOnFocusChangeListener(focusListener);
        moreSetting.setOnFocusChangeListener(focusListener);

        systemInfo.setOnClickListener(clickListener);
        moreSetting.setOnClickListener(clickListener);
    }

    /**
     * Both listeners are field initializers, so they exist before `onCreate` calls
     * `bindListeners`.
     */
    View.OnClickListener clickListener = v -> {
        if (v == systemInfo) {
            openAboutPage();
        } else if (v == moreSetting) {
            openSettings();
        }
    };

    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    private void openAboutPage() {
        Intent intent = new Intent();
        // Targets a specific activity in the TV settings package by explicit component; if that
        // component is absent, `startActivity` throws `ActivityNotFoundException`.
        intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.about.AboutActivity"));
        startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        int action = ev.getAction();
        // Only key-down events are examined; key-up events go straight to the default handling.
        if (action == KeyEvent.ACTION_DOWN) {
            switch (ev.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (moreSetting.isFocused()) {
                        focusItem(0);
                    }
                    // D-pad up is consumed on every key-down, even when `systemInfo` already has
                    // focus, so focus cannot leave the two items upward.
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (systemInfo.isFocused()) {
                        focusItem(1);
                    }
                    // D-pad down is not consumed: after `focusItem(1)` the event still reaches
                    // `super`, where the default focus search also handles it.
                    break;
            }
        }
        return super.dispatchKeyEvent(ev);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_box);
        // Binding must come before `bindListeners`, because the listeners are attached to the
        // bound fields, which are null until then.
        ButterKnife.bind(this);
        bindListeners();
        focusItem(0);
    }
}
