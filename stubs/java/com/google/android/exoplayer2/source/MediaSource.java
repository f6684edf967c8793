/* Stand-in for ExoPlayer (MediaSource): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source;

public interface MediaSource {
    interface SourceInfoRefreshListener {
    }

    void releaseSource(SourceInfoRefreshListener listener);
}
