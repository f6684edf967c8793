/* Stand-in for ExoPlayer (EventLogger): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public class EventLogger implements AnalyticsListener {
    /**
     * Logs nothing, unlike ExoPlayer's EventLogger.
     */
    public EventLogger(MappingTrackSelector trackSelector) {
    }
}
