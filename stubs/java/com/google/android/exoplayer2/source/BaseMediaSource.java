/* Stand-in for ExoPlayer (BaseMediaSource): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** A source of one stream address, kept in {@link #uri}. */
public abstract class BaseMediaSource implements MediaSource {
    public final Uri uri;

    protected BaseMediaSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * This does nothing here; ExoPlayer drops the listener and releases the source once no
     * listener remains.
     */
    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
    }
}
