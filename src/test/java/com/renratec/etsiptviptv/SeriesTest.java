/*
 * Opens the Series screen from the home for each login type and checks its category tabs, grid,
 * search, the detail screens a pick leads to, and the playback controller. open logs in through
 * Provider.loginAndOpenHome, clicks the home's series card and waits for SeriesActivity. Private
 * views, such as the grid inside VodGridView and the list inside the search view, are reached by
 * reflection. Much of the loading is posted with delays, so the tests run the main looper's clock
 * with runClock or with Provider.await(..., true) before asserting. Playback URLs are read through
 * BoxLiveTest.playing and compared against paths under base.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.Package;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.DB.VodChans;
import com.renratec.etsiptviptv.widget.MediaControllerView;
import com.renratec.etsiptviptv.widget.TitleBarView;
import com.renratec.etsiptviptv.widget.VodChannelsView;
import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.etsiptviptv.widget.VodSeriesSUBView;
import com.renratec.etsiptviptv.widget.VodSeriesView;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Series as the home's Series card opens it, and the detail screens its lists open. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * The ProviderServer base URL, read in setUp after Provider.start and used to build the
     * expected playback URLs.
     */
    private String base;

    @Before
    public void setUp() {
        TestDb.reset();
        base = Provider.start().getBaseUrl();
    }

    /**
     * The login type and code choose which catalogue the Series grid shows; the screen is reached
     * through the home's vod_series_item.
     */
    private SeriesActivity open(String type, String code) {
        LXtreamActivity home = Provider.loginAndOpenHome(type, code);
        Provider.click(home.findViewById(R.id.vod_series_item));
        SeriesActivity series = Provider.next(home, SeriesActivity.class);
        return series;
    }

    /**
     * Advances the main looper's clock by millis, running work that was posted with a delay up to
     * that point.
     */
    private static void runClock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * gridView is a private field of VodGridView, so it is read by reflection.
     */
    private static GridView grid(SeriesActivity series) {
        VodGridView view = series.findViewById(R.id.film_grid_layout);
        return ReflectionHelpers.getField(view, "gridView");
    }

    /** Clicks a cell of the grid once it has that many. */
    private static void pick(final GridView grid, final int position) {
        // Waits with the clock running until the adapter holds position + 1 cells; for example,
        // position 0 needs a single cell.
        Provider.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position, true);
        // The cell view is built fresh from the adapter. The idle that follows runs the work the
        // item click posts.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads tv_name from a freshly built cell rather than from the one drawn on screen.
     */
    private static String name(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void eachKindOfServerListsItsSeriesByCategory() {
        // Code 170001 lists Drama and then Cartoons. The grid shows Drama's series until the
        // second tab is selected.
        SeriesActivity series = open("001", "170001");
        TabLayout tabs = series.findViewById(R.id.tab_layout);
        assertEquals("Drama", tabs.getTabAt(0).getText().toString());
        assertEquals("Cartoons", tabs.getTabAt(1).getText().toString());
        Provider.await(() -> grid(series).getAdapter() != null, true);
        assertEquals("Harbour Lights", name(grid(series), 0));
        tabs.getTabAt(1).select();
        // The grid refills after the tab change, so the wait runs the clock until the first cell
        // names a Cartoons series.
        Provider.await(() -> "Small Wonders".equals(name(grid(series), 0)), true);

        // Tabs set again report a choice once.
        TitleBarView bar = ReflectionHelpers.getField(series, "titleBarView");
        // Counts onTabSelected calls from a listener installed in place of the activity's own.
        final int[] reports = {0};
        bar.setLeftMenuViewClick(new TitleBarView.TitleBarListener() {
            public void onSearchInput(String content) { }
            public void onBackClick() { }
            public void onTabSelected(ChannelCallback channelCallback, String order) { reports[0]++; }
        });
        List<ChannelCallback> two = Arrays.<ChannelCallback>asList(new Cat("A", 1L, 0L, false, false), new Cat("B", 2L, 0L, false, false));
        bar.setTabs(two, "003", 0);
        bar.setTabs(two, "003", 0);
        // Lets the delayed work from both setTabs calls run before the count is zeroed, so that
        // only the select below is counted.
        runClock(300);
        reports[0] = 0;
        tabs.getTabAt(1).select();
        assertEquals(1, reports[0]);

        DBManager.clearData();
        // Type 003 lists two series with Fog Island first, while the account login below lists
        // just one, Night Shift.
        SeriesActivity sub = open("003", "310001");
        Provider.await(() -> grid(sub).getAdapter() != null && grid(sub).getAdapter().getCount() == 2, true);
        assertEquals("Fog Island", name(grid(sub), 0));

        DBManager.clearData();
        SeriesActivity xtream = open("xtream", null);
        Provider.await(() -> grid(xtream).getAdapter() != null && grid(xtream).getAdapter().getCount() == 1, true);
        assertEquals("Night Shift", name(grid(xtream), 0));
    }

    @Test
    public void searchFindsSeriesFromTwoLettersOn() {
        SeriesActivity series = open("003", "310001");
        EditText search = series.findViewById(R.id.edit_search);
        VodChannelsView results = series.findViewById(R.id.search_view_list);
        // A single letter leaves the results hidden, whereas Desert shows them with exactly one
        // hit.
        search.setText("D");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, results.getVisibility());
        search.setText("Desert");
        Provider.await(() -> results.getVisibility() == View.VISIBLE);
        // listView is a private field of VodChannelsView.
        ListView list = ReflectionHelpers.getField(results, "listView");
        Provider.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail screen is started after a delay, so 600 ms of clock are run before the
        // started intent is looked for.
        runClock(600);
        SeriesDetailSUBActivity detail = Provider.next(series, SeriesDetailSUBActivity.class);
        assertEquals("Desert Road", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // A season this series lacks opens its first one.
        VodSeriesSUBView view = new VodSeriesSUBView(detail);
        VodChans again = new VodChans();
        // The episodes are read from the store by the categoryId of the Cat passed in the intent's
        // extra.
        again.channels = DBManager.getVodChanSeries(((Cat) detail.getIntent().getParcelableExtra("vod channel parcelable")).categoryId);
        view.setSeason(9);
        view.setData(again);
        GridView episodes = view.findViewById(R.id.gv_item);
        assertEquals(1, episodes.getAdapter().getCount());
    }

    @Test
    public void aSeriesShowsItsSeasonsAndAnEpisodePlays() {
        // Code 170001's first series has two seasons and two episodes in the season shown. The
        // second episode plays from vod/qhd/602.mp4.
        SeriesActivity series = open("001", "170001");
        pick(grid(series), 0);
        SeriesDetailActivity detail = Provider.next(series, SeriesDetailActivity.class);
        GridView seasons = detail.findViewById(R.id.rv_menu);
        GridView episodes = detail.findViewById(R.id.gv_item);
        assertEquals(2, seasons.getAdapter().getCount());
        assertEquals(2, episodes.getAdapter().getCount());
        episodes.performItemClick(episodes.getAdapter().getView(1, null, episodes), 1, 1);
        assertEquals(base + "vod/qhd/602.mp4", BoxLiveTest.playing(detail));
        // Back first closes the play_view player and leaves the detail screen open.
        detail.onBackPressed();
        assertEquals(View.GONE, detail.findViewById(R.id.play_view).getVisibility());
        assertFalse(detail.isFinishing());

        // A first episode without a logo, or a season the series lacks, still shows the series.
        VodSeriesView view = new VodSeriesView(detail);
        Package shown = detail.getIntent().getParcelableExtra("vod channel parcelable");
        // Season 0 is the only entry of the single-season list handed to bindSeries. Its one
        // episode has empty text fields, a null field and the shown package's id.
        view.setSeason(0);
        view.bindSeries(Arrays.asList(Arrays.asList(new VodChannel("", "Pilot", "", "", "", null, false, false, shown.id))), shown);
        assertEquals("Harbour Lights", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((GridView) view.findViewById(R.id.gv_item)).getAdapter().getCount());

        DBManager.clearData();
        SeriesActivity xtream = open("xtream", null);
        pick(grid(xtream), 0);
        // A series from the account login opens SeriesDetailSUBActivity, whose episodes load
        // asynchronously. Episodes play from base + series/account/password/id.mp4.
        SeriesDetailSUBActivity sub = Provider.next(xtream, SeriesDetailSUBActivity.class);
        GridView xtreamEpisodes = sub.findViewById(R.id.gv_item);
        Provider.await(() -> xtreamEpisodes.getAdapter() != null && xtreamEpisodes.getAdapter().getCount() == 2);
        xtreamEpisodes.performItemClick(xtreamEpisodes.getAdapter().getView(0, null, xtreamEpisodes), 0, 0);
        assertEquals(base + "series/demo/demo123/4001.mp4", BoxLiveTest.playing(sub));
    }

    @Test
    public void aFilmShowsItsDetailsAndPlaysAndIsMarkedFavourite() {
        // Type 002's first item opens FilmDetailActivity, and its director text arrives later than
        // the screen does.
        SeriesActivity series = open("002", "190001");
        pick(grid(series), 0);
        FilmDetailActivity film = Provider.next(series, FilmDetailActivity.class);
        TextView director = film.findViewById(R.id.director);
        Provider.await(() -> director.getText().toString().contains("J. Ames"));

        // Each click on favorite_button flips isFavorite on the stored row named Quiet Town.
        Provider.click(film.findViewById(R.id.favorite_button));
        assertTrue(DBManager.getVodChanIUD("Quiet Town").isFavorite);
        Provider.click(film.findViewById(R.id.favorite_button));
        assertFalse(DBManager.getVodChanIUD("Quiet Town").isFavorite);

        Provider.click(film.findViewById(R.id.play_button));
        assertEquals(base + "vod/iud/4101.mp4", BoxLiveTest.playing(film));
    }

    @Test
    public void theControllerSeeksForwardAndBackAndPauses() {
        SeriesActivity series = open("002", "190001");
        pick(grid(series), 0);
        FilmDetailActivity film = Provider.next(series, FilmDetailActivity.class);
        Provider.click(film.findViewById(R.id.play_button));
        // player is a private field of FilmDetailActivity.
        SimpleExoPlayer player = ReflectionHelpers.getField(film, "player");
        Provider.await(() -> true);
        player.setDuration(3600000);
        // The controller learns the length on its next half-second poll.
        runClock(600);
        MediaControllerView controller = film.findViewById(R.id.media_controller);

        // One forward click moves the position to at least 5000 ms, and a back click then lowers
        // it again.
        Provider.click(film.findViewById(R.id.forward_layout_button));
        runClock(600);
        assertTrue(player.getCurrentPosition() >= 5000);
        long ahead = player.getCurrentPosition();
        Provider.click(film.findViewById(R.id.back_layout_button));
        runClock(600);
        assertTrue(player.getCurrentPosition() < ahead);

        // Pressing play_layout_button while playing pauses, so playWhenReady becomes false.
        Provider.click(film.findViewById(R.id.play_layout_button));
        assertFalse(player.getPlayWhenReady());
        // On the seek bar right goes forward and left back.
        controller.getSb().requestFocus();
        // Keys go through the controller with the seek bar focused. 600 ms are run after each key
        // so that the seek is applied.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        runClock(600);
        assertTrue(player.getCurrentPosition() >= 5000);
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        runClock(600);
        assertTrue(player.getCurrentPosition() < 5000);
    }

    @Test
    public void theGridTakesSelectionsAgainWhenFocusComesBack() {
        SeriesActivity series = open("003", "310001");
        VodGridView view = series.findViewById(R.id.film_grid_layout);
        GridView grid = grid(series);
        Provider.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1, true);
        // The grid is given focus, has focus taken to the title, and then receives focus again. A
        // selection of position 1 must then be stored in selectedPosition.
        view.getFocus();
        series.findViewById(R.id.title_layout).requestFocus();
        assertFalse(grid.hasFocus());
        grid.requestFocus();
        grid.getOnItemSelectedListener().onItemSelected(grid, null, 1, 1);
        assertEquals(1, (int) ReflectionHelpers.getField(view, "selectedPosition"));
    }

    @Test
    public void theTitleLeavesTheSeries() {
        SeriesActivity series = open("001", "170001");
        // Clicking title_layout finishes the Series screen.
        Provider.click(series.findViewById(R.id.title_layout));
        assertTrue(series.isFinishing());
    }
}
