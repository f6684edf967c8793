/* Stand-in for ExoPlayer (TrackGroupArray): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
