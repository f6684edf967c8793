/*
 * Reports whether the app has an active network that is connected right now, read from the app
 * context's connectivity service; a missing service or no active network counts as offline.
 */
package com.renratec.etsiptviptv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renratec.etsiptviptv.AppContext;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) AppContext.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
