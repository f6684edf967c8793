/* Stand-in for ExoPlayer (DataSource): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    /**
     * No createDataSource here, unlike ExoPlayer's factory.
     */
    interface Factory {
    }
}
