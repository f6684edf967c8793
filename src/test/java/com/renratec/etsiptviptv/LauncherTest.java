/*
 * Covers the box launcher: logins on the server settings screen (an activation code on server 1,
 * an Xtream account on server 2), the launcher home's cards and dialogs, the apps grid and the
 * settings screens. Its static helpers are also used by other test classes to reach a logged-in
 * home in the order settings, code login, wait, home. Screens share state through Prefs,
 * LoginTypeStore and the database, which setUp clears before every test. The test that edits the
 * server's app version JSON restores it in a finally block.
 */
package com.renratec.etsiptviptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.renratec.etsiptviptv.util.AppUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** The box launcher: its home, the server settings logins and the screens its cards open. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private String base;

    @Before
    public void setUp() {
        TestDb.reset();
        // The static server index is reset so a choice left by an earlier test does not preselect
        // a server here.
        ServerSettingsActivity.lastServerIndex = -1;
        base = Provider.start().getBaseUrl();
    }

    /** The server settings as the launcher opens them: 0 on their own, 1 for live, 2 for VOD. */
    static ServerSettingsActivity serverSettings(int from) {
        // The from login location extra records which card opened the screen. The card test
        // expects 1 for live and 2 for VOD.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServerSettingsActivity.class)
                .putExtra("from login location", from);
        return Robolectric.buildActivity(ServerSettingsActivity.class, intent).setup().get();
    }

    /** The server settings of a box with no login saved, so no earlier login is checked again. */
    static ServerSettingsActivity freshServerSettings() {
        Prefs.putString("login server type select", "");
        return serverSettings(0);
    }

    /** Waits for the login with the code, or for the Xtream account when the code is null. */
    static void awaitLogin(String code) {
        // A null code waits for active type 600, the Xtream login. Otherwise both sides are
        // prefixed with @ so only a whole trailing value matches: type 170001 matches code 170001,
        // but a plain endsWith would also accept code 0001 while @170001 does not end with @0001.
        Provider.await(() -> code == null ? "600".equals(LoginTypeStore.getActiveLoginType())
                : LoginTypeStore.getSelectedLoginType() != null && ("@" + LoginTypeStore.getSelectedLoginType().getType()).endsWith("@" + code));
    }

    /** Logs in with a code on server 1, as a user does. */
    static void codeLogin(ServerSettingsActivity settings, String code) {
        ((EditText) settings.findViewById(R.id.edit_code)).setText(code);
        // Clicking login with an empty or short code is expected to send nothing; the wrong-code
        // test relies on this.
        Provider.click(settings.findViewById(R.id.btn_login));
    }

    static MainActivity home() {
        // The home is built through setup and given window focus, like a home the user is looking
        // at.
        return Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
    }

    static void text(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void aCodeLoginShowsItsExpiryAndLogoutForgetsIt() {
        // Code 170001 is expected to log in as active type 1 and to show an expiry containing
        // Valid until.
        ServerSettingsActivity settings = serverSettings(0);
        codeLogin(settings, "170001");
        View after = settings.findViewById(R.id.after_layout);
        Provider.await(() -> after.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) settings.findViewById(R.id.expire_msg)).getText().toString().contains("Valid until"));
        assertEquals("1", LoginTypeStore.getActiveLoginType());

        // Logging out must reset the active login type to an empty string.
        Provider.click(settings.findViewById(R.id.btn_login_out));
        assertEquals("", LoginTypeStore.getActiveLoginType());
    }

    @Test
    public void aWrongCodeIsRefusedAndAnEmptyOrUnknownOneSendsNothing() {
        ServerSettingsActivity settings = serverSettings(0);
        // An empty code and the two-digit 99 are both expected to be rejected before any request,
        // so after idling no toast exists.
        codeLogin(settings, "");
        codeLogin(settings, "99");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // A well-formed but unknown code does reach the server, gets the code_error toast and
        // leaves no active login.
        codeLogin(settings, "170099");
        Provider.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", LoginTypeStore.getActiveLoginType());
    }

    @Test
    public void anXtreamAccountLogsInOnServerTwoAndAWrongPasswordIsRefused() {
        ServerSettingsActivity settings = serverSettings(0);
        // Server 2 shows the URL, user name and password fields. A wrong password gets the same
        // code_error toast as a wrong code.
        Provider.click(settings.findViewById(R.id.server2));
        text(settings.getWindow().getDecorView(), R.id.edit_url, base);
        text(settings.getWindow().getDecorView(), R.id.edit_username, "demo");
        text(settings.getWindow().getDecorView(), R.id.edit_pwd, "wrong");
        Provider.click(settings.findViewById(R.id.btn_login));
        Provider.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());

        // The right password must give active type 600, the logged-in layout and the stored user
        // name demo.
        text(settings.getWindow().getDecorView(), R.id.edit_pwd, "demo123");
        Provider.click(settings.findViewById(R.id.btn_login));
        Provider.await(() -> "600".equals(LoginTypeStore.getActiveLoginType()));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.after_layout).getVisibility());
        assertEquals("demo", LoginTypeStore.getSelectedLoginType().getUserName());
    }

    @Test
    public void switchingServersForgetsTheUpdateDatesResetEmptiesTheFormAndWatchTvGoesHome() {
        ServerSettingsActivity settings = serverSettings(0);
        // Choosing server 2 must clear the stored last update date, so the next login fetches
        // fresh lists.
        Prefs.putString("the last update date", "2026-12-13");
        Provider.click(settings.findViewById(R.id.server2));
        assertEquals("", Prefs.getStringOrDefault("the last update date", ""));
        text(settings.getWindow().getDecorView(), R.id.edit_username, "demo");
        // Reset must empty the form fields.
        Provider.click(settings.findViewById(R.id.btn_reset));
        assertEquals("", ((EditText) settings.findViewById(R.id.edit_username)).getText().toString());

        Provider.click(settings.findViewById(R.id.server1));
        codeLogin(settings, "170001");
        // Back on server 1, a code login shows the watch TV button, which must start the launcher
        // home.
        Provider.await(() -> settings.findViewById(R.id.btn_watch_tv).isShown());
        Provider.click(settings.findViewById(R.id.btn_watch_tv));
        Provider.started(settings, MainActivity.class, false);
    }

    @Test
    public void theLauncherAndTheIptvAppShareOneLogin() {
        // A login on the launcher must also be seen by the IPTV app: its splash screen goes on to
        // RequestNewChannelActivity.
        codeLogin(serverSettings(0), "190001");
        Provider.await(() -> "2".equals(LoginTypeStore.getActiveLoginType()));
        Provider.started(Robolectric.buildActivity(SplashActivity.class).setup().get(), RequestNewChannelActivity.class, true);

        // In the other direction, after a reset, a login through the IPTV app must let the
        // launcher's live card open LiveActivity directly. The server settings must then show the
        // logged-in layout.
        TestDb.reset();
        Prefs.putString("login server type select", "");
        LXtreamActivity iptv = Provider.loginAndOpenHome("001", "170001");
        iptv.finish();
        MainActivity home = home();
        Provider.click(home.findViewById(R.id.live_item));
        Provider.started(home, LiveActivity.class, false);
        assertTrue(serverSettings(0).findViewById(R.id.after_layout).isShown());
    }

    @Test
    public void withoutALoginTheCardsOpenTheServerSettingsAndTheirScreens() {
        MainActivity home = home();
        // Without a login, the live and VOD cards open the server settings with locations 1 and 2,
        // while the favourites, games and settings cards open their screens directly.
        int[][] cards = {{R.id.live_item, 1}, {R.id.vod_item, 2}};
        for (int[] card : cards) {
            Provider.click(home.findViewById(card[0]));
            Intent started = Provider.started(home, ServerSettingsActivity.class, false);
            assertEquals(card[1], started.getIntExtra("from login location", 0));
        }
        Provider.click(home.findViewById(R.id.favorite_item));
        Provider.started(home, FavoriteActivity.class, false);
        Provider.click(home.findViewById(R.id.game_item));
        Provider.started(home, AppsActivity.class, false);
        Provider.click(home.findViewById(R.id.setting_item));
        Provider.started(home, SettingsActivity.class, false);
        // The app market is not installed: its card opens nothing.
        Provider.click(home.findViewById(R.id.app_item));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theTilePlaysTheLastChannelOnceTheAdEnds() {
        codeLogin(serverSettings(0), "170001");
        Provider.await(() -> "1".equals(LoginTypeStore.getActiveLoginType()));
        // Marks Wi-Fi as connected before the home is built, with a code login already done. Both
        // are set up before the tile is expected to play.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI,
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        MainActivity home = home();
        VideoView ad = home.findViewById(R.id.ad_layout);
        // Ending the ad video through its completion listener must start the player on the last
        // channel. Its URL sits under live/qhd/ and ends with the code.
        shadowOf(ad).getOnCompletionListener().onCompletion(null);
        Provider.await(() -> {
            SimpleExoPlayer player = ReflectionHelpers.getField(home, "player");
            return player != null && player.mediaSource != null;
        });
        SimpleExoPlayer player = ReflectionHelpers.getField(home, "player");
        String url = ((BaseMediaSource) player.mediaSource).uri.toString();
        assertTrue(url, url.startsWith(base + "live/qhd/") && url.endsWith("code=170001"));

        // A change of the Wi-Fi signal leaves the channel playing.
        Object source = player.mediaSource;
        home.sendBroadcast(new Intent(android.net.wifi.WifiManager.RSSI_CHANGED_ACTION));
        // Waits a real second by wall clock so that any work triggered by the signal broadcast has
        // had time to run. The player and its source are then compared by identity.
        long later = System.currentTimeMillis() + 1000;
        Provider.await(() -> System.currentTimeMillis() > later);
        SimpleExoPlayer still = ReflectionHelpers.getField(home, "player");
        assertTrue(still == player && still.mediaSource == source);
    }

    @Test
    public void theBoxMessageShowsTheActivationCodeAndExpiry() {
        codeLogin(serverSettings(0), "190001");
        Provider.await(() -> "2".equals(LoginTypeStore.getActiveLoginType()));
        MainActivity home = home();
        // The box message must show the activation code and a line starting with the expire_time
        // string.
        Provider.click(home.findViewById(R.id.tv_box));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.code_info)).getText().toString().contains("190001"));
        assertTrue(((TextView) dialog.findViewById(R.id.expire_content)).getText().toString()
                .startsWith(home.getString(R.string.expire_time)));
        // Pressing DPAD_CENTER must close the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCityShowsItsWeatherAndAnEmptyCityIsIgnored() {
        MainActivity home = home();
        TextView city = home.findViewById(R.id.weather_city);
        Provider.click(city);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming an empty city must close the dialog without storing a city.
        Provider.click(dialog.findViewById(R.id.edit_ok));
        assertFalse(dialog.isShowing());
        assertEquals("", Prefs.getStringOrDefault("suer current city and weather", ""));

        Provider.click(city);
        dialog = ShadowDialog.getLatestDialog();
        // With Paris, the server's answer is expected to set the label to the city and its region
        // on two lines and to store the city.
        text(dialog.getWindow().getDecorView(), R.id.edit_city, "Paris");
        Provider.click(dialog.findViewById(R.id.edit_ok));
        Provider.await(() -> city.getText().toString().equals("Paris\nIle-de-France"));
        assertEquals("Paris", Prefs.getStringOrDefault("suer current city and weather", ""));
    }

    @Test
    public void anUpdateIsOfferedAfterHalfAMinuteAndTheAdVideoIsFetchedAfterFive() {
        // Version code 2 on the server makes the app offer an update. Its URL names a file the
        // server does not serve, so the download fails.
        Provider.start().data("app").getAsJsonObject("version").addProperty("versionCode", 2);
        Provider.start().data("app").getAsJsonObject("version").addProperty("url", "{base}files/gone.apk");
        try {
            MainActivity home = home();
            // Advances the main looper by 30 seconds, after which the update offer is expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Provider.await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("Faster channel lists",
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

            // A download that fails closes its progress and says so.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            Provider.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The failed download must close its progress dialog and toast check_network.
            Provider.await(() -> !progress.isShowing());
            assertEquals(home.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());

            File ad = new File(AppUtils.getVideoPath(home, "1"));
            assertFalse(ad.exists());
            // The ad video file for 1 must be missing until the looper has advanced another five
            // minutes, after which it is downloaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            Provider.await(() -> ad.exists());
        } finally {
            // Restoring version code 1 and the original URL keeps later tests from being offered
            // the update.
            Provider.start().data("app").getAsJsonObject("version").addProperty("versionCode", 1);
            Provider.start().data("app").getAsJsonObject("version").addProperty("url", "{base}files/protvbox-2.apk");
        }
    }

    /** Installs a launchable app, as the package manager and the launcher service list it. */
    private static void install(String packageName, String label) throws Exception {
        // Registers the app in three places: the shadow package manager, a launcher-category
        // resolve for its package, and LauncherApps.
        android.content.Context context = RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo activity = new android.content.pm.ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new android.content.pm.ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = activity.applicationInfo;
        info.activities = new android.content.pm.ActivityInfo[]{activity};
        shadowOf(context.getPackageManager()).installPackage(info);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = activity;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), resolve);
        android.os.UserHandle user = android.os.Process.myUserHandle();
        // LauncherActivityInfo is built by reflection from the internal
        // LauncherActivityInfoInternal and IncrementalStatesInfo classes, passing fixed arguments
        // to the internal constructor. Its own constructor is made accessible before use.
        Class<?> internal = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Class<?> states = Class.forName("android.content.pm.IncrementalStatesInfo");
        Object internalInfo = internal.getConstructor(android.content.pm.ActivityInfo.class, states, android.os.UserHandle.class)
                .newInstance(activity, states.getConstructor(boolean.class, float.class, long.class).newInstance(false, 1f, 0L), user);
        java.lang.reflect.Constructor<android.content.pm.LauncherActivityInfo> make = android.content.pm.LauncherActivityInfo.class
                .getDeclaredConstructor(android.content.Context.class, internal);
        make.setAccessible(true);
        shadowOf(context.getSystemService(android.content.pm.LauncherApps.class)).addActivity(user, make.newInstance(context, internalInfo));
    }

    private static void tap(android.widget.AbsListView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Idling the main looper lets the click's effects settle before the test reads the grid
        // again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAppIsPinnedLaunchedAndUnpinned() throws Exception {
        install("com.example.tvguide", "TV Guide");
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) apps.findViewById(R.id.app_grid_view)).getChildAt(0);
        // With one app installed, the apps grid starts with a single entry.
        assertEquals(1, grid.getAdapter().getCount());
        // After the first tap, item 0 is expected to be the installed app. Tapping it leaves the
        // grid with two entries.
        tap(grid, 0);
        assertEquals("com.example.tvguide", ((com.renratec.etsiptviptv.widget.ItemInfo) grid.getAdapter().getItem(0)).getSubtitle());
        tap(grid, 0);
        assertEquals(2, grid.getAdapter().getCount());

        tap(grid, 0);
        // Tapping entry 0 then must launch an intent for the app's package.
        assertEquals("com.example.tvguide", shadowOf(apps).getNextStartedActivity().getPackage());

        // A long press followed by a tap and a confirm must unpin the app. The grid returns to one
        // entry, and getApps(0) in the database becomes empty.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        tap(grid, 0);
        Provider.click(ShadowDialog.getLatestDialog().findViewById(R.id.delete_true));
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(com.renratec.etsiptviptv.DB.DBManager.getApps(0).isEmpty());
    }

    @Test
    public void afterAnUninstallTheInstalledAppsAreListedAndOneMoreCanBeUninstalled() throws Exception {
        install("com.example.tvguide", "TV Guide");
        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // Only the uninstaller's answer opens this grid.
        ReflectionHelpers.callInstanceMethod(apps, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, -1), ReflectionHelpers.ClassParameter.from(Intent.class, null));
        assertEquals(apps.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) apps.findViewById(R.id.app_grid_view)).getChildAt(0);
        // In that grid, a long press followed by a tap must start an uninstall whose data is the
        // app's package URI.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        tap(grid, 0);
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        assertEquals("package:com.example.tvguide", uninstall.getDataString());
    }

    @Test
    public void theSettingsCardsAndTheAboutBoxOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] cards = {R.id.language_setting, R.id.network_setting, R.id.screen_setting, R.id.server_setting, R.id.app_setting, R.id.box_setting};
        String[] opened = {android.provider.Settings.ACTION_LOCALE_SETTINGS, android.provider.Settings.ACTION_WIRELESS_SETTINGS,
                android.provider.Settings.ACTION_SETTINGS, ServerSettingsActivity.class.getName(), AppsActivity.class.getName(),
                AboutBoxActivity.class.getName()};
        // System settings intents are compared by action, and the app's own screens by component
        // class name, in the order of the cards array.
        for (int i = 0; i < cards.length; i++) {
            Provider.click(settings.findViewById(cards[i]));
            Intent started = shadowOf(settings).getNextStartedActivity();
            assertEquals(opened[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }

        AboutBoxActivity about = Robolectric.buildActivity(AboutBoxActivity.class).setup().get();
        // The about box's system info opens the TV settings about screen by class name. More
        // settings opens the general settings action.
        Provider.click(about.findViewById(R.id.system_info));
        assertEquals("com.android.tv.settings.about.AboutActivity", shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        Provider.click(about.findViewById(R.id.more_setting));
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());
    }
}
