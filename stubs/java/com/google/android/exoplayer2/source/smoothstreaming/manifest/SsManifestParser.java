/* Stand-in for ExoPlayer (SsManifestParser): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source.smoothstreaming.manifest;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

public class SsManifestParser implements ParsingLoadable.Parser<Object> {
}
