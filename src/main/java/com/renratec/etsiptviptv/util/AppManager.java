/*
 * Empties the app's internal and external cache directories through one shared instance. Each
 * directory is walked depth first, so a folder's contents go before the folder itself, and the two
 * cache roots themselves are kept.
 */
package com.renratec.etsiptviptv.util;

import com.renratec.etsiptviptv.AppContext;

import java.io.File;

/**
 * App-wide housekeeping.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    /** Deletes the app's cached files, such as downloaded update packages. */
    public void clearCache() {
        delete(AppContext.context.getCacheDir());
        delete(AppContext.context.getExternalCacheDir());
    }

    private static void delete(File dir) {
        // A null directory, such as an absent external cache, or one whose listing fails gives
        // null and ends this branch of the walk.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) delete(file);
            file.delete();
        }
    }
}
