/*
 * Keeps an in-memory map from each stream Uri to its latest completed DownloadAction. The map is
 * loaded from the action file at construction and written back whole each time a download task
 * completes. As a DownloadManager.Listener, it updates the map in onTaskStateChanged, and callers
 * get the locally stored stream keys of a Uri from getOfflineStreamKeys.
 */
package com.renratec.etsiptviptv;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.offline.ActionFile;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSource;
import com.renratec.etsiptviptv.util.AppLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Tracks which streams are downloaded, by address, and keeps that list in its own action file so
 * it survives a restart.
 */
public class DownloadTracker implements DownloadManager.Listener {

    private final ActionFile actionFile;
    /**
     * Holds one entry per Uri; a later completed action for the same Uri replaces the earlier one.
     */
    private final HashMap<Uri, DownloadAction> trackedDownloadStates = new HashMap<>();

    public DownloadTracker(Context context, DataSource.Factory dataSourceFactory, File actionFile,
                           DownloadAction.Deserializer[] deserializers) {
        this.actionFile = new ActionFile(actionFile);
        // If the file cannot be read, the error is only logged and the map starts empty.
        try {
            for (DownloadAction action : this.actionFile.load(deserializers)) {
                trackedDownloadStates.put(action.uri, action);
            }
        } catch (IOException e) {
            AppLog.logException(e, "tracked actions");
        }
    }

    /** The keys of the downloaded streams of this address; empty when nothing is downloaded. */
    public List<StreamKey> getOfflineStreamKeys(Uri uri) {
        DownloadAction action = trackedDownloadStates.get(uri);
        // A Uri that was never downloaded, or was removed, gives an empty list, not null.
        return action == null ? Collections.<StreamKey>emptyList() : action.getKeys();
    }

    @Override
    public void onInitialized(DownloadManager downloadManager) {
    }

    @Override
    public void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
        // Only completed tasks change the map; tasks in any other state are ignored.
        if (taskState.state != DownloadManager.TaskState.STATE_COMPLETED) return;
        DownloadAction action = taskState.action;
        // A completed remove action forgets the Uri; any other completed action records it.
        if (action.isRemoveAction) {
            trackedDownloadStates.remove(action.uri);
        } else {
            trackedDownloadStates.put(action.uri, action);
        }
        try {
            // The file is rewritten with every tracked action so that it mirrors the map. A failed
            // write is only logged, so memory and file differ until the next successful store.
            actionFile.store(new ArrayList<>(trackedDownloadStates.values()));
        } catch (IOException e) {
            AppLog.logException(e, "tracked actions");
        }
    }

    @Override
    public void onIdle(DownloadManager downloadManager) {
    }
}
