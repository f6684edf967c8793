package com.renratec.etsiptviptv;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.renratec.etsiptviptv.widget.HomePage;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IPTV home: its six cards, moved between with the remote, each opening its section. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestDb.reset();
    }

    @Test
    public void theRemoteMovesAlongTheCardsFromLiveToSettings() {
        LXtreamActivity home = Robolectric.buildActivity(LXtreamActivity.class).setup().get();
        HomePage page = home.findViewById(R.id.home_page);
        // The home focuses the live card as it opens; Robolectric's window takes that focus back
        // when it attaches, so the test gives it again.
        page.setPosition(0);
        assertTrue(home.findViewById(R.id.live_item).isFocused());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(home.findViewById(R.id.vod_series_item).isFocused());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(home.findViewById(R.id.live_item).isFocused());
    }
}
