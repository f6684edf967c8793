/* Stand-in for ijkplayer (IMediaPlayer): ijkplayer is not served by any registry; see README "Stand-ins". */
package tv.danmaku.ijk.media.player;

/**
 * Declares only part of ijkplayer's interface, which also has prepareAsync and stop.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    String getDataSource();

    void start();

    void pause();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long msec);

    void release();
}
