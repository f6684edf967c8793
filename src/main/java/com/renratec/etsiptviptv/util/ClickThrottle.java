package com.renratec.etsiptviptv.util;

import android.os.SystemClock;

/**
 * Tells a rapid press: one that comes less than the given time after the previous press. Every
 * press is remembered, so a burst is measured press to press.
 */
public class ClickThrottle {
    /**
     * Shared by every caller of isRapidClick. 0 means no press yet, so the first press is never
     * rapid.
     */
    private static long lastClickTime;
    private long lastInstanceClickTime;

    /** The same rule over one timestamp for the whole app. */
    public static boolean isRapidClick(long intervalMillis) {
        // elapsedRealtime counts from boot and does not move when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        boolean rapid = lastClickTime != 0 && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return rapid;
    }

    public boolean isRapidInstanceClick(long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // Each instance keeps its own time, apart from the static one.
        boolean rapid = lastInstanceClickTime != 0 && now - lastInstanceClickTime < intervalMillis;
        lastInstanceClickTime = now;
        return rapid;
    }

    /** Forgets the last press, so the next one is never rapid. */
    public void reset() {
        lastInstanceClickTime = 0;
    }
}
