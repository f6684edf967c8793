package com.renratec.etsiptviptv.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renratec.etsiptviptv.AppContext;

/**
 * The app's settings, in one store. Writes are seen by the next read at once.
 */
public class Prefs {
    private static final String FILE = "protvbox_prefs";

    private static SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file to this app. The same instance comes back for the same name,
        // so every read sees earlier edits.
        return AppContext.context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored value, or def when the key is missing or holds an empty string. */
    public static String getStringOrDefault(String key, String def) {
        String value = prefs().getString(key, null);
        // An empty stored string counts as missing.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** The stored value, or null when the key is missing. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background; the write is not
        // awaited.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** Forgets every setting (factory reset). */
    public static void clearAll() {
        // Clears every key of this file only.
        prefs().edit().clear().apply();
    }
}
