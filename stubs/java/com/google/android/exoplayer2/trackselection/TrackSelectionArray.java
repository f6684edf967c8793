/* Stand-in for ExoPlayer (TrackSelectionArray): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
