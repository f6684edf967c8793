/* Stand-in for ExoPlayer (Format): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

public final class Format {
    public final String sampleMimeType;
    public final String language;

    public Format(String sampleMimeType, String language) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
    }
}
