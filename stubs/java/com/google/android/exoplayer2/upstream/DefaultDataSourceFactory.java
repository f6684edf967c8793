/* Stand-in for ExoPlayer (DefaultDataSourceFactory): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Local addresses are read by the app itself; HTTP ones go to the wrapped factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    public final DataSource.Factory httpFactory;

    /**
     * Context and listener are ignored here; ExoPlayer uses both.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    DataSource.Factory httpFactory) {
        this.httpFactory = httpFactory;
    }
}
