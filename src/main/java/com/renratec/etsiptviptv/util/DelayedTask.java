package com.renratec.etsiptviptv.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One pending task at a time, run on the main thread: posting again drops the task still waiting.
 */
public class DelayedTask {
    /**
     * Tied to the main looper, so tasks run on the UI thread whichever thread posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void postDelayed(Runnable task, long delayMillis) {
        // Cancelling first keeps at most one task queued: a new post replaces the waiting one and
        // never adds to it.
        cancel();
        pending = task;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
