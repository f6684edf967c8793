/*
 * Opens the settings from the home for several login types and drives the menu's panes: update
 * check and download, remaining days, factory reset, start on boot, font size and decoder. choose
 * clicks a menu entry by its position, so the tests address entries by an index from 0 to 5. The
 * update test edits the shared ProviderServer's app data in place and restores it in finally. This
 * is needed because Provider starts the server only once and later tests read the same data.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.util.AppUtils;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.MenuLayout;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import provider.ProviderServer;

/** The IPTV settings, as the home's Setting card opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The shared ProviderServer, kept in a field so that its data can be edited.
     */
    private ProviderServer server;

    @Before
    public void setUp() {
        TestDb.reset();
        server = Provider.start();
    }

    private static SettingLXtreamActivity open(String type, String code) {
        LXtreamActivity home = Provider.loginAndOpenHome(type, code);
        Provider.click(home.findViewById(R.id.setting_item));
        return Provider.next(home, SettingLXtreamActivity.class);
    }

    /** Picks a menu entry as the remote's OK does, and returns the pane it opens (if any). */
    private static View choose(SettingLXtreamActivity settings, int position) {
        LinearLayout main = settings.findViewById(R.id.setting_main);
        // The menu is a private listView inside the MenuLayout that is the first child of
        // setting_main.
        ListView menu = ReflectionHelpers.getField((MenuLayout) main.getChildAt(0), "listView");
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // When a pane is shown it sits at index 1 of setting_main. An entry that opens a dialog
        // leaves the menu as the only child, which gives null.
        return main.getChildCount() > 1 ? main.getChildAt(1) : null;
    }

    private static String text(View pane, int id) {
        return ((TextView) pane.findViewById(id)).getText().toString();
    }

    @Test
    public void theUpdatePaneOffersANewerVersionAndDownloadsIt() {
        SettingLXtreamActivity settings = open("001", "170001");
        // Entry 0 is the update pane. With the server's version unchanged, it reports
        // newest_version once the version name has loaded.
        View pane = choose(settings, 0);
        Provider.await(() -> text(pane, R.id.tv_version_name).length() > 0);
        assertEquals(settings.getString(R.string.newest_version), text(pane, R.id.tv_new));

        JsonObject version = server.data("app").getAsJsonObject("version");
        // Raising versionCode to 2 makes the next check offer version 2.0.
        version.addProperty("versionCode", 2);
        version.addProperty("versionName", "2.0");
        try {
            // Choosing entry 1 and then entry 0 builds the update pane again, so the check runs
            // against the edited data.
            choose(settings, 1);
            View offer = choose(settings, 0);
            Provider.await(() -> text(offer, R.id.tv_version_name).equals("2.0"));
            assertEquals(settings.getString(R.string.found_new_version), text(offer, R.id.tv_new));
            Provider.click(offer.findViewById(R.id.btn_download));
            // The install intent is started on the application, so the application's shadow is
            // polled rather than the activity's.
            Provider.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file for 2.0 must be the full 42300 bytes.
            assertEquals(42300, new File(AppUtils.getApkPath(settings, "2.0")).length());

            // A download that fails closes its progress and says so.
            version.addProperty("url", "{base}files/gone.apk");
            choose(settings, 1);
            View again = choose(settings, 0);
            Provider.await(() -> text(again, R.id.tv_version_name).equals("2.0"));
            Provider.click(again.findViewById(R.id.btn_download));
            // The latest dialog is the download progress, and the wait lasts until it is
            // dismissed.
            Dialog progress = ShadowDialog.getLatestDialog();
            Provider.await(() -> !progress.isShowing());
            assertEquals(settings.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts back the values the other tests expect, even when an assertion above has
            // failed.
            version.addProperty("versionCode", 1);
            version.addProperty("versionName", "1.0");
            version.addProperty("url", "{base}files/protvbox-2.apk");
        }
    }

    @Test
    public void daysRemainingShowsTheCodeOrTheAccountWithItsExpiry() {
        // Entry 1 shows the code 190001 for a code login. For the account login it shows the
        // server URL, CRLF and then the account. Both expiries follow the yyyy-MM-dd HH:mm:ss
        // shape.
        View code = choose(open("002", "190001"), 1);
        assertEquals("190001", text(code, R.id.tv_code));
        assertTrue(text(code, R.id.tv_expire).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        DBManager.clearData();
        View account = choose(open("xtream", null), 1);
        assertEquals(server.getBaseUrl() + "\r\ndemo", text(account, R.id.tv_code));
        assertTrue(text(account, R.id.tv_expire).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void factoryResetEmptiesEverythingAndReturnsToTheLogin() {
        SettingLXtreamActivity settings = open("003", "310001");
        // A lock password is set so that the reset can be seen clearing it.
        Prefs.putString("lock_pwd", "1234");
        choose(settings, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Provider.click(dialog.findViewById(R.id.btn_yes));
        // Yes clears the stored rows and preferences straight away, while the return to
        // LoginActivity comes only after two seconds of clock.
        assertTrue(DBManager.getFirstChanSUB().isEmpty());
        assertNull(Prefs.getString("login server type select"));
        assertNull(Prefs.getString("lock_pwd"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Provider.started(settings, LoginActivity.class, false);
        assertTrue(!dialog.isShowing());

        // Back before the two seconds are up returns to the login once.
        settings = open("003", "310001");
        choose(settings, 2);
        dialog = ShadowDialog.getLatestDialog();
        Provider.click(dialog.findViewById(R.id.btn_yes));
        // Back is pressed on the dialog during the delay. After two seconds LoginActivity has been
        // started exactly once, shown by a second getNextStartedActivity returning null.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Provider.started(settings, LoginActivity.class, false);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void startOnBootIsSwitchedOnForTheBootReceiver() {
        // Entry 3's auto_start_box toggles auto_start between 1 and 0. While it is 1, BootReceiver
        // starts SplashActivity on boot completed.
        View pane = choose(open("001", "170001"), 3);
        Provider.click(pane.findViewById(R.id.auto_start_box));
        assertEquals(1, Prefs.getInt("auto_start", 0));
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Provider.click(pane.findViewById(R.id.auto_start_box));
        assertEquals(0, Prefs.getInt("auto_start", 0));
    }

    @Test
    public void theFontSizeChangesTheTextScale() {
        SettingLXtreamActivity settings = open("001", "170001");
        // Entry 4: clicking larg_box stores tv_size 2 and applies a font scale of 1.3.
        View pane = choose(settings, 4);
        Provider.click(pane.findViewById(R.id.larg_box));
        assertEquals("2", Prefs.getString("tv_size"));
        assertEquals(1.3f, settings.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void theDecoderChoiceIsSaved() {
        // Entry 5: clicking larg_box stores decode_type 2.
        View pane = choose(open("001", "170001"), 5);
        Provider.click(pane.findViewById(R.id.larg_box));
        assertEquals(2, Prefs.getInt("decode_type", 0));
    }

    @Test
    public void theTitleLeavesTheSettings() {
        SettingLXtreamActivity settings = open("001", "170001");
        // Clicking title_layout finishes the settings.
        Provider.click(settings.findViewById(R.id.title_layout));
        assertTrue(settings.isFinishing());
    }
}
