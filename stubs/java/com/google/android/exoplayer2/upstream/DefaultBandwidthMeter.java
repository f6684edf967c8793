/* Stand-in for ExoPlayer (DefaultBandwidthMeter): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
