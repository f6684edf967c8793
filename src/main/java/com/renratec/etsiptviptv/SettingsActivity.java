/*
 * The settings screen binds its SettingsView with ButterKnife and turns each clicked card position
 * into a screen to open. Positions 0 to 2 start system settings intents, and 3 to 5 start
 * activities of this app. When the screen opens, focus goes to the first card.
 */
package com.renratec.etsiptviptv;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.widget.SettingsView;
import com.renratec.protvbox.R;

/**
 * The box settings: the cards of SettingsView open the system language, network and general
 * settings, the server settings, the app center and the about box.
 */
public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.setting_layout)
    SettingsView settingsView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // bind must follow setContentView, because it looks up setting_layout in that layout.
        // Before it, settingsView is null.
        ButterKnife.bind(this);
        settingsView.setItemClickListener(new SettingsView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions must match the card order in SettingsView. Any position outside 0 to 5
                // falls through the switch and does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
                        break;
                    case 1:
                        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        break;
                    case 2:
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                        break;
                    case 3:
                        startActivity(new Intent(SettingsActivity.this, ServerSettingsActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(SettingsActivity.this, AppsActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(SettingsActivity.this, AboutBoxActivity.class));
                        break;
                }
            }
        });
        // Gives focus to card 0 as soon as the screen opens.
        settingsView.focusItem(0);
    }
}
