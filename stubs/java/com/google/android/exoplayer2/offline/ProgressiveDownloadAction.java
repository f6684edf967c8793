/* Stand-in for ExoPlayer (ProgressiveDownloadAction): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.offline;

public final class ProgressiveDownloadAction {
    public static final DownloadAction.Deserializer DESERIALIZER =
            new DownloadAction.Deserializer("progressive");
}
