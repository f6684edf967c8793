/*
 * Drives the VOD screen under Robolectric against the local Provider server. Each test logs in
 * with a code through the server settings and opens VOD from the launcher home. It then waits
 * until the list shows its two groups and clicks through groups, grids and the search box,
 * checking which detail screen starts. setUp clears the database and settings so one test's login
 * and stored catalogue do not reach the next. The test that empties the server's series list puts
 * it back in a finally block.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.UpdateDialog;
import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The launcher's VOD, as its home opens it after a login in the server settings. */
@RunWith(RobolectricTestRunner.class)
public class BoxVodTest {

    /**
     * Runs before every test: empties the database and settings, resets the static server index
     * that the settings screen keeps, and makes sure the local Provider server is running. Statics
     * can outlive a single test, so without the reset an earlier test's choice could carry over.
     */
    @Before
    public void setUp() {
        TestDb.reset();
        ServerSettingsActivity.lastServerIndex = -1;
        Provider.start();
    }

    /**
     * Logs in with the given code on a settings screen that has no saved login type. It waits
     * until the stored login type ends with that code, then builds a fresh launcher home that
     * reads the new login.
     */
    private static MainActivity login(String code) {
        ServerSettingsActivity settings = LauncherTest.freshServerSettings();
        LauncherTest.codeLogin(settings, code);
        LauncherTest.awaitLogin(code);
        return LauncherTest.home();
    }

