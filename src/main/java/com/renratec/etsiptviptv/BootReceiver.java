/*
 * On the broadcast it receives, starts `SplashActivity` when the `auto_start` preference is 1, and
 * otherwise only logs.
 */
package com.renratec.etsiptviptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.Prefs;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("context name " + context.getPackageName());
        // Fills the shared `AppContext.context` only if it is still empty, before the preferences
        // are read.
        if (null == AppContext.context) AppContext.context = context;
        int autoStart = Prefs.getInt("auto_start", 0);
        if (autoStart == 1) {
            AppLog.debug("auto start");
            Intent startIntent = new Intent(context, SplashActivity.class);
            // `FLAG_ACTIVITY_NEW_TASK` is required when a receiver's context, rather than an
            // activity, starts an activity.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        } else {
            AppLog.debug("not auto start");
        }
    }
}
