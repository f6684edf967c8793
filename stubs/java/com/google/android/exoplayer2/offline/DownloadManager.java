/* Stand-in for ExoPlayer (DownloadManager): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its actions in the action file; it downloads nothing, so an action is done as soon as it
 * is taken, and listeners hear so.
 */
public final class DownloadManager {
    public interface Listener {
        void onInitialized(DownloadManager downloadManager);

        void onTaskStateChanged(DownloadManager downloadManager, TaskState taskState);

        void onIdle(DownloadManager downloadManager);
    }

    public static final class TaskState {
        public static final int STATE_COMPLETED = 2;

        public final DownloadAction action;
        public final int state;

        TaskState(DownloadAction action, int state) {
            this.action = action;
            this.state = state;
        }
    }

    private final ActionFile actionFile;
    private final List<DownloadAction> actions = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public DownloadManager(DownloaderConstructorHelper helper, int maxSimultaneousDownloads,
                           int minRetryCount, File actionFile,
                           DownloadAction.Deserializer... deserializers) {
        this.actionFile = new ActionFile(actionFile);
        try {
            actions.addAll(this.actionFile.load(deserializers));
        } catch (IOException e) {
            actionFile.delete();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        // Every listener here hears onInitialized as it is added; ExoPlayer calls it once, after
        // loading the action file.
        listener.onInitialized(this);
    }

    public void handleAction(DownloadAction action) throws IOException {
        actions.add(action);
        actionFile.store(actions);
        for (Listener listener : listeners) {
            listener.onTaskStateChanged(this, new TaskState(action, TaskState.STATE_COMPLETED));
            listener.onIdle(this);
        }
    }
}
