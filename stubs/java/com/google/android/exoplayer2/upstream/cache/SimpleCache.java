/* Stand-in for ExoPlayer (SimpleCache): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A cache directory; nothing is ever downloaded into it here. */
public final class SimpleCache implements Cache {
    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        cacheDir.mkdirs();
    }
}
