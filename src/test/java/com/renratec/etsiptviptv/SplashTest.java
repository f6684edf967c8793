/*
 * Runs SplashActivity under Robolectric against the server that Provider.start returns, and checks
 * where the start leads: the activity it opens, or the dialog that stops it. Each test begins with
 * TestDb.reset. It then sets up its case by writing a saved login into Prefs, editing the server's
 * JSON data in place, or changing Robolectric's shadows for connectivity and the package manager.
 * Tests that edit server data put it back in a finally block, even when an assertion fails. The
 * last test calls BootReceiver directly and checks the intent it starts.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import provider.ProviderServer;

/** The start: update offer, network and region checks, and logging in again with the saved login. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The server the splash talks to. The tests edit its data() objects in place and rely on the
     * changes showing up in later answers.
     */
    private ProviderServer server;

    @Before
    public void setUp() {
        // Clears the database state that DBManager holds before the server starts, so each test
        // begins as a fresh install.
        TestDb.reset();
        server = Provider.start();
    }

    /**
     * Stores one login as a single LXtreamLoginEntry in JSON, under the key the splash reads its
     * saved login from. Gson leaves out null fields, so null arguments stay unset. UtilTest shows
     * that LoginTypeStore also reads this key when it holds a list.
     */
    private static void save(String type, String code, String url, String user, String pwd) {
        LXtreamLoginEntry entry = new LXtreamLoginEntry();
        entry.setType(type);
        entry.setCode(code);
        entry.setUrl(url);
        entry.setUserName(user);
        entry.setUserPwd(pwd);
        Prefs.putString("login server type select", new Gson().toJson(entry));
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the splash's
     * lifecycle code has run by the time this returns.
     */
    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void withASavedLoginTheSplashLogsInAgainElseItOpensTheLoginOfItsKind() {
        // With no login saved yet, the splash goes to LoginActivity.
        Provider.started(splash(), LoginActivity.class, true);

        // A code login: the splash logs in again and opens RequestNewChannelActivity. The saved
        // entry had no message, and afterwards it holds one containing "after", so the server's
        // answer is written back into the store.
        save("001", "170001", null, null, null);
        Provider.started(splash(), RequestNewChannelActivity.class, true);
        assertTrue(LoginTypeStore.getXtreamLoginInfo().getMsg().contains("after"));

        // An xtream login with the right password leads to the same activity as a valid code.
        save("xtream", null, server.getBaseUrl(), "demo", "demo123");
        Provider.started(splash(), RequestNewChannelActivity.class, true);

        // With a wrong password, the splash sends the user to the xtream login screen.
        save("xtream", null, server.getBaseUrl(), "demo", "wrong");
        Provider.started(splash(), LoginXtreamActivity.class, true);

        // With type "003" and code "310099", the splash ends at LoginActivity, not at the xtream
        // login.
        save("003", "310099", null, null, null);
        Provider.started(splash(), LoginActivity.class, true);
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        // Raising versionCode to 2 in the server's data makes the splash offer an update, and the
        // dialog shows the server's text.
        JsonObject version = server.data("app").getAsJsonObject("version");
        version.addProperty("versionCode", 2);
        try {
            SplashActivity splash = splash();
            // The offer appears after an asynchronous check, so the test waits for a dialog before
            // reading it.
            Provider.await(() -> ShadowDialog.getLatestDialog() != null);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("Faster channel lists", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());

            // Declining the offer lets the start go on to LoginActivity.
            Provider.click(offer.findViewById(R.id.btn_cancel));
            Provider.started(splash, LoginActivity.class, true);

            // A failed download closes its progress and the start goes on.
            version.addProperty("url", "{base}files/gone.apk");
            // Makes the package manager report that the app may request installs, before the
            // second splash starts.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            SplashActivity failing = splash();
            // getLatestDialog still returns the first offer after it was dismissed. Waiting for a
            // different dialog is how the test sees the second splash's offer.
            Provider.await(() -> ShadowDialog.getLatestDialog() != offer);
            Provider.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
            // After the confirm click, the latest dialog is the download progress. Once fetching
            // the missing file fails and the start has moved on, it must no longer be showing.
            Dialog progress = ShadowDialog.getLatestDialog();
            Provider.started(failing, LoginActivity.class, true);
            assertTrue(!progress.isShowing());
        } finally {
            // Restores the version values the other tests expect; ApiClientTest downloads
            // protvbox-2.apk.
            version.addProperty("versionCode", 1);
            version.addProperty("url", "{base}files/protvbox-2.apk");
        }
    }

    @Test
    public void theAppStopsInARegionItDoesNotServe() {
        JsonObject countries = server.data("ip").getAsJsonObject("countries");
        // Maps the loopback address to "cn", a region the app does not serve, in the server's IP
        // lookup data.
        countries.addProperty("127.0.0.1", "cn");
        try {
            SplashActivity splash = splash();
            Provider.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, true);
            AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(splash.getString(R.string.not_support), shadowOf(stop).getMessage().toString());
            // The app stops at the alert, and no activity is started.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            countries.remove("127.0.0.1");
        }
    }

    @Test
    public void withoutNetworkTheAppSaysSoAndGoesNoFurther() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash shows its alert at once. No wait is needed,
        // because the alert already exists when setup returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = splash();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.check_network), shadowOf(stop).getMessage().toString());
    }

    @Test
    public void bootStartsTheAppOnlyWhenAutoStartIsOn() {
        Context app = RuntimeEnvironment.getApplication();
        // If auto_start was never written, the boot broadcast starts nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Prefs.putInt("auto_start", 1);
        // With auto_start set to 1, the receiver starts SplashActivity.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as a receiver.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
