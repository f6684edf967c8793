/* Stand-in for ExoPlayer (AnalyticsListener): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
}
