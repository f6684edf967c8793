/* Stand-in for ExoPlayer (DrmSessionManager): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
