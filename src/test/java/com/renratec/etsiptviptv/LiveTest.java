/*
 * Drives the live TV screen end to end under Robolectric, from a reset test database and a freshly
 * started provider through login, the home's Live card and the first channel playing. Each test
 * reaches the screen through open, then acts as a viewer would with key presses, list clicks and
 * panel buttons. It advances the main looper so posted work runs, and reads the address the player
 * was given out of private fields through reflection. State carried between steps lives in the
 * database and in Prefs keys such as last_channel, decode_type and lock_pwd, which tests set
 * before open or check afterwards.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.media.IjkPlayerView;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.ChannelsView;
import com.renratec.etsiptviptv.widget.LeftMenuView;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** Live TV as the home's Live card opens it, for each kind of login. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Provider's base URL; expected stream paths are appended to it so assertions compare full
     * addresses.
     */
    private String base;

    /**
     * Runs before every test method, but not between the passes of a looping test, which is why
     * those loops clear channel data themselves.
     */
    @Before
    public void setUp() {
        TestDb.reset();
        // The provider must be started before any login, since open and every expected address
        // depend on it.
        base = Provider.start().getBaseUrl();
    }

    /** Logs in, opens Live from the home and waits for the first channel to play. */
    private LiveChannelActivity open(String type, String code) {
        // The login type and code pick which server path the home talks to; the xtream login is
        // the only one called with a null code.
        LXtreamActivity home = Provider.loginAndOpenHome(type, code);
        Provider.click(home.findViewById(R.id.live_item));
        // Provider.next returns the LiveChannelActivity that the click on the Live card started
        // from home.
        final LiveChannelActivity live = Provider.next(home, LiveChannelActivity.class);
        // playing stays null until a player holds a source, so this waits for the first channel to
        // actually be handed to a player.
        Provider.await(() -> playing(live) != null);
        // The channel menu opens on the playing channel's category a moment later.
        Provider.await(() -> list(live, R.id.chan_list).getAdapter() != null, true);
        return live;
    }

    /** The address the player was given: ExoPlayer's source, or the ijk player's data source. */
    static String playing(LiveChannelActivity live) {
        // Which field is set tells which decoder is in use: a non-null ijkPlayerView means the ijk
        // path, otherwise the ExoPlayer field is read.
        IjkPlayerView ijk = ReflectionHelpers.getField(live, "ijkPlayerView");
        if (ijk != null) {
            IjkMediaPlayer player = ReflectionHelpers.getField(ijk, "mediaPlayer");
            return player == null ? null : player.getDataSource();
        }
        SimpleExoPlayer player = ReflectionHelpers.getField(live, "exoPlayer");
        // The source is cast to BaseMediaSource to read its uri, so a null player or a player with
        // no source yet both yield null, which open polls on.
        return player == null || player.mediaSource == null ? null : ((BaseMediaSource) player.mediaSource).uri.toString();
    }

    private static void key(LiveChannelActivity live, int keyCode) {
        // Only the ACTION_DOWN event is delivered, straight to onKeyDown with no key-up; idle then
        // runs whatever the handler posted without a delay.
        live.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runClock(long millis) {
        // Unlike idle, idleFor moves the looper clock forward, so delayed tasks fire; number entry
        // and tab setup rely on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Back until no panel is open, as a viewer does before zapping. */
    private static void closePanels(LiveChannelActivity live) {
        // Each onBackPressed closes one panel, so the loop stops once all three are hidden;
        // backClosesThePanelsOneByOneThenLeaves shows that one press is needed per open panel.
        while (live.findViewById(R.id.left_menu).getVisibility() == View.VISIBLE
                || live.findViewById(R.id.right_menu).getVisibility() == View.VISIBLE
                || live.findViewById(R.id.setting).getVisibility() == View.VISIBLE) {
            live.onBackPressed();
        }
    }

    private static ListView list(LiveChannelActivity live, int id) {
        ChannelsView channels = live.findViewById(id);
        // ChannelsView keeps its ListView in a private field, read here so rows can be inspected
        // and clicked.
        return ReflectionHelpers.getField(channels, "listView");
    }

    private static void pick(final ListView list, int position) {
        // Waits for at least one row, then builds that row's view from the adapter and clicks it,
        // passing the position as the row id too, and idles so the selection's posted work runs.
        Provider.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, true);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLastChannelResumesForEachKindOfLogin() {
        // Each case holds the login type, its code, the channel name saved as the last one
        // watched, and the path that must play; for login 002 the saved IUD Hits plays 3201
        // instead of the 3101 a fresh start gives.
        String[][] cases = {{"001", "170001", "QHD Tennis", "live/qhd/5.ts?code=170001"},
                {"004", "123001", "QHD News Two", "live/qhd/2.m3u8?code=123001"},
                {"002", "190001", "IUD Hits", "live/iud/3201.ts"},
                {"003", "310001", "SUB Toons", "live/sub/5201.ts"},
                {"xtream", null, "XT Cinema One", "live/demo/demo123/1003.ts"}};
        for (String[] c : cases) {
            // setUp ran only once for the whole loop, so channel data from the previous login is
            // cleared here.
            DBManager.clearData();
            // Written before open, so the screen resumes this channel by name rather than starting
            // on its default one.
            Prefs.putString("last_channel", c[2]);
            assertEquals(base + c[3], playing(open(c[0], c[1])));
        }
    }

    @Test
    public void aChannelChosenFromACategoryPlaysOnTheChosenDecoder() {
        // Set before open so the first player is created with it; the test then finds the ijk
        // player with its 4:mediacodec option equal to 1.
        Prefs.putInt("decode_type", 1);
        LiveChannelActivity live = open("002", "190001");
        assertEquals(base + "live/iud/3101.ts", playing(live));
        IjkPlayerView ijk = ReflectionHelpers.getField(live, "ijkPlayerView");
        assertEquals(Long.valueOf(1), ((IjkMediaPlayer) ReflectionHelpers.getField(ijk, "mediaPlayer")).options.get("4:mediacodec"));

        closePanels(live);
        // Enter with no panel open shows the left channel menu.
        key(live, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.VISIBLE, live.findViewById(R.id.left_menu).getVisibility());
        android.support.design.widget.TabLayout tabs = live.findViewById(R.id.tab_layout);
        Provider.await(() -> tabs.getTabCount() == 2);
        // Runs 200 ms of delayed work after the two tabs appear and before the second one is
        // selected.
        runClock(200);
        tabs.getTabAt(1).select();
        final ListView channels = list(live, R.id.chan_list);
        // The first row reading IUD Hits shows the list has switched to the second category before
        // it is picked.
        Provider.await(() -> ((TextView) channels.getAdapter().getView(0, null, channels).findViewById(R.id.tv_name))
                .getText().toString().equals("IUD Hits"), true);
        pick(channels, 0);
        assertEquals(base + "live/iud/3201.ts", playing(live));
        // Picking a channel counts an opening in the database: one pick gives openTimes 1.
        assertEquals(Integer.valueOf(1), DBManager.getChan("IUD Hits").openTimes);
        assertEquals(View.GONE, live.findViewById(R.id.left_menu).getVisibility());
    }

    @Test
    public void upAndDownZapThroughTheCategoryAndWrap() {
        // Per the test's name: Down from the starting channel plays 2.m3u8, Up returns, and a
        // second Up goes past the start and wraps to 3.ts at the other end of the category.
        LiveChannelActivity live = open("001", "170001");
        closePanels(live);
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(base + "live/qhd/2.m3u8?code=170001", playing(live));
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(base + "live/qhd/3.ts?code=170001", playing(live));
    }

    @Test
    public void aNumberTunesAfterAPauseAndALeadingZeroIsIgnored() {
        LiveChannelActivity live = open("003", "310001");
        closePanels(live);
        // The leading 0 is dropped, so after 0 and 2 the number overlay shows just 2.
        key(live, KeyEvent.KEYCODE_0);
        key(live, KeyEvent.KEYCODE_2);
        assertEquals("2", ((TextView) live.findViewById(R.id.chan_number)).getText().toString());
        // Tuning waits for a pause after the last digit; 2100 ms lets it pass, and number 2 plays
        // the category's 5102 stream.
        runClock(2100);
        assertEquals(base + "live/sub/5102.ts", playing(live));
    }

    @Test
    public void searchFindsChannelsByNameFromTwoLettersOn() {
        LiveChannelActivity live = open("xtream", null);
        closePanels(live);
        key(live, KeyEvent.KEYCODE_ENTER);
        EditText search = live.findViewById(R.id.edit_search);
        // A single letter keeps the search results hidden; the five-letter query shows them and
        // matches exactly one channel, which plays 1002.
        search.setText("L");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.findViewById(R.id.search_channels).getVisibility());
        search.setText("Local");
        Provider.await(() -> live.findViewById(R.id.search_channels).getVisibility() == View.VISIBLE);
        ListView results = list(live, R.id.search_channels);
        Provider.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        pick(results, 0);
        assertEquals(base + "live/demo/demo123/1002.ts", playing(live));
    }

    @Test
    public void theInfoPanelShowsNowAndNextFromEachServer() {
        // Each pass opens a different login kind on its default channel, since last_channel is
        // blanked before open.
        String[][] cases = {{"001", "170001"}, {"002", "190001"}, {"003", "310001"}, {"xtream", null}};
        for (String[] c : cases) {
            DBManager.clearData();
            Prefs.putString("last_channel", "");
            final LiveChannelActivity live = open(c[0], c[1]);
            closePanels(live);
            key(live, KeyEvent.KEYCODE_MENU);
            assertEquals(View.VISIBLE, live.findViewById(R.id.right_menu).getVisibility());
            final TextView now = live.findViewById(R.id.tv_current_name);
            Provider.await(() -> now.getText().length() > 0);
            // The titles of every server share one list, so a pass succeeds with any of them; the
            // check is that each server fills the now-playing name at all.
            String[] expected = {"Morning News", "Weather", "The hour's news", "Business", "Title fight", "The week", "Live", "Results"};
            assertTrue(c[0] + ": " + now.getText(), java.util.Arrays.asList(expected).contains(now.getText().toString()));
        }
    }

    @Test
    public void favouriteAndLockFromTheInfoPanel() {
        LiveChannelActivity live = open("001", "170001");
        closePanels(live);
        key(live, KeyEvent.KEYCODE_MENU);
        // Each click toggles the flag: the first marks QHD News One favourite with a success
        // toast, the second clears it.
        Provider.click(live.findViewById(R.id.favorite_add));
        assertTrue(DBManager.getChannel("QHD News One").isFavorite);
        assertEquals(live.getString(R.string.add_favorite_su), ShadowToast.getTextOfLatestToast());
        Provider.click(live.findViewById(R.id.favorite_add));
        assertFalse(DBManager.getChannel("QHD News One").isFavorite);

        // Locking needs no password; unlocking asks for it, and a wrong one is refused.
        Provider.click(live.findViewById(R.id.lock_add));
        // Locking takes effect at once; the second click on lock_add instead opens the password
        // dialog used below.
        assertTrue(DBManager.getChannel("QHD News One").isLock);
        Provider.click(live.findViewById(R.id.lock_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("1234");
        // A wrong password shows pwd_error and leaves the lock in place; the default password then
        // unlocks.
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertEquals(live.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(DBManager.getChannel("QHD News One").isLock);
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("888888");
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertFalse(DBManager.getChannel("QHD News One").isLock);
    }

    @Test
    public void aLockedChannelPlaysOnlyWithThePassword() {
        LiveChannelActivity live = open("002", "190001");
        com.renratec.etsiptviptv.DB.Chan evening = DBManager.getChan("IUD Evening");
        // The lock is set in the database after the screen opened, so the channel list reads the
        // saved flag when the row is picked.
        evening.isLock = true;
        DBManager.saveChannel(evening);
        closePanels(live);
        key(live, KeyEvent.KEYCODE_ENTER);
        pick(list(live, R.id.chan_list), 1);
        // Until the password is entered the previous channel keeps playing and a password dialog
        // is shown; entering it switches to 3102.
        assertEquals(base + "live/iud/3101.ts", playing(live));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("888888");
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertEquals(base + "live/iud/3102.ts", playing(live));
    }

    @Test
    public void theParentalPasswordCanBeChangedAndReset() {
        LiveChannelActivity live = open("001", "170001");
        closePanels(live);
        key(live, KeyEvent.KEYCODE_MENU);
        // The first click locks the channel and the second asks for the password, giving the
        // dialog whose change mode is used next.
        Provider.click(live.findViewById(R.id.lock_add));
        Provider.click(live.findViewById(R.id.lock_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Provider.click(dialog.findViewById(R.id.btn_change_pwd));
        ((EditText) dialog.findViewById(R.id.et_old_pwd)).setText("111111");
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("4321");
        // A wrong old password is refused with old_pwd_error, and the new one is only stored once
        // the old one matches.
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertEquals(live.getString(R.string.old_pwd_error), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_old_pwd)).setText("888888");
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertEquals(live.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // Read with the default as fallback, so a missing key reads as the default password.
        assertEquals("4321", Prefs.getStringOrDefault("lock_pwd", "888888"));

        // Only who types the current password may reset it to the default.
        Provider.click(dialog.findViewById(R.id.reset_pwd));
        // The first reset is refused with pwd_error and the stored password stays 4321; with 4321
        // typed into et_pwd, reset restores the default.
        assertEquals(live.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals("4321", Prefs.getStringOrDefault("lock_pwd", "888888"));
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("4321");
        Provider.click(dialog.findViewById(R.id.reset_pwd));
        assertEquals(live.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("888888", Prefs.getStringOrDefault("lock_pwd", "888888"));
    }

    @Test
    public void aStreamThatFailsIsLoadedOnceMore() {
        LiveChannelActivity live = open("003", "310001");
        String url = playing(live);
        SimpleExoPlayer failed = ReflectionHelpers.getField(live, "exoPlayer");
        // A source error on the current ExoPlayer, with the looper idled, must leave a new player
        // instance loading the same address.
        failed.fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new java.io.IOException("gone")));
        shadowOf(Looper.getMainLooper()).idle();
        SimpleExoPlayer again = ReflectionHelpers.getField(live, "exoPlayer");
        assertNotSame(failed, again);
        assertEquals(url, playing(live));
        // A second failure of the same channel is not retried.
        again.fail(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, new java.io.IOException("gone")));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, ReflectionHelpers.getField(live, "exoPlayer"));
    }

    @Test
    public void theChannelListAndTheMenuWorkOnWhatTheyShow() {
        LiveChannelActivity live = open("003", "310001");
        // A standalone ChannelsView, fed directly, so its list logic is checked apart from the
        // screen's data.
        ChannelsView view = new ChannelsView(live);
        final int[] chosen = {-1};
        view.setOnAction(new ChannelsView.ChannelActionListener() {
            public void onChannelSelected(int position) { chosen[0] = position; }
            public void onPrevious() { }
            public void onNext() { }
            public void onChannelLongClick(int position) { }
        });
        // Next goes through the list shown, not an earlier one.
        view.setChanSUBs(java.util.Arrays.asList(new ChanSUB(), new ChanSUB()));
        view.setChans(java.util.Arrays.asList(new Chan(), new Chan(), new Chan(), new Chan()));
        view.selectNext();
        view.selectNext();
        view.selectNext();
        // On the two-item list positions run only 0 and 1, so landing on 2 after three nexts
        // proves the four-item list shown last is the one walked.
        assertEquals(2, chosen[0]);
        // Down in the middle of a longer list stays there.
        view.setChanSUBs(java.util.Arrays.asList(new ChanSUB(), new ChanSUB(), new ChanSUB(), new ChanSUB(), new ChanSUB()));
        view.setPosition(3);
        ListView rows = ReflectionHelpers.getField(view, "listView");
        // The list's key listener is taken from the framework's private listener holder and called
        // directly; Down at position 3 of five rows leaves the position at 3.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(rows, "mListenerInfo"), "mOnKeyListener");
        keys.onKey(rows, KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(3, view.getPosition());
        // A channel without a logo shows its row.
        Channel plain = new Channel();
        plain.name = "Plain";
        // A Channel with only a name and no logo still produces a row showing that name.
        view.setChannel(java.util.Arrays.asList(plain));
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Plain", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // A tab shown again reports its category once.
        LeftMenuView menu = live.findViewById(R.id.left_menu);
        final int[] reports = {0};
        menu.setLeftMenuViewClick(new LeftMenuView.LeftMenuListener() {
            public void onBack() { }
            public void onSearchInput(String q) { }
            public void onChannelSelected(ChannelCallback cat, String type) { reports[0]++; }
        });
        List<Cat> cats = DBManager.getCats(200);
        // Showing the same category tabs twice must not leave two listeners; after the delayed
        // setup runs and the counter is cleared, one tab selection reports exactly once.
        menu.showCatTabs(cats, "003", 201812101633L);
        menu.showCatTabs(cats, "003", 201812101633L);
        runClock(200);
        reports[0] = 0;
        android.support.design.widget.TabLayout tabs = live.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        assertEquals(1, reports[0]);
        List<com.renratec.etsiptviptv.DB.Package> packs = java.util.Arrays.asList(
                new com.renratec.etsiptviptv.DB.Package(1L, "A", "", "1", false, false, 0L),
                new com.renratec.etsiptviptv.DB.Package(2L, "B", "", "1", false, false, 0L));
        // The same check for package tabs, built from two packages, selecting the first tab.
        menu.showPackageTabs(packs, "001", 12111045L);
        menu.showPackageTabs(packs, "001", 12111045L);
        runClock(200);
        reports[0] = 0;
        tabs.getTabAt(0).select();
        assertEquals(1, reports[0]);
    }

    @Test
    public void thePictureSizeIsChosenInTheSettingsPanel() {
        LiveChannelActivity live = open("001", "170001");
        closePanels(live);
        key(live, KeyEvent.KEYCODE_MENU);
        Provider.click(live.findViewById(R.id.set_add));
        assertEquals(View.VISIBLE, live.findViewById(R.id.setting).getVisibility());
        // The larg_box option sets ExoPlayer's view to fixed-width resizing and closes the
        // settings panel.
        Provider.click(live.findViewById(R.id.larg_box));
        PlayerView view = ReflectionHelpers.getField(live, "exoPlayerView");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, view.resizeMode);
        assertEquals(View.GONE, live.findViewById(R.id.setting).getVisibility());

        // The size is kept: live TV opens again with it, and the panel preselects it.
        live.finish();
        // A new screen opened for the same login starts with the saved size, and the settings
        // panel gives focus to its option.
        LiveChannelActivity again = open("001", "170001");
        view = ReflectionHelpers.getField(again, "exoPlayerView");
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, view.resizeMode);
        closePanels(again);
        key(again, KeyEvent.KEYCODE_MENU);
        Provider.click(again.findViewById(R.id.set_add));
        assertTrue(again.findViewById(R.id.larg_box).isFocused());
    }

    @Test
    public void backClosesThePanelsOneByOneThenLeaves() {
        LiveChannelActivity live = open("001", "170001");
        closePanels(live);
        key(live, KeyEvent.KEYCODE_MENU);
        Provider.click(live.findViewById(R.id.set_add));
        // With settings open over the info panel, the first back closes only settings, the second
        // closes the info panel without leaving, and the third finishes the screen.
        live.onBackPressed();
        assertEquals(View.VISIBLE, live.findViewById(R.id.right_menu).getVisibility());
        live.onBackPressed();
        assertFalse(live.isFinishing());
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }
}
