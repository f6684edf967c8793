/* Stand-in for ExoPlayer (TrackSelectionView): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class TrackSelectionView {
    /** A line naming the track that plays on the given renderer. */
    public static View getTrackSelectionView(Context context, String title,
                                             DefaultTrackSelector trackSelector, int rendererIndex,
                                             String currentTrackName) {
        // A plain label; ExoPlayer's view lets tracks be picked.
        TextView view = new TextView(context);
        view.setText(title + ": " + currentTrackName);
        return view;
    }
}
