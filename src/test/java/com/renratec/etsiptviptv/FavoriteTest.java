/*
 * Exercises the favourites and regular screens reached from the IPTV home. Each test logs in to
 * reach LXtreamActivity, flags rows directly through DBManager, and opens a screen from a home
 * card. It then clicks the screen's grid and checks the stream URL played, the detail screen
 * started or the flags left in the database. The grid sits in a private gridView field of whatever
 * view the content frame holds, so helpers read it by reflection and poll until its adapter shows
 * the expected count.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.widget.ChannelsFavoriteView;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Favourites and the regular channels, as the home's cards open them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private String base;

    @Before
    public void setUp() {
        TestDb.reset();
        // The local server's base URL is the prefix of every expected stream address below.
        base = Provider.start().getBaseUrl();
    }

    private static FavoriteActivity favourites(LXtreamActivity home) {
        Provider.click(home.findViewById(R.id.favorite_item));
        FavoriteActivity favorite = Provider.next(home, FavoriteActivity.class);
        // Advancing the main looper by 300 ms lets tasks posted with a delay run before the test
        // reads the content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return favorite;
    }

    /** The grid of the tab's content, once it shows that many items. */
    private static GridView grid(FavoriteActivity favorite, int count) {
        // Polls until the content frame has a first child whose grid holds exactly count items.
        Provider.await(() -> {
            View content = ((FrameLayout) favorite.findViewById(R.id.content_layout)).getChildAt(0);
            if (content == null) return false;
            GridView grid = ReflectionHelpers.getField(content, "gridView");
            return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        }, true);
        // The grid is looked up again after the wait because the frame's child can be replaced
        // between polls, as when a tab switch swaps films for series.
        return ReflectionHelpers.getField(((FrameLayout) favorite.findViewById(R.id.content_layout)).getChildAt(0), "gridView");
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The 600 ms of looper time lets delayed work started by the click run, such as starting
        // the next screen or showing a dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void markFavourite(String title) {
        // Sets the flag on the stored row and saves it, so the favourites screen reads it from the
        // database.
        Chan chan = DBManager.getChan(title);
        chan.isFavorite = true;
        DBManager.saveChannel(chan);
    }

    @Test
    public void aFavouriteChannelIsListedAndPlaysFromAFavouriteOnlyMenu() {
        LXtreamActivity home = Provider.loginAndOpenHome("002", "190001");
        markFavourite("IUD Evening");
        FavoriteActivity favorite = favourites(home);
        // The single favourite sits at position 0 and is expected to play from base plus
        // live/iud/3102.ts.
        click(grid(favorite, 1), 0);
        LiveChannelActivity live = Provider.next(favorite, LiveChannelActivity.class);
        Provider.await(() -> LiveTest.playing(live) != null);
        assertEquals(base + "live/iud/3102.ts", LiveTest.playing(live));
        // After Enter on the live screen, its tab layout must offer only the one Favorite tab,
        // because the channel was opened from favourites.
        live.onKeyDown(android.view.KeyEvent.KEYCODE_ENTER, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_ENTER));
        TabLayout tabs = live.findViewById(R.id.tab_layout);
        Provider.await(() -> tabs.getTabCount() == 1, true);
        assertEquals("Favorite", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void aChannelLeavesTheFavouritesOnlyWhenTheRemovalIsConfirmed() {
        LXtreamActivity home = Provider.loginAndOpenHome("002", "190001");
        markFavourite("IUD Evening");
        FavoriteActivity favorite = favourites(home);
        GridView grid = grid(favorite, 1);
        // A long press puts the grid into remove mode, so the following click asks about removal
        // instead of playing.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        click(grid, 0);
        Dialog remove = ShadowDialog.getLatestDialog();
        // Cancelling must leave the favourite flag set in the database.
        Provider.click(remove.findViewById(R.id.delete_cancle));
        assertTrue(DBManager.getChan("IUD Evening").isFavorite);

        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        click(grid, 0);
        // Confirming clears the flag, and the grid must then drop to 0 items.
        Provider.click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_true));
        assertFalse(DBManager.getChan("IUD Evening").isFavorite);
        grid(favorite, 0);

        // Moving on from a channel in remove mode leaves that mode.
        DBManager.clearData();
        home = Provider.loginAndOpenHome("003", "310001");
        for (String title : new String[]{"SUB Arena", "SUB Goal"}) {
            com.renratec.etsiptviptv.DB.ChanSUB chan = DBManager.getChanSUB(title);
            chan.isFavorite = true;
            DBManager.saveChannel(chan);
        }
        favorite = favourites(home);
        GridView subs = grid(favorite, 2);
        subs.getOnItemLongClickListener().onItemLongClick(subs, subs.getAdapter().getView(0, null, subs), 0, 0);
        ChannelsFavoriteView view = (ChannelsFavoriteView) ((FrameLayout) favorite.findViewById(R.id.content_layout)).getChildAt(0);
        // The long press switches the view's uninstall icon state to 1. Selecting the item at
        // position 1 must switch it back to 0.
        assertEquals(1, view.getUninstallIconState());
        subs.getOnItemSelectedListener().onItemSelected(subs, null, 1, 1);
        assertEquals(0, view.getUninstallIconState());
    }

    @Test
    public void favouriteFilmsAndSeriesOpenTheirDetailScreens() {
        LXtreamActivity home = Provider.loginAndOpenHome("001", "170001");
        // A film and the series package with id 201 are flagged directly. Tab 1 then lists films
        // and tab 2 lists series.
        VodChannel film = DBManager.getVodChannel("Night Chase");
        film.isFavorite = true;
        DBManager.saveVodChannel(film);
        PackageSeries series = DBManager.getPackageSeries(201);
        series.isFavorite = true;
        DBManager.savePackageSeries(series);

        FavoriteActivity favorite = favourites(home);
        ((TabLayout) favorite.findViewById(R.id.tab_layout)).getTabAt(1).select();
        click(grid(favorite, 1), 0);
        Provider.next(favorite, FilmDetailActivity.class);

        ((TabLayout) favorite.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // The series replace the films a moment after the tab is chosen.
        Provider.await(() -> !(grid(favorite, 1).getAdapter().getItem(0) instanceof VodChannel), true);
        click(grid(favorite, 1), 0);
        SeriesDetailActivity detail = Provider.next(favorite, SeriesDetailActivity.class);
        // The started series detail screen must show the flagged package's title.
        assertEquals("Harbour Lights", ((android.widget.TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theRegularListHoldsTheMostOpenedChannelsAndPlaysOne() {
        LXtreamActivity home = Provider.loginAndOpenHome("003", "310001");
        // Open counts of 5 and 2 are stored for two SUB channels. The regular list is expected to
        // hold exactly these two.
        com.renratec.etsiptviptv.DB.ChanSUB goal = DBManager.getChanSUB("SUB Goal");
        goal.openTimes = 5;
        DBManager.saveChannel(goal);
        com.renratec.etsiptviptv.DB.ChanSUB toons = DBManager.getChanSUB("SUB Toons");
        toons.openTimes = 2;
        DBManager.saveChannel(toons);

        Provider.click(home.findViewById(R.id.regular_item));
        RegularActivity regular = Provider.next(home, RegularActivity.class);
        ChannelsFavoriteView view = regular.findViewById(R.id.regular_view);
        GridView grid = ReflectionHelpers.getField(view, "gridView");
        Provider.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, true);
        // Position 0 is expected to be SUB Goal, the one with the higher count, which plays
        // live/sub/5102.ts.
        click(grid, 0);
        // Provider.started returns the intent without building the screen. The screen is built
        // here from that intent and given window focus before playback is awaited.
        Intent started = Provider.started(regular, LiveChannelActivity.class, false);
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, started).setup().windowFocusChanged(true).get();
        Provider.await(() -> LiveTest.playing(live) != null);
        assertEquals(base + "live/sub/5102.ts", LiveTest.playing(live));

        // Clicking the title bar must finish the regular screen.
        Provider.click(regular.findViewById(R.id.title_layout));
        assertTrue(regular.isFinishing());
    }
}
