/*
 * Plays live TV streams and lets the viewer browse, search, favorite and lock channels from side
 * panels, using remote keys, digit entry and touch gestures. Which of three channel record kinds
 * is in use depends on the stored login type: "001" and "004" use Channel inside packages, "003"
 * uses ChanSUB, and "002" and "xtream" use Chan inside categories. On the first window focus,
 * restoreLastPlayed binds the menu listeners and replays the channel saved under "last_channel",
 * or the first channel of the first group. Selections clear all current fields, set one, save it
 * and call playUrl, which drives either an ExoPlayer PlayerView or an IjkPlayerView. Lists come
 * from DBManager on the io scheduler and are delivered on the main thread; player end and source
 * errors post handler messages that replay the current channel.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.Listings;
import com.renratec.etsiptviptv.DB.Package;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.media.IjkPlayerView;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.NetworkUtils;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.util.StreamMaterConstants;
import com.renratec.etsiptviptv.widget.ChannelsView;
import com.renratec.etsiptviptv.widget.LeftMenuView;
import com.renratec.etsiptviptv.widget.LiveInfoView;
import com.renratec.etsiptviptv.widget.LockPasswordView;
import com.renratec.etsiptviptv.widget.ScreenSetView;
import com.renratec.etsiptviptv.widget.VideoLoadingView;
import com.renratec.protvbox.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.offline.FilteringManifestParser;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class LiveChannelActivity extends BaseActivity {
    /**
     * Shared by every instance of the activity. It feeds the adaptive track selection in
     * initExoPlayer, and also the data sources built with useBandwidthMeter true, so stream
     * switching and segment loading read the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Installed as the process-wide default CookieHandler in onCreate; its policy is set once in
     * the static block below.
     */
    private static final CookieManager cookieManager = new CookieManager();
    /**
     * Created in onCreate and fed every touch by onTouchEvent; the gesture listener below
     * interprets taps and vertical swipes.
     */
    private GestureDetector gestureDetector;

    /**
     * Shows the digits typed on the remote; showChannelNumber hides it again 3 seconds after the
     * latest digit.
     */
    @BindView(R.id.chan_number)
    TextView chanNumber;

    /**
     * Hosts the group tabs, the channel list and the search view. Its visibility, together with
     * rightMenu and playSetting, decides how keys, taps and Back are handled.
     */
    @BindView(R.id.left_menu)
    LeftMenuView leftMenuView;


    /**
     * After playUrl at most one of ijkPlayerView and exoPlayerView is non-null, because each
     * branch there releases or nulls the other. setScreenLayout relies on this to pick which view
     * to resize.
     */
    private IjkPlayerView ijkPlayerView;
    /**
     * Created lazily by playUrl and kept across channel changes; onPause nulls it so the next
     * playUrl builds and attaches a fresh PlayerView.
     */
    private PlayerView exoPlayerView;

    /**
     * Rebuilt for every URL played in ExoPlayer mode: playUrl calls releasePlayer and then
     * initExoPlayer before preparing the new source.
     */
    private SimpleExoPlayer exoPlayer;

    @BindView(R.id.setting)
    ScreenSetView playSetting;
    /**
     * Null whenever the player is released, which is how showAudioTrackSelection knows there is no
     * ExoPlayer to read tracks from.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Reset to null for each new player. onTracksChanged compares it by reference, so the
     * unsupported-track warnings are logged once per new set of track groups.
     */
    private TrackGroupArray lastTrackGroups;

    /**
     * Side panel with the current channel's title, listings, favorite and lock state; its item
     * clicks are wired up in bindMenuListeners.
     */
    @BindView(R.id.right_menu)
    LiveInfoView rightMenu;


    private EventLogger eventLogger;
    /**
     * Released before a replacement is created in playUrl, so at most one source prepared here is
     * held at a time.
     */
    private MediaSource mediaSource;
    /**
     * Built in onCreate with the bandwidth meter. It serves HLS, progressive and
     * DASH/SmoothStreaming chunk loading, while DASH and SmoothStreaming manifests use a second
     * factory built without the meter.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Current Chan, used for the "002" and "xtream" login types. Played by playCurrentChannel,
     * which needs this field set first.
     */
    private Chan currentChan;
    @BindView(R.id.videoview)
    FrameLayout videoView;

    /**
     * Shown while ExoPlayer buffers and hidden once playback leaves buffering. The IJK branch of
     * playUrl hides it directly, because no ExoPlayer state changes reach it in that mode.
     */
    @BindView(R.id.loading)
    VideoLoadingView videoLoadingView;
    /**
     * Current Channel, used for login types "001" and "004". Its stream address is decrypted from
     * the ch field and the server code is added in playChannelWithCode.
     */
    private Channel currentChannel;

    /**
     * Current ChanSUB, used for login type "003" and played by playChanSub, which reads this
     * field.
     */
    private ChanSUB currentChanSub;
    /**
     * Every database load and listings request stores its subscription here, replacing the
     * reference before it. onDestroy disposes whichever subscription is stored at that moment.
     */
    private Disposable disposable;

    /**
     * playUrl returns at once unless this is true, so replays and async selections that arrive
     * between onPause and onResume start no player.
     */
    private boolean isResumed = false;


    /**
     * Its isRapidInstanceClick(2000) result decides whether a digit key adds to the number being
     * typed or starts a new one.
     */
    private ClickThrottle keyPressTimer = new ClickThrottle();
    private DelayedTask hideNumberTimer = new DelayedTask();
    /**
     * Runs the delayed selectChannel for one- and two-digit numbers. It is cancelled when a third
     * digit makes the number complete.
     */
    private DelayedTask digitInputTimer = new DelayedTask();
    /**
     * Digits typed so far. The delayed runnables read this field when they run, not when they were
     * posted, so they always select the latest number.
     */
    private String digitInput = "";

    /**
     * Set in onCreate and cleared by the first focus gain, so restoreLastPlayed runs once for each
     * creation of the activity.
     */
    private boolean initialized = false;

    /**
     * Messages 1 (the stream ended) and 2 (a source error) replay whichever channel is current.
     * The checks go Channel, then ChanSUB, then Chan, and the clear-then-set pattern used
     * elsewhere keeps at most one of them non-null. Returning false lets the message fall through
     * to Handler.handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                case 2:
                    // When there is no network, the loading view shows the network error instead
                    // and no replay is attempted. A later end or error event is needed to try
                    // again.
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (currentChannel != null) {
                            // For "xtream" logins this is the server URL, for other types the
                            // login code. An empty value skips the replay, because
                            // playChannelWithCode appends it to the stream address.
                            String servercode = getServerUrl();
                            if (!TextUtils.isEmpty(servercode)) {
                                playChannelWithCode(currentChannel, servercode);
                            }
                        } else if (currentChanSub != null) {
                            playChanSub();
                        } else if (currentChan != null) {
                            //但强制播放当前频道
                            if (getLoginType().equals("xtream")) {
                                // The argument chooses the listings source in playCurrentChannel:
                                // 300 uses fetchListings and any other value uses
                                // fetchListingsByDate with the stored login details.
                                playCurrentChannel(600l);
                            } else {
                                playCurrentChannel(300l);
                            }
                        }
                    } else {
                        videoLoadingView.showNetworkErrorState();
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Cached group lists for the left menu tabs. Filling one cache nulls the other, so moving
     * between package tabs and category tabs reloads from the database. The cats cache is shared
     * by the "002", "003" and "xtream" tab builders.
     */
    private List<Package> packages = null;
    private List<Cat> cats = null;
    /**
     * Decode type the current IjkPlayerView was built for. -1 means none, and any change forces
     * playUrl to build a new view.
     */
    private int currentDecodeType = -1;
    /**
     * Name of the last channel that got an automatic replay after a source error. Example: channel
     * A fails, so lastErrorName becomes A and a replay is posted; A fails again and nothing is
     * posted; then B fails and B is replayed.
     */
    String lastErrorName = "";


    static {
        // With this policy the shared cookie manager keeps only cookies set by the host that
        // served the response.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // view ids in it.
        setContentView(R.layout.activity_live_channel);

        ButterKnife.bind(this);
        // Built here rather than per stream, so every source of this activity shares one factory
        // and its bandwidth meter.
        dataSourceFactory = createDataSourceFactory(true);
        // Installs the shared manager only if another handler is in place, so recreating the
        // activity does not reinstall the same object.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        gestureDetector = new GestureDetector(this, gestureListener);
        // Playback is not started here, because isResumed is still false and playUrl would return.
        // The first focus gain, which comes after onResume, starts it instead.
        initialized = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the subscription stored last is disposed, for example a listings request still in
        // flight.
        if (disposable != null) {
            disposable.dispose();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeats also count as key-down events, so holding a key repeats its action.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Enter or center opens the left menu only when no panel is showing. Otherwise the
                // key falls through to super so the focused view inside the panel can handle it.
                if (leftMenuView.getVisibility() == View.GONE && rightMenu.getVisibility() == View.GONE && playSetting.getVisibility() == View.GONE) {
                    refreshLeftMenu();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                AppLog.info("current right click");
                // Menu opens the info panel under the same rule: only when the left menu, info
                // panel and settings are all hidden.
                if (leftMenuView.getVisibility() == View.GONE && rightMenu.getVisibility() == View.GONE && playSetting.getVisibility() == View.GONE) {
                    showRightMenuData();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.info("current left click");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("current right click");
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Up and down zap through the list even while the info panel is open, because
                // isMenusHidden ignores rightMenu. The key is still passed to super afterwards.
                if (isMenusHidden() && hasCurrentChannel()) {
                    leftMenuView.getChannelsView().selectPrevious();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (isMenusHidden() && hasCurrentChannel()) {
                    leftMenuView.getChannelsView().selectNext();
                }
            } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && isMenusHidden()) {
                // digit keys build a channel number of up to three digits
                if (keyPressTimer.isRapidInstanceClick(2000)) {
                    // From two digits on, only the third digit is taken; longer input is dropped
                    // until a slow press starts a new number.
                    if (digitInput.length() >= 2) {
                        if (digitInput.length() == 2) {
                            digitInput += String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                            showChannelNumber(digitInput);
                            digitInputTimer.cancel();
                            leftMenuView.getChannelsView().selectChannel(Integer.parseInt(digitInput));
                        }
                    } else {
                        digitInput += String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                        showChannelNumber(digitInput);
                        digitInputTimer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                leftMenuView.getChannelsView().selectChannel(Integer.parseInt(digitInput));
                            }
                        }, 2001);
                    }
                } else {
                    // A leading zero is swallowed and the throttle reset, so the next digit starts
                    // a fresh number rather than adding to stale input.
                    if (keyCode == KeyEvent.KEYCODE_0) {
                        keyPressTimer.reset();
                        return true;
                    }
                    digitInput = String.valueOf(keyCode - KeyEvent.KEYCODE_0);
                    showChannelNumber(digitInput);
                    digitInputTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leftMenuView.getChannelsView().selectChannel(Integer.parseInt(digitInput));
                        }
                    }, 2001);
                }
                // Every digit press is consumed here, so digits never reach the focused view while
                // the menus are hidden.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (ijkPlayerView != null) {
            // The IJK view is released and dropped because playback must stop in the background;
            // playUrl creates a new one on the next play.
            ijkPlayerView.release(true);
            ijkPlayerView = null;
        }
        if (exoPlayerView != null) {
            // Nulling the view before releasing the player makes the next playUrl in ExoPlayer
            // mode attach a newly built PlayerView.
            exoPlayerView = null;
            releasePlayer();
        }
        // Blocks any playUrl call, such as a handler replay or a late list selection, until
        // onResume sets it again.
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored and super always decides the return value, so gestures
        // act only through the listener's side effects.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Turns taps and vertical swipes into menu and channel actions. Its state fields are reset in
     * onDown for each new gesture.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        private int activePointerId = -1;
        float startX = 0;
        float startY = 0;
        float startDistance = 0;
        private boolean horizontal;
        private boolean rightSide;
        private boolean firstScroll;


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false leaves double taps unhandled.
            return false;
        }


        @Override
        public boolean onDown(MotionEvent e) {
            AppLog.info("current single onDown");
            // Marks the next onScroll as the first of this gesture, the only one that can change
            // channel.
            firstScroll = true;
            startX = startY = startDistance = 0;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only the first scroll callback of a gesture acts. Direction comes from its deltas,
            // and a vertical move up (deltaY > 0) selects the previous channel while a move down
            // selects the next. Example: down at y=800 and first scroll at y=700 gives deltaY=100,
            // so previous.
            final int touchSlop = ViewConfiguration.get(getApplicationContext()).getScaledPagingTouchSlop();
            AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
            isScrolling = true;
            // Any pending left or right menu task is dropped as soon as the finger drags.
            leftMenuTimer.cancel();
            rightMenuTimer.cancel();
            // e1 is the down event, so these are the gesture's starting coordinates, not the
            // current finger position.
            float currentX = e1.getX();
            float currentY = e1.getY();
            if (firstScroll) {
                // The first scroll's deltas decide the axis. A gesture with equal horizontal and
                // vertical movement counts as horizontal and changes nothing.
                horizontal = Math.abs(distanceX) >= Math.abs(distanceY);
                rightSide = currentX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                float deltaY = startY == 0 ? currentY - e2.getY() : startY - e2.getY();
                if (deltaY > 0) {
                    if (isMenusHidden() && !horizontal) {
                        leftMenuView.getChannelsView().selectPrevious();
                    }

                } else {

                    if (isMenusHidden() && !horizontal) {
                        leftMenuView.getChannelsView().selectNext();
                    }

                }
                firstScroll = false;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        // An open panel is closed first, checking the left menu, then the info panel, then
        // settings; closing settings reopens the info panel. With nothing open, taps left of 70%
        // of the screen width open the left menu and the rest open the info panel. Example: on a
        // 1920 px wide screen the boundary is 1344 px.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AppLog.info("current single tap");
            if (leftMenuView.getVisibility() == View.VISIBLE) {
                leftMenuView.setVisibility(View.GONE);
                return super.onSingleTapConfirmed(e);
            } else if (rightMenu.getVisibility() == View.VISIBLE) {
                rightMenu.setVisibility(View.GONE);
                return super.onSingleTapConfirmed(e);
            } else if (playSetting.getVisibility() == View.VISIBLE) {
                playSetting.setVisibility(View.GONE);
                showRightMenu();
                return super.onSingleTapConfirmed(e);
            }
            float x = e.getX();
            float screenWidth = LiveChannelActivity.this.getResources().getDisplayMetrics().widthPixels;
            float menuWidth = screenWidth * 0.7f;
            if (x < menuWidth) {
                AppLog.info("current single tap left");
                if (leftMenuView.getVisibility() == View.GONE) {
                    refreshLeftMenu();
                }
            } else {
                AppLog.info("current single tap right");
                showRightMenu();
                return super.onSingleTapConfirmed(e);
            }
            return super.onSingleTapConfirmed(e);
        }


    };


    /**
     * Reads the saved size choice, 0 when unset, and applies it to whichever player view exists.
     * playUrl calls this right after attaching a new view so the view's default sizing is
     * replaced.
     */
    private void restoreScreenSize() {
        int screen_size = Prefs.getInt("screen_size", 0);
        setScreenLayout(screen_size);
    }


    /**
     * Clears the selector and logger together with the player, so code that checks trackSelector
     * for null sees that no ExoPlayer exists.
     */
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
            eventLogger = null;
        }
    }


    private void initExoPlayer() {
        // Adaptive selection uses the shared bandwidth meter to switch between the qualities a
        // stream offers.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        lastTrackGroups = null;
        eventLogger = new EventLogger(trackSelector);

        // Extension decoders are preferred only when the application's useExtensionRenderers
        // setting says so; otherwise only the platform decoders are used.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this,
                ((MyApplication) getApplication()).useExtensionRenderers() ?
                        DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
        exoPlayer.addListener(new PlayerEventListener());
        exoPlayer.addAnalyticsListener(eventLogger);

        // Attaches the new player to the current PlayerView; passing null as the old view means no
        // earlier view needs detaching.
        if (exoPlayerView != null) {
            PlayerView.switchTargetView(exoPlayer, null, exoPlayerView);
        }
    }


    /**
     * Reacts to ExoPlayer events: errors and the ended state trigger replays, and buffering
     * toggles the loading view. Most other callbacks only log.
     */
    private class PlayerEventListener extends Player.DefaultEventListener {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            AppLog.info("onLoadingChanged");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            AppLog.info("onPlaybackParametersChanged" + playbackParameters.speed);
        }

        /**
         * Renderer failures build a message that is only logged. Source failures post a replay for
         * the current item, checked in the order Channel, Chan, ChanSUB and limited by
         * lastErrorName to one replay per channel. The error state is shown in every case, even
         * when a replay is posted.
         */
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            AppLog.info("onPlayerError");
            String errorString = null;
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null decoder name means no usable decoder was found, or the device's
                    // decoders could not be queried, as opposed to one that failed to start.
                    if (decoderInitializationException.decoderName == null) {
                        if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errorString = "Unable to query device decoders";
                        } else if (decoderInitializationException.secureDecoderRequired) {
                            errorString = getString(R.string.error_no_secure_decoder,
                                    decoderInitializationException.mimeType);
                        } else {
                            errorString = getString(R.string.error_no_decoder,
                                    decoderInitializationException.mimeType);
                        }
                    } else {
                        errorString = getString(R.string.error_instantiating_decoder,
                                decoderInitializationException.decoderName);
                    }
                }
            } else if (e.type == ExoPlaybackException.TYPE_SOURCE) {
                if (currentChannel != null && !currentChannel.name.equals(lastErrorName)) {
                    AppLog.info("current is source error reload");
                    lastErrorName = currentChannel.name;
                    handler.sendEmptyMessage(2);
                } else if (currentChan != null && !currentChan.channelTitle.equals(lastErrorName)) {
                    lastErrorName = currentChan.channelTitle;
                    handler.sendEmptyMessage(2);
                } else if (currentChanSub != null && !currentChanSub.channelTitle.equals(lastErrorName)) {
                    lastErrorName = currentChanSub.channelTitle;
                    handler.sendEmptyMessage(2);
                }
            }
            // Runs for every error type, so a posted replay starts with the error state showing
            // until buffering begins again.
            videoLoadingView.showErrorState();
            if (errorString != null) {
                AppLog.info("current error :" + errorString);
            }
            if (e != null) {
                AppLog.info("onPlayerError" + e.getMessage());
            }

        }

        /**
         * Buffering makes the loading view visible with its state cleared, the ended state posts
         * message 1 to replay the current item, and any other state except idle hides the loading
         * view.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            AppLog.info("onPlayerStateChanged playWhenReady : " + playWhenReady + "playbackState: " + playbackState);
            if (playbackState == Player.STATE_BUFFERING) {
                // Called again after the view is made visible so the state is cleared whichever
                // branch runs.
                videoLoadingView.hideState();
                if (videoLoadingView.getVisibility() == View.GONE) {
                    videoLoadingView.setVisibility(View.VISIBLE);
                    videoLoadingView.hideState();
                }
            } else if (playbackState == Player.STATE_ENDED) {
                // reload the current channel
                if (currentChan != null || currentChannel != null || currentChanSub != null) {
                    // Only posted when a current item exists; otherwise the handler would have
                    // nothing to replay.
                    handler.sendEmptyMessage(1);
                }

            } else if (playbackState != Player.STATE_IDLE) {
                if (videoLoadingView.getVisibility() == View.VISIBLE) {
                    videoLoadingView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            AppLog.info("onRepeatModeChanged " + repeatMode);
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            AppLog.info("onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            AppLog.info("onTracksChanged");

            // Reference comparison is enough here because the player passes a new array when the
            // tracks change.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        AppLog.info("Media includes video tracks, but none are playable by this device");
                    }
                    if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                            == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                        AppLog.info("Media includes audio tracks, but none are playable by this device");
                    }
                }
                lastTrackGroups = trackGroups;
            }
        }
    }

    /**
     * Returns the stored login type, or "" when the login selection preference is empty or no
     * usable login info is stored. Callers treat "" as not logged in and play nothing.
     */
    private String getLoginType() {
        String loginjson = Prefs.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(loginjson)) {
            LXtreamLoginEntry loginfo = LoginTypeStore.getXtreamLoginInfo();
            if (loginfo != null && loginfo.getType() != null) {
                return loginfo.getType();
            }
        }
        return "";
    }

    /**
     * Returns the login URL for "xtream" logins and the login code for every other type, or ""
     * when no login is stored. Channel and ChanSUB playback and listings requests use this value.
     */
    private String getServerUrl() {
        String loginjson = Prefs.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(loginjson)) {
            LXtreamLoginEntry loginfo = LoginTypeStore.getXtreamLoginInfo();
            if (loginfo != null && loginfo.getType() != null) {
                String servercode = "";
                if (loginfo.getType().equals("xtream")) {
                    servercode = loginfo.getUrl();
                } else {
                    servercode = loginfo.getCode();
                }
                return servercode;
            }
        }
        return "";
    }


    /**
     * Chooses the player from the "decode_type" preference: 0 uses ExoPlayer, and 1 or 2 use
     * IjkPlayerView with the media codec preference on or off. Any other value plays nothing.
     * Passing true for neosky forces ExoPlayer; every caller here passes false.
     */
    private void playUrl(String url, boolean neosky) {
        AppLog.info("current playing isResume :" + isResumed);
        if (!isResumed) {
            return;
        }
        int decodetype = Prefs.getInt("decode_type", 0);
        if (decodetype == 0 || neosky) {

            //media code
            if (ijkPlayerView != null) {
                ijkPlayerView.release(true);
                ijkPlayerView = null;
            }
            // The PlayerView is built only when missing, that is on first use or after onPause or
            // an IJK session nulled it. Later calls reuse it and only replace the player.
            if (exoPlayerView == null) {
                AppLog.info("frist exoplayer");
                exoPlayerView = new PlayerView(LiveChannelActivity.this);
                exoPlayerView.setUseController(false);
                videoView.removeAllViews();
                videoView.addView(exoPlayerView);
                // FILL is a default for the new view; restoreScreenSize right after replaces it
                // with the saved choice.
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                if (videoLoadingView.getVisibility() == View.GONE) {
                    videoLoadingView.setVisibility(View.VISIBLE);
                }

                restoreScreenSize();
            }
            AppLog.info("current url :" + url);
            // Every URL gets a new player and track selector, which also resets lastTrackGroups
            // and so re-enables the track warnings.
            releasePlayer();
            initExoPlayer();
            // The old source is released before the new one replaces the reference.
            if (mediaSource != null) {
                mediaSource.releaseSource(null);
                mediaSource = null;
            }
            // The stream kind is inferred from the URL, since no extension override is passed.
            mediaSource = createMediaSource(Uri.parse(url), null);
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);


        } else if (decodetype == 1 || decodetype == 2) {
            //ijk code
            if (exoPlayerView != null) {
                exoPlayerView = null;
                releasePlayer();
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String key = getApplicationContext().getString(R.string.pref_key_using_media_codec);
            // Stores true for decode type 1 and false for 2 under the media codec key, and does so
            // before any new IjkPlayerView is constructed below.
            sharedPreferences.edit().putBoolean(key, decodetype == 1).apply();
            // A new IJK view is built when none exists or when the decode type changed. Example:
            // playing with type 1 and then with type 2 gives currentDecodeType 1 != 2, so the old
            // view is released and replaced.
            if (ijkPlayerView == null || currentDecodeType != decodetype) {
                AppLog.info("first ijk init");
                if (ijkPlayerView != null) {
                    ijkPlayerView.release(true);
                    ijkPlayerView = null;
                }
                ijkPlayerView = new IjkPlayerView(this);
                // A starting aspect mode; restoreScreenSize below applies the saved choice through
                // applyAspectRatio.
                ijkPlayerView.setAspectRatio(1);
                videoView.removeAllViews();
                videoView.addView(ijkPlayerView);
                if (videoLoadingView.getVisibility() == View.VISIBLE) {
                    videoLoadingView.setVisibility(View.GONE);
                }

                restoreScreenSize();
            }

            currentDecodeType = decodetype;
            // The IJK view is reused for later URLs of the same decode type and is only pointed at
            // the new path.
            ijkPlayerView.setVideoPath(url, false);
            ijkPlayerView.start();
        }

    }


    /**
     * Picks the ExoPlayer source class from the content type that Util.inferContentType derives
     * from the URI, mainly its file extension. DASH, SmoothStreaming and HLS manifests are parsed
     * through a filter holding the download tracker's stream keys for that URI. Anything not
     * recognised as adaptive falls to the progressive extractor source.
     */
    private MediaSource createMediaSource(Uri uri, String overrideExtension) {
        @com.google.android.exoplayer2.C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case com.google.android.exoplayer2.C.TYPE_DASH:
                AppLog.info("current stream DASH source");
                // Chunks are loaded with the metered factory and the manifest with an unmetered
                // one, so manifest requests do not affect the bandwidth estimate.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(
                                        new DashManifestParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_SS:
                AppLog.info("current stream SS source");
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        createDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(
                                        new SsManifestParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_HLS:
                AppLog.info("current stream HLS source");
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParser(
                                new FilteringManifestParser<>(
                                        new HlsPlaylistParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case com.google.android.exoplayer2.C.TYPE_OTHER:
                AppLog.info("current stream other source");
                DefaultExtractorsFactory factory = new DefaultExtractorsFactory()
                        .setTsExtractorFlags(8)
                        .setTsExtractorFlags(8 | 1)
                        .setMp3ExtractorFlags(1)
                        .setMp4ExtractorFlags(1)
                        .setFragmentedMp4ExtractorFlags(16);


                // Progressive and transport streams are read through the metered factory with the
                // extractor flags set above.
                return new ExtractorMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(factory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }


    /**
     * Delegates to the application's factory builder; passing null leaves the resulting factory
     * without a bandwidth meter.
     */
    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        return ((MyApplication) getApplication()).buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }


    /**
     * Stream keys the application's download tracker holds for this URI, handed to the filtering
     * manifest parsers.
     */
    private List<StreamKey> getManifestFilter(Uri uri) {
        return ((MyApplication) getApplication()).getDownloadTracker().getOfflineStreamKeys(uri);
    }

    /**
     * Requires currentChan to be set. It saves the title as "last_channel", plays the channel URL
     * and fills the info panel. pid 300 fetches listings with the server value from getServerUrl;
     * any other value, 600 for "xtream", fetches the short listings with the stored URL, user name
     * and password. The callback reads currentChan when the response arrives.
     */
    private void playCurrentChannel(long pid) {
        AppLog.info("current pid:" + pid);
        // The title is saved, not an id, because refreshLeftMenu and restoreLastChannel look
        // channels up by this name.
        Prefs.putString("last_channel", currentChan.channelTitle);
        playUrl(currentChan.channelUrl, false);
        rightMenu.setEpgTitle(currentChan.channelTitle);
        rightMenu.setFavorite(currentChan.isFavorite);
        rightMenu.setLock(currentChan.isLock);
        if (pid == 300) {
            Consumer<Listings> listingsConsumer = new Consumer<Listings>() {
                @Override
                public void accept(Listings listings) throws Exception {
                    rightMenu.bindChannel(currentChan, listings);
                }
            };

            disposable = ApiClient.fetchListings(getServerUrl(), currentChan.channelId).subscribe(listingsConsumer, errorConsumer);
        } else {
            LXtreamLoginEntry info = LoginTypeStore.getXtreamLoginInfo();
            Consumer<Listings> listingsConsumer = new Consumer<Listings>() {
                @Override
                public void accept(Listings listings) throws Exception {
                    rightMenu.bindChannel(currentChan, listings);
                }
            };

            disposable = ApiClient.fetchListingsByDate(info.getUrl(), info.getUserName(), info.getUserPwd(), "get_short_epg", currentChan.channelId).subscribe(listingsConsumer, errorConsumer);

        }
    }


    /**
     * Shared error handler for every subscription. It only logs, so a failed load or listings
     * request leaves the list and panels as they were.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.info(throwable.toString());
        }
    };

    /**
     * Saves the channel name as "last_channel", decrypts the stored ch value by passing the same
     * constant twice to decryptAes, and plays the result with "code=" and the server value
     * appended directly. The decrypted string therefore has to end where a query parameter can
     * start.
     */
    private void playChannelWithCode(Channel channel, String code) {
        Prefs.putString("last_channel", channel.name);
        String chanurl = AesUtil.decryptAes(channel.ch, StreamMaterConstants.CONFIG_TOKEN, StreamMaterConstants.CONFIG_TOKEN);
        playUrl(chanurl + "code=" + code, false);
    }


    private long lastEventTime = 0;


    /**
     * Used when the activity was opened from favorites: it maps the login type to the favorites
     * tab builder (001 to 0, 004 to 1, 003 to 3, 002 to 2). Any other type shows nothing.
     */
    private void openChannelByLoginType(LXtreamLoginEntry lXtreamLoginInfo, String lastChannel) {
        if (lXtreamLoginInfo == null || lXtreamLoginInfo.getType() == null) return;

        if (lXtreamLoginInfo.getType().equals("001")) {
            showCategoriesOfType(lastChannel, 0);
        } else if (lXtreamLoginInfo.getType().equals("004")) {
            showCategoriesOfType(lastChannel, 1);
        } else if (lXtreamLoginInfo.getType().equals("003")) {
            showCategoriesOfType(lastChannel, 3);
        } else if (lXtreamLoginInfo.getType().equals("002")) {
            showCategoriesOfType(lastChannel, 2);
        }
    }


    /**
     * Both timers are cancelled at the start of every scroll.
     */
    private DelayedTask leftMenuTimer = new DelayedTask();
    private boolean isScrolling = false;
    private DelayedTask rightMenuTimer = new DelayedTask();
    private int gestureMode = 0;


    /**
     * Builds a single Favorite tab whose id matches the favorite id tested by the matching loader:
     * the package id in loadChannelsOfPackage, the Cat id in loadChansOfCategory (used for both
     * "002" and "xtream") and the Cat id in loadChanSubsOfCategory. Types 0 and 1 both label the
     * tab "001". Other types do nothing.
     */
    private void showCategoriesOfType(String lastChannel, int type) {
        if (type == 0 || type == 1) {
            Package favorite = new Package(12111045l, "Favorite", "", "", false, false, 12l);
            List<Package> favoritePackages = new ArrayList<>();
            favoritePackages.add(favorite);
            leftMenuView.showPackageTabs(favoritePackages, "001", favorite.id);
        } else if (type == 2) {
            Cat categoryfavorite = new Cat("Favorite", "null", 201812111415L, 0l, false, false);
            List<Cat> categorys = new ArrayList<>();
            categorys.add(categoryfavorite);
            leftMenuView.showCatTabs(categorys, "002", categoryfavorite.categoryId);
        } else if (type == 3) {
            Cat subCategoryfavorite = new Cat("Favorite", "null", 201812101633L, 0l, false, false);
            List<Cat> categorys = new ArrayList<>();
            categorys.add(subCategoryfavorite);
            leftMenuView.showCatTabs(categorys, "003", subCategoryfavorite.categoryId);
        } else if (type == 4) {
            Cat xtreamCategoryfavorite = new Cat("Favorite", "null", 201812111415L, 0l, false, false);
            List<Cat> xtreamCategorys = new ArrayList<>();
            xtreamCategorys.add(xtreamCategoryfavorite);
            leftMenuView.showCatTabs(xtreamCategorys, "xtream", xtreamCategoryfavorite.categoryId);
        }

    }


    /**
     * The favorite package id loads favorite channels instead. Otherwise the package's channels
     * are read off the main thread and shown, with the current channel highlighted; indexOf gives
     * -1 when it is not in this package.
     */
    private void loadChannelsOfPackage(Long packageId) {


        // packageId is a boxed Long, so this comparison unboxes it and compares numbers; a null id
        // would throw here.
        if (packageId == 12111045) {
            loadFavoriteChannels();
        } else {
            disposable = Observable.just(packageId).flatMap(new Function<Long, Observable<List<Channel>>>() {
                @Override
                public Observable<List<Channel>> apply(Long packageid) throws Exception {
                    return Observable.just(DBManager.getQhdChannels(packageid));
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Channel>>() {
                        @Override
                        public void accept(List<Channel> channels) throws Exception {
                            int position = channels.indexOf(currentChannel);
                            leftMenuView.getChannelsView().setPosition(position);
                            leftMenuView.getChannelsView().setChannel(channels);
                            leftMenuView.getChannelsView().getCircleFocus();
                            // The click listener is rebound on each load, so selected positions
                            // index into the list just shown.
                            bindChannelListActions(channels);
                        }
                    }, errorConsumer);
        }

    }


    /**
     * Handles picks from a Channel list. A pick is ignored when the position is out of range or no
     * server value is stored. Locked channels first need the password dialog. Then the menu is
     * hidden, the current fields cleared, the channel's openTimes incremented and saved, the
     * channel played with the server value, and the info panel shown.
     */
    private void bindChannelListActions(final List<Channel> channels) {
        leftMenuView.getChannelsView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
                // Moving before the first item or past the last switches the tab layout to
                // position 1 or 0, as handled by the left menu view.
                leftMenuView.setTabLayoutPosition(1);
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels

                final String code = getServerUrl();
                // Checked before the lock dialog, so without a server value a locked channel asks
                // for nothing and simply is not played.
                if (channels.size() <= position || TextUtils.isEmpty(code)) {
                    return;
                }


                if (channels.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            hideLeftMenu();
                            clearCurrentChannels();
                            // play channel
                            currentChannel = channels.get(position);
                            // The use count is incremented on the list's own object and written
                            // back with saveChannel, so the list and the database agree.
                            currentChannel.openTimes++;
                            DBManager.saveChannel(currentChannel);
                            playChannelWithCode(currentChannel, code);
                            showRightMenuData();
                        }
                    });
                } else {
                    hideLeftMenu();
                    clearCurrentChannels();
                    // play channel
                    currentChannel = channels.get(position);
                    currentChannel.openTimes++;
                    DBManager.saveChannel(currentChannel);
                    playChannelWithCode(channels.get(position), code);
                    showRightMenuData();
                }
            }

            @Override
            public void onNext() {
                leftMenuView.setTabLayoutPosition(0);
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }


    /**
     * Only a Channel pushes its data with setData; Chan and ChanSUB rely on the title, favorite
     * and lock values that playCurrentChannel and playChanSub already set. With no current item,
     * the panel stays hidden.
     */
    private void showRightMenuData() {
        if (currentChannel != null) {
            rightMenu.setData(currentChannel);
        } else if (currentChanSub == null && currentChan == null) {
            return;
        }
        showRightMenu();

    }


    private void hideLeftMenu() {
        if (leftMenuView.getVisibility() == View.VISIBLE) {
            leftMenuView.setVisibility(View.GONE);
        }
    }


    /**
     * Every selection path calls this before assigning one field, so checks made in turn (replay,
     * favorites, lock, right menu) act on the item just picked.
     */
    private void clearCurrentChannels() {

        currentChanSub = null;
        currentChan = null;
        currentChannel = null;
    }


    /**
     * Same pattern as loadChannelsOfPackage for ChanSUB lists: the favorite category id loads
     * favorites, other ids load that category's sub channels off the main thread.
     */
    private void loadChanSubsOfCategory(Long categoryId) {
        if (categoryId == 201812101633l) {
            loadFavoriteChanSubs();
        } else {
            disposable = Observable.just(categoryId)
                    .flatMap(new Function<Long, Observable<List<ChanSUB>>>() {
                        @Override
                        public Observable<List<ChanSUB>> apply(Long categoryId) throws Exception {
                            return Observable.just(DBManager.getChanSUBs(categoryId));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<ChanSUB>>() {
                        @Override
                        public void accept(List<ChanSUB> subs) throws Exception {
                            int position = subs.indexOf(currentChanSub);
                            AppLog.info("current chan positon:" + position);
                            leftMenuView.getChannelsView().setChanSUBs(subs);
                            leftMenuView.getChannelsView().setPosition(position);
                            leftMenuView.getChannelsView().getCircleFocus();
                            bindChanSubListActions(subs);
                        }
                    }, errorConsumer);
        }


    }


    /**
     * Loads a category's Chan list for "002" and "xtream" tabs; the favorite category id loads
     * favorite Chans instead. The current Chan is highlighted when present.
     */
    private void loadChansOfCategory(Long categoryId) {
        if (categoryId == 201812111415L) {
            loadFavoriteChans();
        } else {
            AppLog.info("current chan add");
            disposable = Observable.just(categoryId)
                    .flatMap(new Function<Long, Observable<List<Chan>>>() {
                        @Override
                        public Observable<List<Chan>> apply(Long categoryId) throws Exception {
                            return Observable.just(DBManager.getChans(categoryId));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Chan>>() {
                        @Override
                        public void accept(List<Chan> chans) throws Exception {
                            int position = chans.indexOf(currentChan);
                            leftMenuView.getChannelsView().setChans(chans);
                            leftMenuView.getChannelsView().setPosition(position);
                            leftMenuView.getChannelsView().getCircleFocus();
                            bindChanListActions(chans);
                        }
                    }, errorConsumer);
        }
    }


    /**
     * Same selection rules as bindChannelListActions, but picks become currentChanSub and play
     * through playChanSub. The info panel is shown before playback here.
     */
    private void bindChanSubListActions(final List<ChanSUB> subs) {
        leftMenuView.getChannelsView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
                leftMenuView.setTabLayoutPosition(1);
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels

                final String code = getServerUrl();
                if (subs.size() <= position || TextUtils.isEmpty(code)) {
                    return;
                }


                // play sub channel

                if (subs.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            clearCurrentChannels();
                            hideLeftMenu();
                            currentChanSub = subs.get(position);
                            currentChanSub.openTimes++;
                            DBManager.saveChannel(currentChanSub);
                            showRightMenuData();
                            playChanSub();
                        }
                    });
                } else {
                    hideLeftMenu();
                    clearCurrentChannels();
                    currentChanSub = subs.get(position);
                    currentChanSub.openTimes++;
                    DBManager.saveChannel(currentChanSub);
                    showRightMenuData();
                    playChanSub();
                }


            }

            @Override
            public void onNext() {
                leftMenuView.setTabLayoutPosition(0);
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }

    /**
     * Clears and shows the left menu, then refills it around the channel stored in "last_channel".
     * An "xtream" login needs that title in the Chan table. The favorites intent gives a
     * favorites-only tab. Other logins need a non-empty code and go through restoreLastChannel.
     * When nothing matches, the menu stays open with no tabs.
     */
    private void refreshLeftMenu() {
        leftMenuView.clearTabs();
        leftMenuView.show();
        String intentType = getIntent().getStringExtra("intent_type_favorite");
        String loginjson = Prefs.getStringOrDefault("login server type select", "");
        String lastChannel = Prefs.getString("last_channel");
        AppLog.info("current show leftmenu" + lastChannel);
        if (!TextUtils.isEmpty(loginjson)) {
            LXtreamLoginEntry loginfo = LoginTypeStore.getXtreamLoginInfo();
            if (loginfo != null && loginfo.getType() != null) {
                if (loginfo.getType().equals("xtream")) {
                    // Looked up by title because "last_channel" stores titles. A missing row
                    // leaves the menu empty for "xtream" logins.
                    Chan channel = DBManager.getChan(lastChannel);
                    if (channel != null) {
                        if (!TextUtils.isEmpty(intentType) && intentType.equals("favorite_acitivity")) {
                            showCategoriesOfType(lastChannel, 4);
                        } else {
                            showXtreamCategories(loginfo, lastChannel, channel.catId);
                        }

                    }
                } else {
                    if (!TextUtils.isEmpty(intentType) && intentType.equals("favorite_acitivity")) {
                        openChannelByLoginType(loginfo, lastChannel);
                    } else {
                        if (!TextUtils.isEmpty(loginfo.getCode())) {
                            restoreLastChannel(loginfo, lastChannel);
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty "last_channel" leaves the menu empty. Otherwise the current item of the login's
     * kind is reused or, if null, looked up by the saved name, and its package or category tabs
     * are shown with that group selected. A name not in the database shows no tabs.
     */
    private void restoreLastChannel(LXtreamLoginEntry lXtreamLoginInfo, String lastChannel) {
        if (TextUtils.isEmpty(lastChannel)) return;
        //show selected categories and channels
        if (lXtreamLoginInfo.getType().equals("001")) {

            if (currentChannel == null) {
                currentChannel = DBManager.getChannel(lastChannel);
                if (currentChannel == null) {
                    return;
                }
            }
            showPackageCategories("001", currentChannel.packId);

        } else if (lXtreamLoginInfo.getType().equals("004")) {

            if (currentChannel == null) {
                currentChannel = DBManager.getChannel(lastChannel);
                if (currentChannel == null) {
                    return;
                }
            }

            showPackageCategories("004", currentChannel.packId);
        } else if (lXtreamLoginInfo.getType().equals("003")) {

            if (currentChanSub == null) {
                currentChanSub = DBManager.getChanSUB(lastChannel);
                if (currentChanSub == null) {
                    return;
                }
            }
            showSubCategories(currentChanSub.catId);


        } else if (lXtreamLoginInfo.getType().equals("002")) {

            if (currentChan == null) {
                currentChan = DBManager.getChan(lastChannel);
                if (currentChan == null) {
                    return;
                }
            }
            showChannelCategories(currentChan.catId);
        }

    }


    /**
     * Plays the saved channel for the given type (0 and 1 Channel, 2 Chan with listings key 300, 3
     * ChanSUB, 4 "xtream" Chan with key 600) and then refreshes the left menu. When the name is
     * empty or unknown, the first item of the first group is played asynchronously instead. That
     * path refreshes the menu itself, so this method returns without doing it. An unknown type
     * does nothing.
     */
    private void openChannelOfType(String listing, int type) {
        if (type == 0 || type == 1) {
            //nqhd
            if (TextUtils.isEmpty(listing) || DBManager.getChannel(listing) == null) {
                playFirstQhdChannel();
                return;
            } else {
                currentChannel = DBManager.getChannel(listing);
                playChannelWithCode(currentChannel, getServerUrl());
            }

        } else if (type == 2) {
            if (TextUtils.isEmpty(listing) || DBManager.getChan(listing) == null) {
                openFirstChanOfCategory(300);
                return;
            } else {
                currentChan = DBManager.getChan(listing);
                playCurrentChannel(300);
            }

        } else if (type == 3) {
            //sub chan
            if (TextUtils.isEmpty(listing) || DBManager.getChanSUB(listing) == null) {
                // 200, 300 and 600 are the same group keys that showSubCategories,
                // showChannelCategories and showXtreamCategories pass to DBManager.getCats.
                openFirstChanSubOfCategory(200);
                return;
            } else {
                currentChanSub = DBManager.getChanSUB(listing);
                playChanSub();
            }

        } else if (type == 4) {
            //xtream direct open
            if (TextUtils.isEmpty(listing) || DBManager.getChan(listing) == null) {
                openFirstChanOfCategory(600);
                return;
            } else {
                currentChan = DBManager.getChan(listing);
                playCurrentChannel(600);
            }
        } else {
            return;
        }
        refreshLeftMenu();
    }

    /**
     * Emits the group's categories, keeps only the first through throttleFirst (they all arrive at
     * once, within the 10 second window), and plays the first ChanSUB of that category. An empty
     * category makes get(0) throw, which only logs; no categories means nothing is played.
     */
    private void openFirstChanSubOfCategory(long categoryId) {
        disposable = Observable.just(categoryId)
                .flatMap(new Function<Long, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(Long categoryid) throws Exception {
                        return Observable.fromIterable(DBManager.getCats(categoryid));
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<ChanSUB>>() {
                    @Override
                    public Observable<ChanSUB> apply(Cat categoryid) throws Exception {
                        return Observable.just(DBManager.getChanSUBs(categoryid.categoryId).get(0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChanSUB>() {
                    @Override
                    public void accept(ChanSUB subs) throws Exception {
                        // The other current fields are cleared here so replays and panel actions
                        // use only this ChanSUB.
                        currentChanSub = subs;
                        currentChan = null;
                        currentChannel = null;
                        playChanSub();
                        refreshLeftMenu();
                    }
                }, errorConsumer);
    }

    /**
     * Same first-of-first-category pattern for Chan lists. categoryId is both the getCats key and
     * the listings key: 300 fetches listings with the server value and 600 fetches the short
     * listings by login.
     */
    private void openFirstChanOfCategory(long categoryId) {
        disposable = Observable.just(categoryId)
                .flatMap(new Function<Long, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(Long categoryid) throws Exception {
                        return Observable.fromIterable(DBManager.getCats(categoryid));
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<Chan>>() {
                    @Override
                    public Observable<Chan> apply(Cat categoryid) throws Exception {
                        return Observable.just(DBManager.getChans(categoryid.categoryId).get(0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Chan>() {
                    @Override
                    public void accept(Chan chan) throws Exception {
                        currentChan = chan;
                        currentChannel = null;
                        currentChanSub = null;
                        playCurrentChannel(categoryId);
                        refreshLeftMenu();
                    }
                }, errorConsumer);
    }

    /**
     * Each digit restarts the display with the full number typed so far and schedules its hiding 3
     * seconds later.
     */
    private void showChannelNumber(String digitInput) {
        chanNumber.setText(digitInput);
        chanNumber.setVisibility(View.VISIBLE);
        hideNumberTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                chanNumber.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Falls back to the first channel of the first package when no saved Channel exists, plays it
     * with the server value and refreshes the menu. An empty package makes get(0) throw, which is
     * only logged.
     */
    private void playFirstQhdChannel() {
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<Package>>() {
                    @Override
                    public Observable<Package> apply(String string) throws Exception {
                        return Observable.just(DBManager.getQhdFirstPackages("1"));
                    }
                }).flatMap(new Function<Package, Observable<Channel>>() {
                    @Override
                    public Observable<Channel> apply(Package packages) throws Exception {
                        return Observable.just(DBManager.getChannels(packages.getId()).get(0));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Channel>() {
                    @Override
                    public void accept(Channel channel) throws Exception {
                        AppLog.info("qhdFirstChannel :" + channel.name);
                        currentChannel = channel;
                        currentChan = null;
                        currentChanSub = null;
                        playChannelWithCode(channel, getServerUrl());
                        refreshLeftMenu();
                    }
                }, errorConsumer);
    }

    /**
     * Reuses the cached category list when it holds any entries; otherwise loads group 600, caches
     * it and drops the package cache. categoryId chooses the tab selected at first.
     */
    private void showXtreamCategories(LXtreamLoginEntry lXtreamLoginInfo, String currentLastPlayid, long categoryId) {

        if (cats != null && cats.size() > 0) {
            leftMenuView.showCatTabs(cats, "xtream", categoryId);
            return;
        }

        disposable = Observable.just(600l)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long m) throws Exception {
                        return Observable.just(DBManager.getCats(m));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> subs) throws Exception {
                        cats = subs;
                        packages = null;
                        leftMenuView.showCatTabs(subs, "xtream", categoryId);
                    }
                }, errorConsumer);
    }

    /**
     * Same cache-or-load pattern for "002" tabs with group key 300.
     */
    private void showChannelCategories(long categoryId) {
        if (cats != null && cats.size() > 0) {
            leftMenuView.showCatTabs(cats, "002", categoryId);
            return;
        }
        disposable = Observable.just(300l)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long m) throws Exception {
                        return Observable.just(DBManager.getCats(m));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> subs) throws Exception {
                        cats = subs;
                        packages = null;
                        leftMenuView.showCatTabs(subs, "002", categoryId);
                    }
                }, errorConsumer);
    }

    /**
     * Same cache-or-load pattern for "003" tabs with group key 200, logging how many categories
     * were found.
     */
    private void showSubCategories(long categoryId) {
        if (cats != null && cats.size() > 0) {
            leftMenuView.showCatTabs(cats, "003", categoryId);
            return;
        }

        disposable = Observable.just(200l)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long m) throws Exception {
                        List<Cat> cats = DBManager.getCats(m);
                        AppLog.info("current sub packages size :" + cats.size());
                        return Observable.just(cats);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> subs) throws Exception {
                        cats = subs;
                        packages = null;
                        leftMenuView.showCatTabs(subs, "003", categoryId);
                    }
                }, errorConsumer);
    }

    /**
     * Package tabs for "001" and "004" share one cache, loaded with getQhdAllPackages("1").
     * Loading it clears the category cache, and packageId chooses the tab selected at first.
     */
    private void showPackageCategories(String loginType, long packageId) {
        if (packages != null && packages.size() > 0) {
            leftMenuView.showPackageTabs(packages, loginType, packageId);
            return;
        }
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<List<Package>>>() {
                    @Override
                    public Observable<List<Package>> apply(String string) throws Exception {
                        return Observable.just(DBManager.getQhdAllPackages(string));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Package>>() {
                    @Override
                    public void accept(List<Package> packageList) throws Exception {
                        AppLog.info("current packages size :" + packageList.size());
                        packages = packageList;
                        cats = null;
                        leftMenuView.showPackageTabs(packageList, loginType, packageId);
                    }
                }, errorConsumer);
    }


    /**
     * Wires the left menu, info panel and settings callbacks; restoreLastPlayed calls it once
     * before the first playback.
     */
    private void bindMenuListeners() {
        leftMenuView.setLeftMenuViewClick(new LeftMenuView.LeftMenuListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onChannelSelected(ChannelCallback entry, String type) {
                AppLog.info("current tab select type :" + type);
                // The tab type decides both the cast and the loader. "001" and "004" tabs must
                // carry Package entries and the other types Cat entries, or the cast fails.
                if (type.contains("001") || type.contains("004")) {
                    Package pak = (Package) entry;
                    loadChannelsOfPackage(pak.getId());
                } else if (type.equals("003")) {
                    AppLog.info("current read0 :" + System.currentTimeMillis());
                    Cat pak = (Cat) entry;
                    loadChanSubsOfCategory(pak.categoryId);
                } else if (type.equals("002") || type.equals("xtream")) {
                    Cat pak = (Cat) entry;
                    loadChansOfCategory(pak.categoryId);
                }
            }

            @Override
            public void onSearchInput(String c) {
                AppLog.info("current search content " + c);
                // Input of zero or one character hides any search results; two or more characters
                // start a database search.
                if (c.length() <= 1) {
                    if (leftMenuView.getSearchView().getVisibility() == View.VISIBLE) {
                        leftMenuView.getSearchView().setVisibility(View.GONE);
                    }
                    return;
                }
                String loginjson = Prefs.getStringOrDefault("login server type select", "");
                if (!TextUtils.isEmpty(loginjson)) {
                    LXtreamLoginEntry loginfo = LoginTypeStore.getXtreamLoginInfo();
                    if (loginfo != null && loginfo.getType() != null) {
                        // "xtream" logins search Chans directly. Other types need a non-empty code
                        // and are dispatched by type.
                        if (loginfo.getType().equals("xtream")) {
                            searchChans(c);
                        } else {
                            if (!TextUtils.isEmpty(loginfo.getCode())) {
                                dispatchSearchByType(loginfo, c);
                            }
                        }
                    }
                }
            }
        });


        rightMenu.setOnItemClick(new LiveInfoView.ItemClickListener() {
            @Override
            public void onFavoriteClick() {
                // Toggles the first current item found in the order Chan, Channel, ChanSUB: the
                // panel first, then the model, then the database. A toast appears only when the
                // item became a favorite. Example: isFavorite false becomes true, is saved and
                // toasts; true becomes false and returns silently.
                if (currentChan != null) {
                    rightMenu.setFavorite(!currentChan.isFavorite);
                    currentChan.setIsFavorite(!currentChan.isFavorite);
                    DBManager.saveChannel(currentChan);
                    if (!currentChan.isFavorite) return;
                } else if (currentChannel != null) {
                    rightMenu.setFavorite(!currentChannel.isFavorite);
                    currentChannel.setIsFavorite(!currentChannel.isFavorite);
                    DBManager.saveChannel(currentChannel);
                    if (!currentChannel.isFavorite) return;
                } else if (currentChanSub != null) {
                    rightMenu.setFavorite(!currentChanSub.isFavorite);
                    currentChanSub.setIsFavorite(!currentChanSub.isFavorite);
                    DBManager.saveChannel(currentChanSub);
                    if (!currentChanSub.isFavorite) return;
                } else {
                    return;
                }
                Toast.makeText(LiveChannelActivity.this, R.string.add_favorite_su, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLockClick() {
                // A locked item asks for the password and, once unlocked, is saved as unlocked
                // without a toast. An unlocked item is locked at once, saved, and the toast
                // confirms it, since toggling from unlocked always leaves it locked.
                if (currentChan != null) {
                    if (currentChan.isLock) {
                        final Dialog dialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                        LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                        dialog.setContentView(lockPasswordView);
                        dialog.show();
                        LockPasswordView.UnlockListener lockListener = new LockPasswordView.UnlockListener() {
                            @Override
                            public void onUnlocked() {
                                dialog.dismiss();
                                rightMenu.setLock(!currentChan.isLock);
                                currentChan.setIsLock(false);
                                DBManager.saveChannel(currentChan);

                            }
                        };
                        lockPasswordView.setAction(lockListener);
                        return;
                    } else {
                        rightMenu.setLock(!currentChan.isLock);
                        currentChan.setIsLock(!currentChan.isLock);
                        DBManager.saveChannel(currentChan);
                        if (!currentChan.isLock) return;
                    }

                } else if (currentChannel != null) {
                    if (currentChannel.isLock) {
                        final Dialog dialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                        LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                        dialog.setContentView(lockPasswordView);
                        dialog.show();
                        LockPasswordView.UnlockListener lockListener = new LockPasswordView.UnlockListener() {
                            @Override
                            public void onUnlocked() {
                                dialog.dismiss();
                                rightMenu.setLock(!currentChannel.isLock);
                                currentChannel.setIsLock(false);
                                DBManager.saveChannel(currentChannel);

                            }
                        };
                        lockPasswordView.setAction(lockListener);
                        return;
                    } else {
                        rightMenu.setLock(!currentChannel.isLock);
                        currentChannel.setIsLock(!currentChannel.isLock);
                        DBManager.saveChannel(currentChannel);
                        if (!currentChannel.isLock) return;
                    }
                } else if (currentChanSub != null) {
                    if (currentChanSub.isLock) {
                        final Dialog dialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                        LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                        dialog.setContentView(lockPasswordView);
                        dialog.show();
                        LockPasswordView.UnlockListener lockListener = new LockPasswordView.UnlockListener() {
                            @Override
                            public void onUnlocked() {
                                dialog.dismiss();
                                rightMenu.setLock(!currentChanSub.isLock);
                                currentChanSub.setIsLock(false);
                                DBManager.saveChannel(currentChanSub);

                            }
                        };
                        lockPasswordView.setAction(lockListener);
                        return;
                    } else {
                        rightMenu.setLock(!currentChanSub.isLock);
                        currentChanSub.setIsLock(!currentChanSub.isLock);
                        DBManager.saveChannel(currentChanSub);
                        if (!currentChanSub.isLock) return;
                    }
                } else {
                    return;
                }
                Toast.makeText(LiveChannelActivity.this, R.string.add_lock_su, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSettingClick() {
                // Works only while settings are hidden: it shows settings, closes both side panels
                // and fills in the audio track choices when the ExoPlayer has them.
                if (playSetting.getVisibility() == View.GONE) {
                    showScreenSettings();
                    rightMenu.setVisibility(View.GONE);
                    leftMenuView.setVisibility(View.GONE);
                    showAudioTrackSelection();
                }
            }
        });


        playSetting.setOnItemClick(new ScreenSetView.SizeSelectedListener() {
            @Override
            public void onSizeChanged(int position) {
                AppLog.info("current click screen positon :" + position);
                // The choice is saved first so restoreScreenSize applies the same size to the next
                // player view.
                Prefs.putInt("screen_size", position);
                setScreenLayout(position);
                playSetting.hide();
            }
        });
    }

    /**
     * Only works in ExoPlayer mode with mapped tracks and a known audio format; otherwise it
     * returns and the settings panel shows no track list. The track name of the playing audio
     * format labels the selection view handed to the settings panel.
     */
    private void showAudioTrackSelection() {

        if (trackSelector == null) return;

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null || exoPlayer.getAudioFormat() == null) return;

        DefaultTrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getResources());
        String trackName = trackNameProvider.getTrackName(exoPlayer.getAudioFormat());
        AppLog.info("current audio format :" + trackName);


        int rendererType = mappedTrackInfo.getRendererType(4);
        if (rendererType != C.TRACK_TYPE_VIDEO && rendererType == C.TRACK_TYPE_AUDIO) {
            mappedTrackInfo.getTypeSupport(2);
        }


        View selectionView = TrackSelectionView.getTrackSelectionView(this, "audio", trackSelector, 4, trackName);
        playSetting.setTrackView(selectionView);

    }


    /**
     * Requires currentChanSub. It saves its title as "last_channel", plays its URL, fills the info
     * panel and requests its listings with the server value. The listings callback reads
     * currentChanSub when the response arrives.
     */
    private void playChanSub() {
        AppLog.info("current playing chan :" + currentChanSub.channelTitle + " --" + currentChanSub.channelUrl);
        Prefs.putString("last_channel", currentChanSub.channelTitle);
        playUrl(currentChanSub.channelUrl, false);
        rightMenu.setEpgTitle(currentChanSub.channelTitle);
        rightMenu.setFavorite(currentChanSub.isFavorite);
        rightMenu.setLock(currentChanSub.isLock);
        Consumer<Listings> listingsConsumer = new Consumer<Listings>() {
            @Override
            public void accept(Listings listings) throws Exception {
                rightMenu.bindSubChannel(currentChanSub, listings);
            }
        };
        disposable = ApiClient.fetchNeoListings(getServerUrl(), currentChanSub.channelId).subscribe(listingsConsumer, errorConsumer);
    }

    /**
     * Loads favorite Channels off the main thread and shows them with the current Channel
     * highlighted; picks follow bindChannelListActions.
     */
    private void loadFavoriteChannels() {
        disposable = Observable.just(true)
                .flatMap(new Function<Boolean, Observable<List<Channel>>>() {
                    @Override
                    public Observable<List<Channel>> apply(Boolean isFavorite) throws Exception {
                        return Observable.just(DBManager.getFavoriteChannels(isFavorite));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        AppLog.info("favorite data size : " + channels.size());
                        int position = channels.indexOf(currentChannel);
                        leftMenuView.getChannelsView().setPosition(position);
                        leftMenuView.getChannelsView().setChannel(channels);
                        leftMenuView.getChannelsView().getCircleFocus();
                        bindChannelListActions(channels);
                    }
                }, errorConsumer);
    }


    /**
     * Loads favorite ChanSUBs and shows them with the current one highlighted; picks follow
     * bindChanSubListActions.
     */
    private void loadFavoriteChanSubs() {
        disposable = Observable.just(true).flatMap(new Function<Boolean, Observable<List<ChanSUB>>>() {
            @Override
            public Observable<List<ChanSUB>> apply(Boolean b) throws Exception {
                return Observable.just(DBManager.getFavoriteChanSUBs());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChanSUB>>() {
            @Override
            public void accept(List<ChanSUB> subs) throws Exception {
                leftMenuView.getChannelsView().setChanSUBs(subs);
                int position = subs.indexOf(currentChanSub);
                leftMenuView.getChannelsView().setPosition(position);
                leftMenuView.getChannelsView().getCircleFocus();
                bindChanSubListActions(subs);
            }
        }, errorConsumer);
    }

    /**
     * The info panel is not checked, so up/down keys and swipes change channels while it is
     * showing.
     */
    private boolean isMenusHidden() {
        return leftMenuView.getVisibility() != View.VISIBLE && playSetting.getVisibility() != View.VISIBLE;
    }

    private boolean hasCurrentChannel() {
        return currentChannel != null || currentChan != null || currentChanSub != null;
    }

    /**
     * Loads favorite Chans for the "002" and "xtream" favorites tab, with picks handled by
     * bindChanListActions.
     */
    private void loadFavoriteChans() {
        disposable = Observable.just(true).flatMap(new Function<Boolean, Observable<List<Chan>>>() {
            @Override
            public Observable<List<Chan>> apply(Boolean b) throws Exception {
                return Observable.just(DBManager.getFavoriteChans());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chan>>() {
            @Override
            public void accept(List<Chan> chans) throws Exception {
                int position = chans.indexOf(currentChan);
                leftMenuView.getChannelsView().setChans(chans);
                leftMenuView.getChannelsView().setPosition(position);
                leftMenuView.getChannelsView().getCircleFocus();
                bindChanListActions(chans);
            }
        }, errorConsumer);
    }


    /**
     * Picks from a Chan list require a known login type rather than a server value. "xtream"
     * logins play with listings key 600 and others with 300, after the usual lock check, clear,
     * count and save.
     */
    private void bindChanListActions(final List<Chan> connections) {
        leftMenuView.getChannelsView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
                leftMenuView.setTabLayoutPosition(1);
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels

                final String logintype = getLoginType();
                if (connections.size() <= position || TextUtils.isEmpty(logintype)) {
                    return;
                }
                if (connections.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            hideLeftMenu();
                            clearCurrentChannels();
                            // play channel
                            currentChan = connections.get(position);
                            currentChan.openTimes++;
                            DBManager.saveChannel(currentChan);
                            if (logintype.equals("xtream")) {

                                playCurrentChannel(600);
                            } else {
                                playCurrentChannel(300);
                            }
                            showRightMenuData();
                        }
                    });


                } else {
                    // play channel
                    hideLeftMenu();
                    clearCurrentChannels();

                    currentChan = connections.get(position);
                    currentChan.openTimes++;
                    DBManager.saveChannel(currentChan);
                    if (logintype.equals("xtream")) {

                        playCurrentChannel(600);
                    } else {
                        playCurrentChannel(300);
                    }
                    showRightMenuData();
                }

            }

            @Override
            public void onNext() {
                leftMenuView.setTabLayoutPosition(0);
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }

    /**
     * Searches Channels by text off the main thread, shows the results in the search view, which
     * is made visible if needed, and rebinds its listener to this result list.
     */
    private void searchChannels(String c) {
        disposable = Observable.just(c).flatMap(new Function<String, Observable<List<Channel>>>() {
            @Override
            public Observable<List<Channel>> apply(String text) throws Exception {
                return Observable.just(DBManager.searchChannels(text));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Channel>>() {
            @Override
            public void accept(List<Channel> channels) throws Exception {
                leftMenuView.getSearchView().setChannel(channels);
                if (leftMenuView.getSearchView().getVisibility() == View.GONE) {
                    leftMenuView.getSearchView().setVisibility(View.VISIBLE);
                }

                bindChannelSearchActions(channels);
            }
        }, errorConsumer);
    }

    /**
     * A pick first hides the search view and clears its text, even when the pick is then ignored
     * as out of range or without a server value. Edge moves do nothing in this list.
     */
    private void bindChannelSearchActions(final List<Channel> channels) {
        leftMenuView.getSearchView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels
                if (leftMenuView.getSearchView().getVisibility() == View.VISIBLE) {
                    leftMenuView.getSearchView().setVisibility(View.GONE);
                    leftMenuView.getSearchLayout().setContent("");
                }
                final String code = getServerUrl();
                if (channels.size() <= position || TextUtils.isEmpty(code)) {
                    return;
                }


                if (channels.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            hideLeftMenu();
                            clearCurrentChannels();
                            // play channel
                            currentChannel = channels.get(position);
                            currentChannel.openTimes++;
                            DBManager.saveChannel(currentChannel);
                            playChannelWithCode(currentChannel, code);
                            showRightMenuData();
                        }
                    });
                } else {
                    // play channel
                    hideLeftMenu();
                    clearCurrentChannels();

                    currentChannel = channels.get(position);
                    currentChannel.openTimes++;
                    DBManager.saveChannel(currentChannel);
                    playChannelWithCode(channels.get(position), code);
                    showRightMenuData();
                }

            }

            @Override
            public void onNext() {
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }

    /**
     * Routes a search to the table for the login type: Channel for "001" and "004", ChanSUB for
     * "003", Chan for "002". Any other type searches nothing.
     */
    private void dispatchSearchByType(LXtreamLoginEntry loginfo, String c) {
        if (loginfo.getType().equals("001") || loginfo.getType().equals("004")) {
            searchChannels(c);
        } else if (loginfo.getType().equals("003")) {
            searchChanSubs(c);
        } else if (loginfo.getType().equals("002")) {
            searchChans(c);
        }
    }


    /**
     * Searches ChanSUBs and shows them in the search view; picks follow bindChanSubSearchActions.
     */
    private void searchChanSubs(String c) {
        disposable = Observable.just(c).flatMap(new Function<String, Observable<List<ChanSUB>>>() {
            @Override
            public Observable<List<ChanSUB>> apply(String text) throws Exception {
                return Observable.just(DBManager.searchChanSUBs(text));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ChanSUB>>() {
            @Override
            public void accept(List<ChanSUB> chans) throws Exception {
                AppLog.info("current search content " + chans.size());
                leftMenuView.getSearchView().setChanSUBs(chans);
                if (leftMenuView.getSearchView().getVisibility() == View.GONE) {
                    leftMenuView.getSearchView().setVisibility(View.VISIBLE);
                }

                bindChanSubSearchActions(chans);
            }
        }, errorConsumer);
    }

    /**
     * Unlike the category list, a pick here plays the sub channel without calling
     * showRightMenuData, so the info panel is not opened.
     */
    private void bindChanSubSearchActions(final List<ChanSUB> connections) {
        leftMenuView.getSearchView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
                AppLog.info("current left click now");
                leftMenuView.setTabLayoutPosition(1);
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels
                if (leftMenuView.getSearchView().getVisibility() == View.VISIBLE) {
                    leftMenuView.getSearchView().setVisibility(View.GONE);
                    leftMenuView.getSearchLayout().setContent("");
                }
                final String code = getServerUrl();
                if (connections.size() <= position || TextUtils.isEmpty(code)) {
                    return;
                }


                if (connections.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            clearCurrentChannels();
                            hideLeftMenu();
                            currentChanSub = connections.get(position);
                            currentChanSub.openTimes++;
                            DBManager.saveChannel(currentChanSub);
                            playChanSub();
                        }
                    });
                } else {
                    // play sub channel
                    hideLeftMenu();
                    clearCurrentChannels();
                    currentChanSub = connections.get(position);
                    currentChanSub.openTimes++;
                    DBManager.saveChannel(currentChanSub);
                    playChanSub();
                }

            }

            @Override
            public void onNext() {
                AppLog.info("current right click now");
                leftMenuView.setTabLayoutPosition(0);
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }


    /**
     * Serves both "xtream" and "002" logins, since both keep their channels as Chan.
     */
    private void searchChans(String c) {
        disposable = Observable.just(c).flatMap(new Function<String, Observable<List<Chan>>>() {
            @Override
            public Observable<List<Chan>> apply(String text) throws Exception {
                return Observable.just(DBManager.searchChans(text));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Chan>>() {
            @Override
            public void accept(List<Chan> chans) throws Exception {
                leftMenuView.getSearchView().setChans(chans);
                if (leftMenuView.getSearchView().getVisibility() == View.GONE) {
                    leftMenuView.getSearchView().setVisibility(View.VISIBLE);
                }
                bindChanSearchActions(chans);
            }
        }, errorConsumer);
    }


    /**
     * Chan search picks: the search view is hidden and cleared first, then login type, lock,
     * counting and the 600/300 listings choice work as in bindChanListActions.
     */
    private void bindChanSearchActions(final List<Chan> connections) {
        leftMenuView.getSearchView().setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {
            }

            @Override
            public void onChannelSelected(final int position) {
                //play channels
                if (leftMenuView.getSearchView().getVisibility() == View.VISIBLE) {
                    leftMenuView.getSearchView().setVisibility(View.GONE);
                    leftMenuView.getSearchLayout().setContent("");
                }
                final String logintype = getLoginType();
                if (connections.size() <= position || TextUtils.isEmpty(logintype)) {
                    return;
                }
                if (connections.get(position).isLock) {
                    //show input dialog
                    final Dialog unlockDialog = new Dialog(LiveChannelActivity.this, R.style.DialogTheme);
                    LockPasswordView lockPasswordView = new LockPasswordView(LiveChannelActivity.this);
                    unlockDialog.setContentView(lockPasswordView);
                    unlockDialog.show();
                    lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            unlockDialog.dismiss();
                            hideLeftMenu();
                            clearCurrentChannels();
                            // play channel
                            currentChan = connections.get(position);
                            currentChan.openTimes++;
                            DBManager.saveChannel(currentChan);
                            if (logintype.equals("xtream")) {

                                playCurrentChannel(600);
                            } else {
                                playCurrentChannel(300);
                            }
                            showRightMenuData();
                        }
                    });

                } else {
                    // play channel
                    hideLeftMenu();
                    clearCurrentChannels();
                    currentChan = connections.get(position);
                    currentChan.openTimes++;
                    DBManager.saveChannel(currentChan);
                    if (logintype.equals("xtream")) {

                        playCurrentChannel(600);
                    } else {
                        playCurrentChannel(300);
                    }
                    showRightMenuData();
                }

            }

            @Override
            public void onNext() {
            }

            @Override
            public void onChannelLongClick(int position) {
            }
        });
    }


    /**
     * Applies a size choice 0 to 3 to whichever player view is active, checking the IJK view
     * first; with no view yet, nothing happens and restoreScreenSize applies it later.
     */
    public void setScreenLayout(int position) {
        if (ijkPlayerView != null) {
            applyAspectRatio(ijkPlayerView, position);
        } else if (exoPlayerView != null) {
            AppLog.info("current change layou :" + exoPlayerView + "--" + position);
            applyResizeMode(exoPlayerView, position);
        }
    }


    /**
     * Maps the menu position to the IJK view's aspect value: 0 to 0, 1 to 3, 2 to 4 and 3 to 1.
     * Example: saved size 2 calls setAspectRatio(4). Out-of-range positions leave the view
     * unchanged.
     */
    private void applyAspectRatio(IjkPlayerView ijkPlayerView, int position) {
        int selectedItem = position;
        int aspectratio = 0;
        switch (selectedItem) {
            case 0:
                aspectratio = 0;
                break;
            case 1: {
                aspectratio = 3;
                break;
            }

            case 2: {
                aspectratio = 4;
                break;
            }
            case 3: {
                aspectratio = 1;
                break;
            }
            default: {
                return;
            }
        }
        ijkPlayerView.setAspectRatio(aspectratio);
    }

    /**
     * The same positions drive ExoPlayer: 0 FIT, 1 FILL, 2 FIXED_WIDTH, 3 FIXED_HEIGHT. Other
     * values leave the current mode unchanged.
     */
    private void applyResizeMode(PlayerView exoPlayerView, int position) {
        int resizeMode;
        switch (position) {
            case 0: {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT;
                break;
            }
            case 1: {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL;
                break;
            }
            case 2: {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH;
                break;
            }
            case 3: {
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT;
                break;
            }
            default: {
                return;
            }
        }
        exoPlayerView.setResizeMode(resizeMode);
    }

    public void showScreenSettings() {
        playSetting.show();
    }

    public void showRightMenu() {
        rightMenu.show();
    }

    /**
     * Back closes panels in the same order as a tap: left menu, then info panel, then settings,
     * which reopens the info panel. Only with nothing open does it finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (leftMenuView.getVisibility() == View.VISIBLE) {
            leftMenuView.setVisibility(View.GONE);
            return;
        } else if (rightMenu.getVisibility() == View.VISIBLE) {
            rightMenu.setVisibility(View.GONE);
            return;
        } else if (playSetting.getVisibility() == View.VISIBLE) {
            playSetting.setVisibility(View.GONE);
            showRightMenu();
            return;
        }
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus is gained after onResume, so isResumed is already true and the restored channel
        // actually plays; later focus changes, such as closing a dialog, do nothing.
        if (hasFocus) {
            if (initialized) {
                initialized = false;
                restoreLastPlayed();
            }

        }
    }

    /**
     * Binds the menu listeners before any playback so the panels work as soon as the restored
     * channel's menu appears. "xtream" logins use type 4; other types need a non-empty code and
     * are mapped by openChanByLoginType. Without stored login info nothing is played.
     */
    private void restoreLastPlayed() {
        String loginjson = Prefs.getStringOrDefault("login server type select", "");
        bindMenuListeners();
        String lastChannel = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(loginjson)) {
            LXtreamLoginEntry loginfo = LoginTypeStore.getXtreamLoginInfo();
            if (loginfo != null && loginfo.getType() != null) {
                if (loginfo.getType().equals("xtream")) {
                    openChannelOfType(lastChannel, 4);
                } else {
                    if (!TextUtils.isEmpty(loginfo.getCode())) {
                        openChanByLoginType(loginfo, lastChannel);
                    }
                }
            }
        }

    }

    /**
     * Maps login types to openChannelOfType: 001 to 0, 004 to 1, 003 to 3, 002 to 2. Other types
     * leave the screen without playback.
     */
    private void openChanByLoginType(LXtreamLoginEntry loginfo, String lastChannel) {
        if (loginfo == null || loginfo.getType() == null) return;

        if (loginfo.getType().equals("001")) {
            openChannelOfType(lastChannel, 0);
        } else if (loginfo.getType().equals("004")) {
            openChannelOfType(lastChannel, 1);
        } else if (loginfo.getType().equals("003")) {
            openChannelOfType(lastChannel, 3);
        } else if (loginfo.getType().equals("002")) {
            openChannelOfType(lastChannel, 2);
        }
    }

}
