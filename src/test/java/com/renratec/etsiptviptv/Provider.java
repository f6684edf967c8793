package com.renratec.etsiptviptv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renratec.etsiptviptv.util.ApiConfig;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import provider.ProviderServer;

/**
 * Test helper: the provider stand-in, started once on a free port with the app pointed at it, and
 * waits that let the main thread run while background work finishes.
 */
public class Provider {
    private static ProviderServer server;

    public static ProviderServer start() {
        if (server == null) {
            try {
                server = ProviderServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        ApiConfig.baseUrl = server.getBaseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first item of a call, as its subscriber on the main thread gets it. */
    public static <T> T result(Observable<T> call) {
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
        if (got.get() instanceof Throwable) throw new AssertionError(got.get());
        @SuppressWarnings("unchecked") T t = (T) got.get();
        return t;
    }
}
