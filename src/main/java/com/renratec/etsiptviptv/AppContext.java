/*
 * Holds one Context in a public static field that setContext overwrites on each call.
 */
package com.renratec.etsiptviptv;

import android.content.Context;

/**
 * Keeps Android Context globally.
 */
public class AppContext {
    public static Context context;

    public static void setContext(Context c) {
        context = c;
    }

}
