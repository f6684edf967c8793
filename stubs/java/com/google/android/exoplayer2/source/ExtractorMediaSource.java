/* Stand-in for ExoPlayer (ExtractorMediaSource): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Keeps only the address and extractors factory; its Factory ignores the data source factory that
 * ExoPlayer reads the media through.
 */
public final class ExtractorMediaSource extends BaseMediaSource {
    public final DefaultExtractorsFactory extractorsFactory;

    private ExtractorMediaSource(Uri uri, DefaultExtractorsFactory extractorsFactory) {
        super(uri);
        this.extractorsFactory = extractorsFactory;
    }

    public static final class Factory {
        private DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, extractorsFactory);
        }
    }
}
