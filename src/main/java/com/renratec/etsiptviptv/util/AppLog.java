package com.renratec.etsiptviptv.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class AppLog {
    /**
     * Every message of the app goes out under this one tag, so a logcat filter on it shows them
     * all.
     */
    private static final String TAG = "ProTVBox";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    /** Formats only when arguments are given, so a message with a '%' of its own prints as it is. */
    public static void debug(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void logException(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
