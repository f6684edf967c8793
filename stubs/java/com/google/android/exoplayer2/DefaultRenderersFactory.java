/* Stand-in for ExoPlayer (DefaultRenderersFactory): ExoPlayer is not served at the API this app calls; see README "Stand-ins". */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtensionRendererMode {
    }

    private final int extensionRendererMode;

    public DefaultRenderersFactory(Context context, int extensionRendererMode) {
        this.extensionRendererMode = extensionRendererMode;
    }

    /**
     * The context and the DRM session manager are ignored here; ExoPlayer's factory passes the
     * manager to the renderers it builds.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager,
                                   int extensionRendererMode) {
        this(context, extensionRendererMode);
    }

    /**
     * Platform video, audio, text and metadata renderers; preferred extensions (one video, three
     * audio) go before the platform renderer of their kind.
     */
    public int[] getRendererTypes() {
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            return new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO,
                    C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_AUDIO,
                    C.TRACK_TYPE_TEXT, C.TRACK_TYPE_METADATA};
        }
        return new int[]{C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT,
                C.TRACK_TYPE_METADATA};
    }
}
