package com.renratec.etsiptviptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renratec.etsiptviptv.util.ApiConfig;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import provider.ProviderServer;

/**
 * Test helper: the provider stand-in, started once on a free port with the app pointed at it, and
 * waits that let the main thread run while background work finishes.
 */
public class Provider {
    /**
     * Shared by every caller and started by the first call to start.
     */
    private static ProviderServer server;

    public static ProviderServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port.
                server = ProviderServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, not just the first, so a test that moved baseUrl elsewhere gets the
        // server back.
        ApiConfig.baseUrl = server.getBaseUrl();
        ApiConfig.sellerAdUrl = server.getBaseUrl() + "apinew/api.code/";
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) {
        await(condition, false);
    }

    /**
     * The same, and with clockRuns the app's clock goes on too, a tenth of a second a turn, so its
     * delayed work comes due.
     */
    public static void await(Callable<Boolean> condition, boolean clockRuns) {
        // The deadline is wall-clock time, not the looper's clock, so ten real seconds at most.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                if (clockRuns) {
                    // idleFor moves the paused main looper's clock 100 ms ahead, so delayed posts
                    // come due. idle alone runs only what is already due.
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                } else {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The short sleep gives background threads, such as HTTP calls, time to deliver.
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Runs whatever the last turn posted. When the condition already holds, this is the only
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user does: the click, then what it posts (ButterKnife takes one click a frame). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another one, and opens that one. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return next(from, expected, false);
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected, boolean clockRuns) {
        // Focus is given because some screens only act once their window has it.
        return Robolectric.buildActivity(expected, started(from, expected, clockRuns)).setup().windowFocusChanged(true).get();
    }

    /** Waits for the activity to start another one, of the expected class; its intent. */
    public static Intent started(Activity from, Class<? extends Activity> expected, boolean clockRuns) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so a given start can be fetched
        // only once.
        await(() -> (started[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null, clockRuns);
        // The failure names the class that was started instead.
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return started[0];
    }

    /**
     * Logs in on the login screen of the type, as a user does ("001" to "004" with a code, or
     * "xtream" with the stand-in's account), waits for the catalogue and opens the IPTV home.
     */
    public static LXtreamActivity loginAndOpenHome(String type, String code) {
        // Marks the statement as accepted, so the login is not refused for it.
        com.renratec.etsiptviptv.util.Prefs.putInt(com.renratec.etsiptviptv.util.PrefKeys.STATEMENT_CHECKBOX_KEY, 1);
        Activity login;
        // code is ignored for "xtream". Callers pass null there.
        if ("xtream".equals(type)) {
            login = Robolectric.buildActivity(LoginXtreamActivity.class).setup().get();
            ((android.widget.EditText) login.findViewById(com.renratec.protvbox.R.id.edit_server)).setText(start().getBaseUrl());
            ((android.widget.EditText) login.findViewById(com.renratec.protvbox.R.id.edit_account)).setText("demo");
            ((android.widget.EditText) login.findViewById(com.renratec.protvbox.R.id.edit_pwd)).setText("demo123");
        } else {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((android.widget.EditText) login.findViewById(com.renratec.protvbox.R.id.edit_code)).setText(code);
        }
        click(login.findViewById(com.renratec.protvbox.R.id.btn_login));
        return next(next(login, RequestNewChannelActivity.class), LXtreamActivity.class);
    }

    /** The first item of a call, as its subscriber on the main thread gets it. */
    public static <T> T result(Observable<T> call) {
        // An item and an error share one slot. compareAndSet keeps whichever arrives first and
        // ignores later ones.
        final AtomicReference<Object> got = new AtomicReference<>();
        call.subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) {
                got.compareAndSet(null, t);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                got.compareAndSet(null, e);
            }
        });
        await(() -> got.get() != null);
        // An error from the call fails the test instead of being returned.
        if (got.get() instanceof Throwable) throw new AssertionError(got.get());
        @SuppressWarnings("unchecked") T t = (T) got.get();
        return t;
    }
}
