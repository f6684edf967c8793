/* Stand-in for ExoPlayer (HlsPlaylistParser): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class HlsPlaylistParser implements ParsingLoadable.Parser<Object> {
}
