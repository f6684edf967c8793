package com.renratec.etsiptviptv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's own version, its update packages and its downloaded ad video.
 */
public class AppUtils {

    /** Where the update package of this version is downloaded to (in the cache). */
    public static String getApkPath(Context context, String versionName) {
        // The external cache is used when there is one, else the internal one; clearCache empties
        // both. Version "2.1" gives ".../protvbox_2.1.apk".
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(dir, "protvbox_" + versionName + ".apk").getAbsolutePath();
    }

    /** Where the ad video of this id is kept. */
    public static String getVideoPath(Context context, String id) {
        // Kept in the internal files dir, not the cache, so clearCache leaves it. Id "7" gives
        // ".../ad_7.mp4".
        return new File(context.getFilesDir(), "ad_" + id + ".mp4").getAbsolutePath();
    }

    /** Hands a downloaded package to the system installer. */
    public static void openFile(File file, Context context) {
        // getUriForFile throws when no provider with this authority serves the file's dir. The
        // installer reads the package through this content Uri, hence the read grant below.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Opens the screen where the user lets this app install the package at apkPath. */
    public static void checkInstallPermission(Context context, String apkPath) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Null when the package manager does not know the package; the callers turn that into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
