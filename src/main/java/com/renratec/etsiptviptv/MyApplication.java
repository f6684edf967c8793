/*
 * Application subclass that records a shared context and an HTTP user agent at startup and lazily
 * builds an ExoPlayer download stack. The storage directory, the download cache, the download
 * manager and the tracker are each created on first use. getDownloadTracker calls initDownloader,
 * which creates the cache under the storage directory and a manager that persists actions in
 * "actions". It also creates a tracker that keeps its own list in "tracked_actions" and listens to
 * the manager. The data source factories read userAgent, so they depend on onCreate having run.
 */
package com.renratec.etsiptviptv;

import android.app.Application;

import com.renratec.protvbox.R;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class MyApplication extends Application {

    protected String userAgent;

    /**
     * Set together with downloadTracker only inside initDownloader; both stay null until
     * getDownloadTracker is first called.
     */
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    /**
     * Shared by the manager and the tracker so saved DASH, HLS, SmoothStreaming and progressive
     * actions can be read back from their files.
     */
    private static final DownloadAction.Deserializer[] deserializers =
            new DownloadAction.Deserializer[] {
                    DashDownloadAction.DESERIALIZER,
                    HlsDownloadAction.DESERIALIZER,
                    SsDownloadAction.DESERIALIZER,
                    ProgressiveDownloadAction.DESERIALIZER
            };

    private Cache downloadCache;
    private File storageDir;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.setContext(this);
        userAgent = Util.getUserAgent(this, getResources().getString(R.string.app_name));
    }

    /**
     * Synchronized with a null check, so concurrent first callers build one manager and one
     * tracker; 2 and 5 are the manager's simultaneous-download and retry limits.
     */
    private synchronized void initDownloader() {
        if (downloadManager == null) {
            DownloaderConstructorHelper helper =
                    new DownloaderConstructorHelper(getDownloadCache(), createHttpDataSourceFactory(null));
            downloadManager = new DownloadManager(helper, 2, 5,
                    new File(getStorageDir(), "actions"), deserializers);
            downloadTracker = new DownloadTracker(this, buildDataSourceFactory(null),
                    new File(getStorageDir(), "tracked_actions"), deserializers);
            // Without this registration the tracker would not learn of download state changes.
            downloadManager.addListener(downloadTracker);
        }
    }

    /**
     * The no-op evictor never removes entries, so downloaded media stays in "downloads" until it
     * is deleted explicitly.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }
    private File getStorageDir() {
        if (storageDir == null) {
            // External app storage can be unavailable, which yields null; internal files storage
            // is the fallback.
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    /**
     * Returns a {@link DataSource.Factory}.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter defaultBandwidthMeter) {
        // Local and asset URIs are handled here, while network URIs go to the HTTP factory, with
        // both sharing the same optional bandwidth meter.
        return new DefaultDataSourceFactory(this, defaultBandwidthMeter,
                createHttpDataSourceFactory(defaultBandwidthMeter));

    }
    public boolean useExtensionRenderers() {
        return true;
    }

    public DownloadTracker getDownloadTracker() {
        // Ensures the lazy download stack exists before the tracker is returned.
        initDownloader();
        return downloadTracker;
    }
    /**
     * Returns a {@link HttpDataSource.Factory}.
     */
    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter defaultBandwidthMeter) {
        // userAgent is null until onCreate has run.
        return new DefaultHttpDataSourceFactory(userAgent, defaultBandwidthMeter);
    }
}
