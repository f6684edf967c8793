/* Stand-in for ExoPlayer (Timeline): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

/** The one window of the prepared source. */
public final class Timeline {
}
