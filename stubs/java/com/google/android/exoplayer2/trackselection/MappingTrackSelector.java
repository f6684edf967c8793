/* Stand-in for ExoPlayer (MappingTrackSelector): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2.trackselection;

public abstract class MappingTrackSelector extends TrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    @Override
    public void onRendererTypes(int[] rendererTypes) {
        currentMappedTrackInfo = new MappedTrackInfo(rendererTypes);
    }

    /** Null until a player using this selector is ready. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** The renderers and, as nothing is decoded, no tracks mapped to them. */
    public static final class MappedTrackInfo {
        public static final int RENDERER_SUPPORT_NO_TRACKS = 0;
        public static final int RENDERER_SUPPORT_UNSUPPORTED_TRACKS = 1;

        private final int[] rendererTypes;

        MappedTrackInfo(int[] rendererTypes) {
            this.rendererTypes = rendererTypes;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTypes[rendererIndex];
        }

        /**
         * This always returns NO_TRACKS here; ExoPlayer gives the best support among the renderers
         * of that type.
         */
        public int getTrackTypeRendererSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }

        public int getTypeSupport(int trackType) {
            return RENDERER_SUPPORT_NO_TRACKS;
        }
    }
}
