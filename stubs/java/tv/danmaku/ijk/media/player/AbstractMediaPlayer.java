/* Stand-in for ijkplayer (AbstractMediaPlayer): ijkplayer is not served by any registry; see README "Stand-ins". */
package tv.danmaku.ijk.media.player;

/** Holds the listeners and reports to them. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public final void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    /**
     * Returns nothing, unlike ijkplayer, whose version returns the info listener's answer.
     */
    protected final void notifyOnInfo(int what, int extra) {
        if (onInfoListener != null) onInfoListener.onInfo(this, what, extra);
    }

    /**
     * Returns nothing, unlike ijkplayer, whose version returns whether the error listener handled
     * it.
     */
    protected final void notifyOnError(int what, int extra) {
        if (onErrorListener != null) onErrorListener.onError(this, what, extra);
    }
}
