/* Stand-in for ExoPlayer (DefaultTrackNameProvider): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.ui;

import android.content.res.Resources;

import com.google.android.exoplayer2.Format;

public class DefaultTrackNameProvider {
    public DefaultTrackNameProvider(Resources resources) {
    }

    /**
     * Language or MIME type only; ExoPlayer adds resolution and bitrate.
     */
    public String getTrackName(Format format) {
        return format.language != null ? format.language : format.sampleMimeType;
    }
}
