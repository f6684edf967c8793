/* Stand-in for ExoPlayer (NoOpCacheEvictor): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.upstream.cache;

public final class NoOpCacheEvictor {
}
