/* Stand-in for ExoPlayer (MediaCodecUtil): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
