/* Stand-in for ExoPlayer (ExoPlaybackException): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /**
     * This stub returns the cause for any type, while ExoPlayer throws unless the type is
     * TYPE_RENDERER.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
