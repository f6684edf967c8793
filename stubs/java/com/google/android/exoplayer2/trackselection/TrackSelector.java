/* Stand-in for ExoPlayer (TrackSelector): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
    /** Called by the player once its source is ready, with the type of each renderer. */
    public abstract void onRendererTypes(int[] rendererTypes);
}
