/*
 * Drives the launcher's live TV screen under Robolectric against a local test provider. Each test
 * logs in through the server settings screen, with a code or an Xtream account, opens Live from
 * the home screen and waits until the menu list is filled. Helpers reach into the screen's rows by
 * reflection for the menu and channel lists, pick rows as an OK press would, and read the address
 * given to whichever player the screen holds. The tests cover the address each login kind plays,
 * zapping and tuning by number, focus between the lists, search, and locking a favourite behind
 * its password.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.media.IjkPlayerView;
import com.renratec.etsiptviptv.widget.ChannelsView;
import com.renratec.etsiptviptv.widget.LiveChannelView;
import com.renratec.etsiptviptv.widget.PackageView;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The launcher's live TV, as its home opens it after a login in the server settings. */
@RunWith(RobolectricTestRunner.class)
public class BoxLiveTest {
    private String base;

    @Before
    public void setUp() {
        // Each test starts from an empty database, with the settings screen's remembered server
        // index set to -1 and a running provider whose address is the prefix every played URL is
        // checked against.
        TestDb.reset();
        ServerSettingsActivity.lastServerIndex = -1;
        base = Provider.start().getBaseUrl();
    }

    /** Logs in with the code (or the Xtream account for null), then opens Live from the home. */
    static LiveActivity open(String code) {
        ServerSettingsActivity settings = LauncherTest.freshServerSettings();
        // A null code picks the second server entry and fills in the provider's address with the
        // demo account; any other code goes through the code login.
        if (code == null) {
            Provider.click(settings.findViewById(R.id.server2));
            LauncherTest.text(settings.getWindow().getDecorView(), R.id.edit_url, Provider.start().getBaseUrl());
            LauncherTest.text(settings.getWindow().getDecorView(), R.id.edit_username, "demo");
            LauncherTest.text(settings.getWindow().getDecorView(), R.id.edit_pwd, "demo123");
            Provider.click(settings.findViewById(R.id.btn_login));
        } else {
            LauncherTest.codeLogin(settings, code);
        }
        LauncherTest.awaitLogin(code);
        MainActivity home = LauncherTest.home();
        Provider.click(home.findViewById(R.id.live_item));
        LiveActivity live = Provider.next(home, LiveActivity.class);
        // Returns only once the menu list has an adapter with at least one entry, so callers can
        // pick from it at once.
        Provider.await(() -> list(live, 0).getAdapter() != null && list(live, 0).getAdapter().getCount() > 0);
        return live;
    }

    /** The menu (0) or the channel list (1) of the live screen. */
    static ListView list(LiveActivity live, int which) {
        ViewGroup row = live.findViewById(R.id.live_layout);
        // Null while the row has not yet added the requested child, such as the channel list
        // before a menu entry is opened.
        if (row.getChildCount() <= which) return null;
        Object view = row.getChildAt(which);
        // The menu child keeps its list in a field named pkgView, while the channel child holds
        // listView directly.
        if (which == 0) view = ReflectionHelpers.getField(view, "pkgView");
        return ReflectionHelpers.getField(view, "listView");
    }

