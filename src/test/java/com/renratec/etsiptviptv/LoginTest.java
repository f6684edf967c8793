/*
 * Drives the code login screen and the account login screen under Robolectric against the
 * ProviderServer, and follows each successful login through the catalogue loading screen to the
 * home. The helpers fill a screen, set the statement box and click login. Provider.next then waits
 * for the started intent and builds the next activity from it, so each test walks the same chain
 * of activities a user does. Assertions read the stored login through LoginTypeStore, the
 * downloaded rows through DBManager, and refusals through ShadowToast.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.PrefKeys;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Logging in by code and by Xtream account, the catalogue download and the IPTV home. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestDb.reset();
        // Provider.start sets ApiConfig.baseUrl again on every call, even though the server itself
        // starts only once. This matters because the failing-load test below points baseUrl at a
        // different path.
        Provider.start();
    }

    /**
     * Builds the screen through setup and sets the statement box to accept. It then writes
     * values[i] into the field with id fields[i], pairing the two arrays by index, so a values
     * array shorter than fields throws. Login is clicked through Provider.click, so the work the
     * click posts has already run when the activity is returned.
     */
    private static <T extends Activity> T fill(Class<T> screen, boolean accept, int[] fields, String... values) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        ((CheckBox) activity.findViewById(R.id.statement_check)).setChecked(accept);
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        Provider.click(activity.findViewById(R.id.btn_login));
        return activity;
    }

    /**
     * A code login with the statement accepted; the code box is the only field filled.
     */
    private static LoginActivity loginWith(String code) {
        return fill(LoginActivity.class, true, new int[]{R.id.edit_code}, code);
    }

    @Test
    public void codeLoginOfEachTypeLoadsItsCatalogueAndOpensTheHome() {
        // Each pair is a login code and the type LoginTypeStore must record for it. Types 001 and
        // 004 are each reached through two different codes.
        String[][] cases = {{"170001", "001"}, {"150001", "001"}, {"123001", "004"}, {"360001", "004"},
                {"190001", "002"}, {"310001", "003"}};
        for (String[] c : cases) {
            // Called before each login so that the counts asserted below come from this case's
            // download.
            DBManager.clearData();
            LoginActivity login = loginWith(c[0]);
            // The login must start RequestNewChannelActivity and finish itself. The stored code
            // and type are checked only after that start has been seen.
            RequestNewChannelActivity loading = Provider.next(login, RequestNewChannelActivity.class);
            assertTrue(login.isFinishing());
            assertEquals(c[1], LoginTypeStore.getXtreamLoginInfo().getType());
            assertEquals(c[0], LoginTypeStore.getXtreamLoginInfo().getCode());

            LXtreamActivity home = Provider.next(loading, LXtreamActivity.class);
            // For every type, the home's live item sits in a parent holding six items.
            assertEquals(6, ((android.view.ViewGroup) home.findViewById(R.id.live_item).getParent()).getChildCount());
            // Types 002 and 003 are read through different DBManager calls: getChans(31) and
            // getChanSUBs(51). Every other type is read through getChannels(1).
            if (c[1].equals("002")) {
                assertEquals(2, DBManager.getChans(31).size());
            } else if (c[1].equals("003")) {
                assertEquals(2, DBManager.getChanSUBs(51).size());
            } else {
                assertEquals(3, DBManager.getChannels(1).size());
            }
        }
    }

    @Test
    public void refusedEmptyOrUnacceptedCodesDoNotLogIn() {
        // The server refuses code 170099. The toast is awaited because the reply arrives off the
        // main thread. Afterwards the screen has neither finished nor started another one.
        LoginActivity login = loginWith("170099");
        Provider.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Cleared so that the empty-code case can show that no toast appears at all.
        ShadowToast.reset();
        login = loginWith("");
        // An await whose condition is already true skips its loop but still idles the main looper
        // once afterwards, so any posted toast would have been shown.
        Provider.await(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the statement box unticked, the statent_alter toast appears without any waiting and
        // no activity starts. The login-type preference is still unset, which is read here with an
        // empty default.
        login = fill(LoginActivity.class, false, new int[]{R.id.edit_code}, "170001");
        assertEquals(login.getString(R.string.statent_alter), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Prefs.getStringOrDefault("login server type select", ""));
    }

    @Test
    public void resetClearsTheCodeAndTheScreensSwitchBetweenCodeAndXtream() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = login.findViewById(R.id.edit_code);
        code.setText("170001");
        // btn_reset empties the code box.
        Provider.click(login.findViewById(R.id.btn_reset));
        assertEquals("", code.getText().toString());

        // change_login opens the other login screen in both directions, and the screen it leaves
        // finishes.
        Provider.click(login.findViewById(R.id.change_login));
        LoginXtreamActivity xtream = Provider.next(login, LoginXtreamActivity.class);
        Provider.click(xtream.findViewById(R.id.change_login));
        Provider.next(xtream, LoginActivity.class);
        assertTrue(xtream.isFinishing());
    }

    @Test
    public void xtreamLoginLoadsTheServersCatalogueAndAWrongPasswordIsRefused() {
        // The ids are in the same order as the values passed to fill: server, account, password.
        int[] fields = {R.id.edit_server, R.id.edit_account, R.id.edit_pwd};
        String server = Provider.start().getBaseUrl();
        // The password nope is refused with the same code_error toast that the code login uses.
        LoginXtreamActivity wrong = fill(LoginXtreamActivity.class, true, fields, server, "demo", "nope");
        Provider.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(wrong.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        LoginXtreamActivity login = fill(LoginXtreamActivity.class, true, fields, server, "demo", "demo123");
        RequestNewChannelActivity loading = Provider.next(login, RequestNewChannelActivity.class);
        // An account login is stored with the type xtream rather than a three-digit type.
        assertEquals("xtream", LoginTypeStore.getXtreamLoginInfo().getType());
        Provider.next(loading, LXtreamActivity.class);
        assertEquals(2, DBManager.getCats(600).size());
        // Stream URLs are built as base URL + live/account/password/id.ts. Here the first channel
        // returned by getChans(1) has id 1001.
        assertEquals(server + "live/demo/demo123/1001.ts", DBManager.getChans(1).get(0).channelUrl);

        // The saved account fills the screen the next time.
        LoginXtreamActivity again = Robolectric.buildActivity(LoginXtreamActivity.class).setup().get();
        assertEquals("demo", ((EditText) again.findViewById(R.id.edit_account)).getText().toString());
    }

    @Test
    public void leavingDuringALoginLetsTheScreenTakeKeysAgain() {
        // Accepts the statement through the preference instead of the checkbox, so both screens
        // can click login directly.
        Prefs.putInt(PrefKeys.STATEMENT_CHECKBOX_KEY, 1);
        ActivityController<LoginActivity> code = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) code.get().findViewById(R.id.edit_code)).setText("170001");
        ActivityController<LoginXtreamActivity> xtream = Robolectric.buildActivity(LoginXtreamActivity.class).setup();
        ((EditText) xtream.get().findViewById(R.id.edit_server)).setText(Provider.start().getBaseUrl());
        ((EditText) xtream.get().findViewById(R.id.edit_account)).setText("demo");
        ((EditText) xtream.get().findViewById(R.id.edit_pwd)).setText("demo123");
        for (ActivityController<? extends Activity> screen : java.util.Arrays.asList(code, xtream)) {
            // ButterKnife's debounce turns itself off on each click and turns itself back on only
            // through posted work. Because these clicks do not idle the looper, the flag is set
            // back by reflection so that the second screen's click is taken.
            ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
            // performClick without idling, so the login is still running when the screen is left.
            screen.get().findViewById(R.id.btn_login).performClick();
            assertEquals(View.VISIBLE, screen.get().findViewById(R.id.pb).getVisibility());
            // Leaving and returning while a login runs must hide the pb progress bar. After that,
            // onKeyDown must no longer consume DPAD down.
            screen.pause().stop().restart().start().resume();
            assertEquals(View.GONE, screen.get().findViewById(R.id.pb).getVisibility());
            assertFalse(screen.get().onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theCatalogueLoadsOnceAndAFailedLoadMayBeLeft() {
        LoginActivity login = loginWith("170001");
        // With clockRuns false, this only takes the intent. The loading screen is then built from
        // that intent here, so that its lifecycle can be driven.
        android.content.Intent loading = Provider.started(login, RequestNewChannelActivity.class, false);
        ActivityController<RequestNewChannelActivity> screen = Robolectric.buildActivity(RequestNewChannelActivity.class, loading).setup();
        // A pause and resume must not lead to a second start. Once the home has been started, no
        // further activity may start while the clock runs.
        screen.pause().resume();
        Provider.started(screen.get(), LXtreamActivity.class, false);
        // The await ends on wall-clock time. Each turn adds 100 ms to the app clock against at
        // least 5 ms of real time, so delayed work posted by the screen comes due.
        long later = System.currentTimeMillis() + 1500;
        Provider.await(() -> System.currentTimeMillis() > later, true);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());

        // A request that fails says so, and Back leaves.
        ApiConfig.baseUrl = Provider.start().getBaseUrl() + "gone/";
        RequestNewChannelActivity failing = Robolectric.buildActivity(RequestNewChannelActivity.class, loading).setup().get();
        Provider.await(() -> failing.getString(R.string.check_network).equals(ShadowToast.getTextOfLatestToast()));
        // Back must be accepted on the failed screen and must finish it.
        failing.onBackPressed();
        assertTrue(failing.isFinishing());
    }

    @Test
    public void fontSizeSettingScalesTheTextOfTheIptvScreens() {
        // A tv_size of 3 gives a font scale of 1.6 when the login screen is built, while
        // SettingsTest shows a size of 2 giving 1.3.
        Prefs.putString("tv_size", "3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(1.6f, login.getResources().getConfiguration().fontScale, 0.001f);
    }
}