    /** Opens VOD from the home and waits for its groups. */
    private static VodActivity open(MainActivity home) {
        // Clicking the VOD card must start VodActivity, which Provider.next returns already built.
        // The wait for exactly two groups marks the catalogue as loaded: series at group 0 and
        // films at group 1, as the tests below index them.
        Provider.click(home.findViewById(R.id.vod_item));
        VodActivity vod = Provider.next(home, VodActivity.class);
        ExpandableListView list = vod.findViewById(R.id.vod_list);
        Provider.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2, true);
        return vod;
    }

    private static GridView grid(VodActivity vod) {
        VodGridView view = vod.findViewById(R.id.vod_grid);
        // VodGridView holds its GridView in a private field named gridView, which is read here by
        // reflection.
        return ReflectionHelpers.getField(view, "gridView");
    }

    /** Opens the first child of the group, then the first title of its grid: the screen it starts. */
    private static String openFirst(VodActivity vod, int group) {
        ExpandableListView list = vod.findViewById(R.id.vod_list);
        // Expanding the group and idling the main looper lets the list lay out the group's
        // children before the click.
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        // The click position is the flat index of the group's first child. For example, if group 0
        // is expanded with 3 children, group 1's header sits at flat 4 and its first child at 5.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
        GridView grid = grid(vod);
        // The grid is filled asynchronously, so the test polls until it holds at least one title
        // before clicking the first one.
        Provider.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, true);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A one-slot array lets the polling lambda keep the intent it found, because a lambda can
        // only capture effectively final locals.
        final android.content.Intent[] started = new android.content.Intent[1];
        Provider.await(() -> (started[0] = shadowOf(vod).getNextStartedActivity()) != null, true);
        return started[0].getComponent().getClassName();
    }

    @Test
    public void aCategoryOfEachKindOpensASeriesAndAFilm() {
        // Each row pairs a login code with the series detail screen its catalogue is expected to
        // open. For every code, the films group is expected to open FilmDetailActivity.
        String[][] cases = {{"170001", SeriesDetailActivity.class.getName()},
                {"190001", SeriesDetailSUBActivity.class.getName()}, {"310001", SeriesDetailSUBActivity.class.getName()}};
        for (String[] c : cases) {
            VodActivity vod = open(login(c[0]));
            // Group 0 must be titled with the vod_series string, which confirms that series come
            // first.
            assertEquals(vod.getString(R.string.vod_series), ((ExpandableListView) vod.findViewById(R.id.vod_list)).getExpandableListAdapter().getGroup(0));
            assertEquals(c[1], openFirst(vod, 0));
            assertEquals(FilmDetailActivity.class.getName(), openFirst(vod, 1));
            // Finishing the screen before the next code keeps the next iteration's VOD screen
            // independent of this one.
            vod.finish();
        }
    }

    @Test
    public void theCatalogueIsFetchedOnlyOnceADay() {
        MainActivity home = login("170001");
        open(home);
        // The stored last VOD update date is compared with today's date in yyyy-MM-dd form, the
        // format used in the preference.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals(today, Prefs.getStringOrDefault("the last update date vod", ""));
        // The latest dialog must be the loading UpdateDialog, and it must already be dismissed
        // once the fetch is done.
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Forgetting the recorded dialogs means that if a second open on the same day shows no
        // UpdateDialog, no second fetch was started.
        ShadowDialog.reset();
        open(home);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void aFetchThatFailsClosesTheLoadingDialog() {
        MainActivity home = login("190001");
        // Pointing ApiConfig.baseUrl at a path the server does not serve makes the catalogue fetch
        // fail. The test passes only if the loading UpdateDialog is still dismissed.
        ApiConfig.baseUrl = Provider.start().getBaseUrl() + "gone/";
        Provider.click(home.findViewById(R.id.vod_item));
        Provider.next(home, VodActivity.class);
        Provider.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && !ShadowDialog.getLatestDialog().isShowing(), true);
    }

    @Test
    public void withoutSeriesTheFilmsStillOpen() {
        // data("qhd") gives the server's JSON for that catalogue. Replacing seriesPackages with an
        // empty array changes what the next fetch receives.
        com.google.gson.JsonObject qhd = Provider.start().data("qhd");
        com.google.gson.JsonElement series = qhd.remove("seriesPackages");
        qhd.add("seriesPackages", new com.google.gson.JsonArray());
        try {
            VodActivity vod = open(login("170001"));
            // open still waits for two groups, so the empty series group keeps index 0 and films
            // stay at index 1.
            assertEquals(FilmDetailActivity.class.getName(), openFirst(vod, 1));
        } finally {
            // Restoring the original array keeps the series available to later tests.
            qhd.add("seriesPackages", series);
        }
    }

    @Test
    public void aSearchOfTwoLettersListsTheMatchingTitles() {
        VodActivity vod = open(login("190001"));
        TextView search = vod.findViewById(R.id.search_ed);
        GridView grid = grid(vod);
        search.setText("Iron");
        // The wait requires the first result to contain Iron, so it cannot pass on a grid still
        // showing a category's titles. After that, every entry is checked.
        Provider.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString().contains("Iron"), true);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString();
            assertTrue(name, name.contains("Iron"));
        }
    }

    @Test
    public void aCodeNearItsEndShowsTheRenewalReminder() {
        // Both codes are expected to trigger the renewal reminder. Each one runs through a fresh
        // login and two VOD opens.
        for (String code : new String[]{"170020", "190020"}) {
            MainActivity home = login(code);
            // The first open fetches the catalogue. Recorded dialogs are then cleared so the wait
            // below only sees dialogs from the second open.
            open(home);
            ShadowDialog.reset();
            // The reminder comes with the catalogue that is already there, the day after the fetch.
            Activity vod = open(home);
            // The reminder's text view can exist before its text is set, so the wait also requires
            // non-empty text.
            Provider.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.renew_text_dialog) != null
                    && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.renew_text_dialog)).length() > 0, true);
            Dialog renew = ShadowDialog.getLatestDialog();
            assertTrue(renew.isShowing());
            String text = ((TextView) renew.findViewById(R.id.renew_text_dialog)).getText().toString();
            assertTrue(text, text.startsWith("Renew your code at the shop"));
            if (code.equals("170020")) {
                // Kinds 0 and 1 take it from the seller's ad service, for their code.
                assertTrue(text, text.contains("code 170020 ends on ")
                        && text.endsWith(", renew here: " + Provider.start().getBaseUrl() + "renew?code=170020"));
            }
            // Finishing the VOD screen before the next code keeps its dialogs out of the next
            // iteration.
            vod.finish();
        }
    }

    @Test
    public void theIptvHomesFilmsCardOpensTheVodScreen() {
        // This login opens the IPTV home, LXtreamActivity, instead of the launcher's MainActivity.
        // Its films card must open the same VodActivity with the same two groups.
        LXtreamActivity home = Provider.loginAndOpenHome("002", "190001");
        Provider.click(home.findViewById(R.id.vod_film_item));
        VodActivity vod = Provider.next(home, VodActivity.class);
        ExpandableListView list = vod.findViewById(R.id.vod_list);
        Provider.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2, true);
        assertEquals(FilmDetailActivity.class.getName(), openFirst(vod, 1));
    }
}