    static void pick(ListView list, int position) {
        // Clicks with a newly built row view and the position as id, then idles the main looper so
        // the work the click posts gets run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the menu entry and waits for its channels. */
    static ListView channels(LiveActivity live, int entry) {
        pick(list(live, 0), entry);
        // The channel list counts as ready only once it exists and has at least one row.
        Provider.await(() -> list(live, 1) != null && list(live, 1).getAdapter().getCount() > 0);
        return list(live, 1);
    }

    /** The address the player was given. */
    static String playing(VodPlayActivity screen) {
        IjkPlayerView ijk = ReflectionHelpers.getField(screen, "ijkPlayerView");
        // The Ijk player is checked first. Without it, the Exo player's media source URI is read,
        // and null means nothing has been given to play yet.
        if (ijk != null) {
            return ((IjkMediaPlayer) ReflectionHelpers.getField(ijk, "mediaPlayer")).getDataSource();
        }
        SimpleExoPlayer player = ReflectionHelpers.getField(screen, "player");
        return player == null ? null : ((BaseMediaSource) player.mediaSource).uri.toString();
    }

    /** OK on a channel: it plays a moment later. */
    static void ok(LiveActivity live, ListView channels, int position) {
        pick(channels, position);
        Provider.await(() -> playing(live) != null, true);
    }

    private static void key(LiveActivity live, int keyCode) {
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChannelOfEachKindPlays() {
        // Each case is a login code (null for the Xtream account), the path expected after the
        // provider address and the expected ending. For example, code 170001 must play base +
        // "live/qhd/" ending in "code=170001", and the demo account must play base +
        // "live/demo/demo123/" ending in ".ts".
        String[][] cases = {{"170001", "live/qhd/", "code=170001"}, {"123001", "live/qhd/", "code=123001"},
                {"190001", "live/iud/", ".ts"}, {"310001", "live/sub/", ".ts"}, {null, "live/demo/demo123/", ".ts"}};
        for (String[] c : cases) {
            // The database is cleared between cases so channels from one login do not carry over
            // into the next.
            DBManager.clearData();
            LiveActivity live = open(c[0]);
            ok(live, channels(live, 0), 0);
            String url = playing(live);
            assertTrue(url, url.startsWith(base + c[1]) && url.endsWith(c[2]));
            // Once a channel plays, the channel overlay is hidden.
            assertEquals(View.GONE, live.findViewById(R.id.live_channel_view).getVisibility());
            live.finish();
        }
    }

    @Test
    public void upAndDownZapAndDigitsTuneByNumber() {
        LiveActivity live = open("190001");
        ok(live, channels(live, 0), 0);
        String first = playing(live);
        // Down moves to another channel and Up comes back to the first, so the two keys step
        // through the same order.
        key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        String second = playing(live);
        assertTrue(!second.equals(first));
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(first, playing(live));

        // A 0 cannot start a number: it is dropped.
        key(live, KeyEvent.KEYCODE_0);
        assertEquals(View.GONE, live.findViewById(R.id.chan_number).getVisibility());
        // A typed 2 shows in the number box, then after a pause tunes channel 2, the one Down
        // reached, and the box hides again.
        key(live, KeyEvent.KEYCODE_2);
        assertEquals("2", ((android.widget.TextView) live.findViewById(R.id.chan_number)).getText().toString());
        Provider.await(() -> second.equals(playing(live)), true);
        assertEquals(View.GONE, live.findViewById(R.id.chan_number).getVisibility());

        // Number 0 chooses nothing.
        ((LiveChannelView) live.findViewById(R.id.live_channel_view)).selectChannelNumber(0);
        assertEquals(second, playing(live));
    }

    @Test
    public void rightGoesFromTheMenuToTheListAndLeftBack() {
        LiveActivity live = open("190001");
        ListView channels = channels(live, 0);
        ViewGroup row = live.findViewById(R.id.live_layout);
        ((ChannelsView) row.getChildAt(1)).setPosition(0);
        list(live, 0).requestFocus();
        LiveChannelView view = live.findViewById(R.id.live_channel_view);
        // Keys go to the channel view itself, which moves focus right to the channel list and left
        // back to the menu.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(channels.isFocused());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(list(live, 0).isFocused());

        // A shorter menu list keeps a row it holds.
        PackageView menu = ReflectionHelpers.getField(row.getChildAt(0), "pkgView");
        // With rows A, B and C and row 2 selected, the list is swapped for the single row D, and
        // the selection then reads D.
        menu.setPackage(java.util.Arrays.asList(pack("A"), pack("B"), pack("C")));
        menu.setPosition(2);
        menu.setPackage(java.util.Arrays.asList(pack("D")));
        assertEquals("D", menu.getSelectionName());
    }

    private static com.renratec.etsiptviptv.DB.Package pack(String name) {
        // Only the name matters to the test; the other arguments just fill the constructor.
        return new com.renratec.etsiptviptv.DB.Package(1L, name, "", "1", false, false, 0L);
    }

    @Test
    public void aSearchOfTwoLettersListsTheMatchingChannels() {
        LiveActivity live = open("170001");
        android.widget.EditText search = live.findViewById(R.id.search_ed);
        ListView shown = list(live, 1);
        // A single letter leaves the shown list in place: after idling it is still the same
        // ListView object.
        search.setText("N");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown == list(live, 1));
        // Four letters replace the channel list with a new one, and every entry in it must contain
        // "News".
        search.setText("News");
        Provider.await(() -> list(live, 1) != shown && list(live, 1).getAdapter().getCount() > 0);
        ListView found = list(live, 1);
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            assertTrue(((com.renratec.etsiptviptv.DB.Channel) found.getAdapter().getItem(i)).name.contains("News"));
        }
    }

    @Test
    public void aLongPressMakesAChannelAFavouriteAndLocksItSoItAsksForThePassword() {
        LiveActivity live = open("310001");
        ListView channels = channels(live, 0);
        // Calls the long-press listener directly for row 0 to open the channel's options dialog;
        // choosing favourites leaves exactly one favourite.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Provider.click(dialog.findViewById(R.id.tv_favorites));
        assertEquals(1, DBManager.getFavoriteChanSUBs().size());

        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The second dialog offers removal instead, which shows the channel is now a favourite.
        assertEquals(live.getString(R.string.remove_from_favorites), ((android.widget.TextView) dialog.findViewById(R.id.tv_favorites)).getText().toString());
        // ButterKnife's click guard is re-enabled by a post on the first dialog, gone by now.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Provider.click(dialog.findViewById(R.id.tv_lock));
        assertTrue(DBManager.getFavoriteChanSUBs().get(0).isLock);

        // Picking the locked channel opens a password dialog instead of playing. Nothing plays
        // until 888888 is entered, and then the address under "live/sub/" plays.
        pick(channels, 0);
        Provider.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter) != null, true);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(null, playing(live));
        ((android.widget.EditText) dialog.findViewById(R.id.et_pwd)).setText("888888");
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertTrue(playing(live).startsWith(base + "live/sub/"));

        // Unlocking asks for the password first.
        channels.getOnItemLongClickListener().onItemLongClick(channels, null, 0, 0);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        Provider.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_lock));
        // Pressing the lock entry alone leaves the channel locked; only confirming the password
        // dialog unlocks it.
        assertTrue(DBManager.getFavoriteChanSUBs().get(0).isLock);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.et_pwd)).setText("888888");
        Provider.click(dialog.findViewById(R.id.btn_enter));
        assertTrue(!DBManager.getFavoriteChanSUBs().get(0).isLock);
    }

    @Test
    public void withoutALoginLiveAsksForOneAndThenOpens() {
        // Without a login, Live opens the server settings first; after a code login the settings
        // screen goes on to Live and finishes itself.
        MainActivity home = LauncherTest.home();
        Provider.click(home.findViewById(R.id.live_item));
        ServerSettingsActivity settings = Provider.next(home, ServerSettingsActivity.class);
        LauncherTest.codeLogin(settings, "123001");
        Provider.next(settings, LiveActivity.class);
        assertTrue(settings.isFinishing());
    }
}
