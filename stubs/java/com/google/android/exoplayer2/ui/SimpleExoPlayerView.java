/* Stand-in for ExoPlayer (SimpleExoPlayerView): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.ui;

import android.content.Context;

public final class SimpleExoPlayerView extends PlayerView {
    public SimpleExoPlayerView(Context context) {
        super(context);
    }
}
