/* Stand-in for ExoPlayer (RenderersFactory): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

/**
 * ExoPlayer's interface creates the renderers, while this stub only lists their track types.
 */
public interface RenderersFactory {
    /** The track type of each renderer, in renderer index order. */
    int[] getRendererTypes();
}
