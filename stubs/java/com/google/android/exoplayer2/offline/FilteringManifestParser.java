/* Stand-in for ExoPlayer (FilteringManifestParser): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.util.List;

/** Keeps the parser and the stream keys that the manifest would be cut down to. */
public final class FilteringManifestParser<T> implements ParsingLoadable.Parser<T> {
    public final ParsingLoadable.Parser<T> parser;
    public final List<StreamKey> streamKeys;

    public FilteringManifestParser(ParsingLoadable.Parser<T> parser, List<StreamKey> streamKeys) {
        this.parser = parser;
        this.streamKeys = streamKeys;
    }
}
