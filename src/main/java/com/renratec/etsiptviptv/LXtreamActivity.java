/*
 * Home screen that turns the selected HomePage card into the activity to start. The listener
 * passes the card position to sectionOf, which maps each of 0 to 5 to one class and returns null
 * for any other value, so an unknown position starts nothing.
 */
package com.renratec.etsiptviptv;

import android.content.Intent;
import android.os.Bundle;

import com.renratec.etsiptviptv.widget.HomePage;
import com.renratec.protvbox.R;

/**
 * The IPTV app's home, opened once the catalogue is loaded: six cards, each opening its section.
 */
public class LXtreamActivity extends BaseActivity {

    private HomePage homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lxtream);

        homePage = findViewById(R.id.home_page);
        homePage.setOnItemClick(new HomePage.OnItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                // For example, position 2 maps to VodActivity, and -1 maps to null.
                Class<?> section = sectionOf(position);
                if (section != null) {
                    startActivity(new Intent(LXtreamActivity.this, section));
                }
            }
        });
        // Sets position 0, which sectionOf maps to the live card.
        homePage.setPosition(0);
    }

    /** The screen of each card: live, series, films, regular, favorite, setting. */
    private static Class<?> sectionOf(int position) {
        switch (position) {
            case 0:
                return LiveChannelActivity.class;
            case 1:
                return SeriesActivity.class;
            case 2:
                return VodActivity.class;
            case 3:
                return RegularActivity.class;
            case 4:
                return FavoriteActivity.class;
            case 5:
                return SettingLXtreamActivity.class;
            default:
                return null;
        }
    }
}
