/* Stand-in for ExoPlayer (DefaultExtractorsFactory): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.extractor;

/** Keeps the extractor flags it is given. */
public final class DefaultExtractorsFactory {
    public int tsFlags;
    public int mp3Flags;
    public int mp4Flags;
    public int fragmentedMp4Flags;

    public DefaultExtractorsFactory setTsExtractorFlags(int flags) {
        tsFlags = flags;
        return this;
    }

    public DefaultExtractorsFactory setMp3ExtractorFlags(int flags) {
        mp3Flags = flags;
        return this;
    }

    public DefaultExtractorsFactory setMp4ExtractorFlags(int flags) {
        mp4Flags = flags;
        return this;
    }

    public DefaultExtractorsFactory setFragmentedMp4ExtractorFlags(int flags) {
        fragmentedMp4Flags = flags;
        return this;
    }
}
