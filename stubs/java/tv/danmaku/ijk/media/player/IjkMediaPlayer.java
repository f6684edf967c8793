/* Stand-in for ijkplayer (IjkMediaPlayer): ijkplayer is not served by any registry; see README "Stand-ins". */
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes nothing: it keeps its data source and options, reports prepared and the first frame on
 * the next main-loop turn, and runs its position with the clock while it plays.
 * {@link #setDuration}, {@link #end} and {@link #fail} let a test play a film or an error.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** The options set, by category and name. */
    public final Map<String, Long> options = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long positionTime;

    /**
     * Options are only recorded here; ijkplayer applies them to playback.
     */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataSource == null) return;
                prepared = true;
                notifyOnPrepared();
                notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    @Override
    public void start() {
        position = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
        playing = true;
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing && prepared;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        long now = position + (isPlaying() ? SystemClock.elapsedRealtime() - positionTime : 0);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public void seekTo(long msec) {
        // Takes effect at once with no seek-complete report, unlike ijkplayer's.
        position = Math.max(0, msec);
        positionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void release() {
        dataSource = null;
        prepared = false;
        playing = false;
    }

    /** Test hook: the length of the media, as a film would report it once prepared. */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /** Test hook: the stream comes to its end. */
    public void end() {
        playing = false;
        notifyOnCompletion();
    }

    /** Test hook: the stream fails. */
    public void fail(int what) {
        playing = false;
        notifyOnError(what, 0);
    }
}
