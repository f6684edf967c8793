/*
 * Runs the home screen of a TV box app: it shows the clock, network icon and weather, plays a
 * local ad video, then plays the last watched channel in an embedded player, and checks for app
 * and ad updates. onCreate binds the views, registers a receiver for clock and network broadcasts,
 * installs the shared cookie handler and data source factory, and starts the ad. Three paths lead
 * to playLastChannel: the ad finishing, onResume and a restored network. playLastChannel picks a
 * channel from the DBManager tables by the active login type and hands its URL to playChannel and
 * playUrl. playUrl chooses ExoPlayer or IjkPlayerView from the stored decode type and does nothing
 * while the activity is paused. A Handler starts the app update check after 30 seconds and the ad
 * version check after 5 minutes.
 */
package com.renratec.etsiptviptv;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;
import com.renratec.etsiptviptv.DB.VersionInfo;
import com.renratec.etsiptviptv.DB.VersionUpdateInfo;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.media.IjkPlayerView;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.AppUtils;
import com.renratec.etsiptviptv.util.DateUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.NetworkUtils;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.CodeInfoDialog;
import com.renratec.etsiptviptv.widget.EnterCityDialog;
import com.renratec.etsiptviptv.widget.HomeView;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sunfusheng.marqueeview.MarqueeView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Also registers as the PlayerControlView visibility listener, but onVisibilityChange is empty and
 * the ExoPlayer view has its controller switched off.
 */
public class MainActivity extends AppCompatActivity implements PlayerControlView.VisibilityListener {

    /**
     * Holds only the most recent RxJava subscription. Each new subscribe overwrites it, so
     * onDestroy disposes just that one.
     */
    private Disposable disposable;
    /**
     * Set in onResume and cleared in onPause. playUrl returns early while it is false, so no
     * player starts while the activity is not in front.
     */
    private boolean isResumed = false;

    @BindView(R.id.boxMsg)
    TextView boxMsg;

    @BindView(R.id.currentWifi)
    ImageView currentWifi;
    @BindView(R.id.currentDate)
    TextView currentDate;

    @BindView(R.id.weatherMV)
    MarqueeView weatherMV;

    @BindView(R.id.weatherIcon)
    ImageView weatherIcon;

    @BindView(R.id.weatherCity)
    TextView weatherCity;

    @BindView(R.id.mainView)
    HomeView mHomeView;

    /**
     * The delayed messages posted in onCreate arrive here on the main thread: what 0 runs the ad
     * version check and what 1 runs the app update check. Returning false lets the Handler go on
     * to its own handleMessage, which is not overridden here.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                checkAdVersion();
            } else if (message.what == 1) {
                checkUpdate();
            }

            return false;
        }
    });

    /**
     * Becomes true once the ad has completed or onPause has cut it short. onResume and
     * onNetworkChanged play the last channel only when it is set, so a channel does not start
     * while the ad is meant to run.
     */
    private boolean shouldPlayChannel = false;
    /**
     * True from playAd until the ad completes or onPause hides it.
     */
    private boolean adPlaying = false;
    /** The last check found no network: the weather and the channel reload when it is back. */
    private boolean networkLost = false;

    /**
     * Registered in onCreate for clock, connectivity, RSSI and external app broadcasts.
     * TIME_CHANGED refreshes the date in the first check and then also falls into the final else,
     * so it refreshes the network icon too. Connectivity and signal changes reach only that else
     * branch.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored, so the equals calls below cannot throw.
            if (action == null) return;

            if (action.equals(Intent.ACTION_TIME_CHANGED)) {
                updateDate();
            }

            if (action.equals(Intent.ACTION_TIME_TICK)) {
                updateDate();
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                    || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                AppLog.info("app list has change");
            } else {
                updateNetworkIcon();
            }
        }
    };

    /**
     * Shared by boxMsg and weatherCity to give D-pad users a visible focus cue. Gaining focus
     * draws the selection shape and, for boxMsg, also changes its text colour; losing focus
     * removes the background.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (view == boxMsg) {
                    boxMsg.setTextColor(getResources().getColor(R.color.item_chan_bound));
                    boxMsg.setBackgroundResource(R.drawable.main_tv_select_shape);
                } else if (view == weatherCity) {
                    weatherCity.setBackgroundResource(R.drawable.main_tv_select_shape);
                }
            } else {
                if (view == boxMsg) {
                    boxMsg.setTextColor(getResources().getColor(R.color.white));
                    ViewCompat.setBackground(boxMsg, null);
                } else if (view == weatherCity) {
                    ViewCompat.setBackground(weatherCity, null);
                }
            }
        }
    };

    /**
     * Shared click handler for the two top-bar views. boxMsg opens a dialog describing the current
     * login; weatherCity asks for a city name and loads its weather.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == boxMsg) {
                CodeInfoDialog dialog = new CodeInfoDialog(MainActivity.this);
                // The active type decides below how the selected entry's fields are read. An empty
                // type shows no dialog at all.
                String type = LoginTypeStore.getActiveLoginType();
                LoginTypeEntry selectedLoginType = LoginTypeStore.getSelectedLoginType();
                // Without a selected login entry there is nothing to describe, so the click is
                // ignored.
                if (selectedLoginType == null) return;

                if (!TextUtils.isEmpty(type)) {
                    // Types 0 and 1 keep a display name after the "@" in the entry type. For
                    // example, "abc@Box1" shows "Box1", with the raw message as the detail text.
                    if (type.equals("0") && selectedLoginType.getType() != null) {
                        String[] name = selectedLoginType.getType().split("@");
                        dialog.setInfo(name[1], selectedLoginType.getMsg());
                    } else if (type.equals("1") && selectedLoginType.getType() != null) {
                        String[] name = selectedLoginType.getType().split("@");
                        dialog.setInfo(name[1], selectedLoginType.getMsg());
                    } else if (type.equals("2") && selectedLoginType.getType() != null) {
                        String expireMsg = getResources().getString(R.string.expire_time);
                        String endTime = DateUtils.formatDate(selectedLoginType.getMsg().split("==")[0]);
                        String msg = expireMsg + "　" + endTime;
                        String[] name = selectedLoginType.getType().split("@");
                        dialog.setInfo(name[1], msg);
                    } else if (type.equals("3") && selectedLoginType.getType() != null) {
                        String expireMsg = getResources().getString(R.string.expire_time);
                        String endTime = DateUtils.formatDate(selectedLoginType.getMsg().split("==")[0]);
                        String msg = expireMsg + "　" + endTime;
                        String[] name = selectedLoginType.getType().split("@");
                        dialog.setInfo(name[1], msg);
                    } else if (type.equals("600")) {
                        dialog.setInfo(selectedLoginType.getUserName(), DateUtils.formatDate(selectedLoginType.getExpireDate()));
                    }

                    // The remote's center key closes the dialog. Returning true marks the key as
                    // consumed.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                dialogInterface.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });
                    dialog.show();
                }
            } else if (view == weatherCity) {
                EnterCityDialog dialog = new EnterCityDialog(MainActivity.this);
                // The city is saved only if the weather lookup succeeds, because loadWeather
                // stores it inside its success branch.
                dialog.setListener(new EnterCityDialog.CityListener() {
                    @Override
                    public void onCitySubmitted(String city) {
                        AppLog.info("current enter city :" + city);
                        loadWeather(city);
                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Created once by playUrl and dropped in onPause or when the Ijk decoder takes over. Whether
     * it is null also decides whether initPlayer attaches the new player to a view.
     */
    private SimpleExoPlayerView exoPlayerView;
    /**
     * Rebuilt by initPlayer for every URL played through ExoPlayer and released by releasePlayer.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * The last track groups PlayerListener has seen. initPlayer resets it to null, so the first
     * track change of each new player is always inspected.
     */
    private TrackGroupArray lastTrackGroups;
    private EventLogger eventLogger;
    /**
     * Built in initCookies with the bandwidth meter attached. Media loaded through it therefore
     * updates the meter that adaptive track selection reads.
     */
    private DataSource.Factory dataSourceFactory;
    /**
     * Static and process-wide. initCookies installs it as the default CookieHandler.
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
     */
    private static final CookieManager cookieManager;
    /**
     * Shared by the data source factory and AdaptiveTrackSelection, so measured throughput drives
     * the choice of stream quality.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Passed as the error callback to every subscription in this class. Failures are logged and
     * the UI is left as it was.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            AppLog.logException(throwable, "");
        }
    };

    /**
     * Used when the decode type is 1 or 2. It is released and nulled in onPause and whenever
     * ExoPlayer takes over.
     */
    private IjkPlayerView ijkVideoView;

    /**
     * The decode type the current IjkPlayerView was built for. It starts at -1, so the first Ijk
     * request always builds a view.
     */
    private int currentDecodeType = -1;

    /**
     * Picks the channel to start from the saved last channel and the active login type. Types 0
     * and 1 read Channel rows and play with isCheckUrl true (ExoPlayer); types 2 and 600 read Chan
     * rows with isCheckUrl false; type 3 reads ChanSUB rows with isCheckUrl true. A locked saved
     * channel shows the locked label and stops there. A missing channel falls back to the first
     * local row, and if that is not usable an asynchronous DBManager loader supplies one later. An
     * empty login type shows the no-channel label; any other unlisted type does nothing.
     */
    private void playLastChannel() {
        // Offline, the screen is left as is. Once the network returns, onNetworkChanged calls this
        // again if shouldPlayChannel is set.
        if (!NetworkUtils.isNetworkAvailable()) return;

        // resolveChannelType may first turn a pending login code into the stored login list, so it
        // must run before the type is checked.
        String loginType = resolveChannelType();
        // Holds the channel name that playChannel saved. It is used here as the lookup key for
        // every table.
        String lastChannelId = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(loginType)) {
            if (loginType.equals("0") || loginType.equals("1")) {
                if (!TextUtils.isEmpty(lastChannelId)) {
                    Channel lastChan = DBManager.getChannel(lastChannelId);
                    // The lock check comes before the null fallback, so a locked channel is not
                    // silently replaced by another one.
                    if (lastChan != null && lastChan.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    if (lastChan == null) {
                        List<Channel> channelList = DBManager.getFirstChannel();
                        // Zero or one local rows are not used directly. With channelList.size() ==
                        // 1 the method still goes to loadFirstChannelQHD, and only two or more
                        // rows let row 0 be played.
                        if (channelList == null || channelList.size() <= 1) {
                            // The loader delivers its channel asynchronously; its callback sets
                            // the title and plays. A failure only reaches errorHandler.
                            disposable = DBManager.loadFirstChannelQHD()
                                    .subscribe(new Consumer<Channel>() {
                                        @Override
                                        public void accept(Channel channel) throws Exception {
                                            mHomeView.getVideoView().setChanName(channel.name);
                                            playChannel(channel.ch, channel.name, true);

                                        }
                                    }, errorHandler);
                            // Returns so the synchronous play below does not run with a null
                            // channel while the loader is pending.
                            return;
                        }

                        lastChan = channelList.get(0);
                    }

                    mHomeView.getVideoView().setChanName(lastChan.name);
                    playChannel(lastChan.ch, lastChan.name, true);
                } else {
                    // Same fallback as above, for when no last channel was saved.
                    List<Channel> channelList = DBManager.getFirstChannel();
                    if (channelList != null && channelList.size() > 1) {
                        Channel channel = channelList.get(0);
                        mHomeView.getVideoView().setChanName(channel.name);
                        playChannel(channel.ch, channel.name, true);
                    } else {
                        disposable = DBManager.loadFirstChannelQHD()
                                .subscribe(new Consumer<Channel>() {
                                    @Override
                                    public void accept(Channel channel) throws Exception {
                                        mHomeView.getVideoView().setChanName(channel.name);
                                        playChannel(channel.ch, channel.name, true);
                                    }
                                }, errorHandler);
                    }
                }
            } else if (loginType.equals("2")) {
                if (!TextUtils.isEmpty(lastChannelId)) {
                    Chan lastChan = DBManager.getChan(lastChannelId);

                    if (lastChan != null && lastChan.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    // Local Chan rows are used only while the "the last update date" preference is
                    // non-empty. resolveChannelType clears that preference when a new login code
                    // arrives, which forces the loader below.
                    if (lastChan != null && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        mHomeView.getVideoView().setChanName(lastChan.channelTitle);
                        playChannel(lastChan.channelUrl, lastChan.channelTitle, false);
                    } else {
                        // Here one row is enough (size >= 1), unlike the Channel branch, which
                        // needs more than one.
                        List<Chan> channelList = DBManager.getFirstChan();
                        if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                            Chan channel = channelList.get(0);
                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                            playChannel(channel.channelUrl, channel.channelTitle, false);
                        } else {
                            // Type 2 falls back to loadFirstChanIUD, while type 600 uses
                            // loadFirstChanIUDX.
                            disposable = DBManager.loadFirstChanIUD()
                                    .subscribe(new Consumer<Chan>() {
                                        @Override
                                        public void accept(Chan channel) throws Exception {
                                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                                            playChannel(channel.channelUrl, channel.channelTitle, false);
                                        }
                                    }, errorHandler);
                        }
                    }
                } else {
                    // No saved channel: try the first local row under the same preference rule,
                    // then the loader.
                    List<Chan> channelList = DBManager.getFirstChan();
                    if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        Chan channel = channelList.get(0);
                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                        playChannel(channel.channelUrl, channel.channelTitle, false);
                    } else {
                        disposable = DBManager.loadFirstChanIUD()
                                .subscribe(new Consumer<Chan>() {
                                    @Override
                                    public void accept(Chan channel) throws Exception {
                                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                                        playChannel(channel.channelUrl, channel.channelTitle, false);
                                    }
                                }, errorHandler);
                    }
                }
            } else if (loginType.equals("600")) {
                // Mirrors the type 2 branch except for the loader used when local data is absent
                // or the preference is empty.
                if (!TextUtils.isEmpty(lastChannelId)) {
                    Chan lastChan = DBManager.getChan(lastChannelId);

                    if (lastChan != null && lastChan.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    if (lastChan != null && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        mHomeView.getVideoView().setChanName(lastChan.channelTitle);
                        playChannel(lastChan.channelUrl, lastChan.channelTitle, false);
                    } else {
                        List<Chan> channelList = DBManager.getFirstChan();
                        if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                            Chan channel = channelList.get(0);
                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                            playChannel(channel.channelUrl, channel.channelTitle, false);
                        } else {
                            disposable = DBManager.loadFirstChanIUDX()
                                    .subscribe(new Consumer<Chan>() {
                                        @Override
                                        public void accept(Chan channel) throws Exception {
                                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                                            playChannel(channel.channelUrl, channel.channelTitle, false);
                                        }
                                    }, errorHandler);
                        }
                    }
                } else {
                    List<Chan> channelList = DBManager.getFirstChan();
                    if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        Chan channel = channelList.get(0);
                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                        playChannel(channel.channelUrl, channel.channelTitle, false);
                    } else {
                        disposable = DBManager.loadFirstChanIUDX()
                                .subscribe(new Consumer<Chan>() {
                                    @Override
                                    public void accept(Chan channel) throws Exception {
                                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                                        playChannel(channel.channelUrl, channel.channelTitle, false);
                                    }
                                }, errorHandler);
                    }
                }
            } else if (loginType.equals("3")) {
                // Type 3 uses the ChanSUB table and, unlike types 2 and 600, plays with isCheckUrl
                // true, which selects the ExoPlayer path.
                if (!TextUtils.isEmpty(lastChannelId)) {
                    ChanSUB lastChan = DBManager.getChanSUB(lastChannelId);
                    if (lastChan != null && lastChan.isLock) {
                        mHomeView.getVideoView().setChanName(getString(R.string.channel_locked));
                        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                        return;
                    }

                    if (lastChan != null && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        mHomeView.getVideoView().setChanName(lastChan.channelTitle);
                        playChannel(lastChan.channelUrl, lastChan.channelTitle, true);
                    } else {
                        List<ChanSUB> channelList = DBManager.getFirstChanSUB();
                        if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                            ChanSUB channel = channelList.get(0);
                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                            playChannel(channel.channelUrl, channel.channelTitle, true);
                        } else {
                            disposable = DBManager.loadFirstChanSUB()
                                    .subscribe(new Consumer<ChanSUB>() {
                                        @Override
                                        public void accept(ChanSUB channel) throws Exception {
                                            mHomeView.getVideoView().setChanName(channel.channelTitle);
                                            playChannel(channel.channelUrl, channel.channelTitle, true);
                                        }
                                    }, errorHandler);
                        }
                    }

                } else {
                    List<ChanSUB> channelList = DBManager.getFirstChanSUB();
                    if (channelList != null && channelList.size() >= 1 && !TextUtils.isEmpty(Prefs.getStringOrDefault("the last update date", ""))) {
                        ChanSUB channel = channelList.get(0);
                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                        playChannel(channel.channelUrl, channel.channelTitle, true);
                    } else {
                        disposable = DBManager.loadFirstChanSUB()
                                .subscribe(new Consumer<ChanSUB>() {
                                    @Override
                                    public void accept(ChanSUB channel) throws Exception {
                                        mHomeView.getVideoView().setChanName(channel.channelTitle);
                                        playChannel(channel.channelUrl, channel.channelTitle, true);
                                    }
                                }, errorHandler);
                    }
                }
            }
        } else {
            // With no active login type, the video view shows the no-channel label, hides its
            // spinner and has its player cleared.
            mHomeView.getVideoView().setChanName(getString(R.string.not_has_channel));
            mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
            mHomeView.getVideoView().clearPlayer();
        }
    }

    /**
     * Saves the position before release, then nulls the player and its helpers so initPlayer
     * builds fresh ones. The null check makes a second call do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            savePlayerPosition();
            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
        }
    }

    /**
     * Used when playback cannot start because the network is down.
     */
    private void stopLoading() {
        mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
    }

    /**
     * Window index and position of the player at its last release. The position is C.TIME_UNSET
     * when the window cannot be seeked.
     */
    private int lastWindowIndex;
    private long lastPosition;
    private void savePlayerPosition() {
        // Reads the live player, so it must run before player.release().
        lastWindowIndex = player.getCurrentWindowIndex();
        lastPosition =
                player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                        : C.TIME_UNSET;
    }

    /**
     * Chooses the ExoPlayer source type from the URI. Util.inferContentType maps it by the path
     * ending: ".mpd" is DASH, ".ism" SmoothStreaming, ".m3u8" HLS, and anything else progressive.
     * overrideExtension is null at the only call in this class, so the URI alone decides. The
     * three adaptive types filter their manifests through the download tracker's stream keys.
     */
    private MediaSource createMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                AppLog.info("current stream DASH source");
                // The chunk source uses the metered factory, while the manifest loader gets an
                // unmetered one, so manifest fetches are not counted in the bandwidth estimate.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        getDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(
                                        new DashManifestParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case C.TYPE_SS:
                AppLog.info("current stream SS source");
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        getDataSourceFactory(false))
                        .setManifestParser(
                                new FilteringManifestParser<>(new SsManifestParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                AppLog.info("current stream HLS source");
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .setPlaylistParser(
                                new FilteringManifestParser<>(
                                        new HlsPlaylistParser(), getManifestFilter(uri)))
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                AppLog.info("current stream other source");
                // Each setter stores the flags for its extractor type, so the value of the later
                // setTsExtractorFlags call is the one that stands.
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory()
                        .setTsExtractorFlags(8)
                        .setTsExtractorFlags(8 | 1)
                        .setMp3ExtractorFlags(1)
                        .setMp4ExtractorFlags(1)
                        .setFragmentedMp4ExtractorFlags(16);

                // Streams that are neither DASH, SmoothStreaming nor HLS are read by the extractor
                // set configured above.
                return new ExtractorMediaSource.Factory(dataSourceFactory)
                        .setExtractorsFactory(extractorsFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * The source currently prepared in the player. playUrl releases it before building the next
     * one.
     */
    private MediaSource mediaSource;

    /**
     * For a downloaded URI, the returned keys limit the parsed manifest to the streams that were
     * downloaded.
     */
    private List<StreamKey> getManifestFilter(Uri uri) {
        return ((MyApplication) getApplication()).getDownloadTracker().getOfflineStreamKeys(uri);
    }

    private void openActivity(Context context, Class target) {
        Intent intent = new Intent(context, target);
        startActivity(intent);
    }

    /**
     * Downloads the ad video to the fixed ad path when the file is missing or the server's ad code
     * is newer than the stored one. For example, stored 3 and server 4 start a download, and only
     * onComplete writes 4. A failed download therefore leaves 3, so a later check tries again.
     * playAd reads the same path.
     */
    private void downloadAdVideo(final VersionInfo info) {
        int oldVersion = Prefs.getInt("ad version for update", 0);
        File file = new File(AppUtils.getVideoPath(getApplicationContext(), String.valueOf(1)));

        if (!file.exists() || info.getAdCode() > oldVersion) {
            AppLog.info("download mp4 start");
            ApiClient.downloadFile(
                    info.getUrl(),
                    AppUtils.getVideoPath(getApplicationContext(), String.valueOf(1)),
                    new ApiClient.ProgressListener() {
                        @Override
                        public void onProgress(long current, long total) {

                        }

                        @Override
                        public void onComplete() {
                            AppLog.info("download mp4 ok");
                            Prefs.putInt("ad version for update", info.getAdCode());
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }

    /**
     * The last percentage written to the progress bar. It is reset to -1 for each download so the
     * first positive value is always applied.
     */
    private int downloadProgress;

    /**
     * Shows a dialog that cannot be cancelled while the APK for version downloads, then opens the
     * file for installation. On failure the dialog closes and a check-network toast appears.
     */
    private void showDownloadDialog(String version, String url) {
        Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.download_dialog);
        final ProgressBar pb = dialog.findViewById(R.id.pb);
        pb.setMax(100);

        downloadProgress = -1;
        ApiClient.downloadFile(url, AppUtils.getApkPath(this, version), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                // Integer percentage computed in long arithmetic before the cast. For example,
                // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                int progress = (int) (current * 100 / total);
                // Skips 0 and repeated values, so the bar changes only when the whole percentage
                // changes.
                if (progress > 0 && progress != downloadProgress) {
                    downloadProgress = progress;
                    pb.setProgress(downloadProgress);
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
                File apkFile = new File(AppUtils.getApkPath(MainActivity.this, version));
                AppUtils.openFile(apkFile, getApplicationContext());
            }

            @Override
            public void onError(Exception e) {
                dialog.dismiss();
                Toast.makeText(MainActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        });

        // The download is already running when the dialog appears; the listener callbacks dismiss
        // it.
        dialog.show();
    }

    /**
     * Asks whether to install the update described by msg. Confirm downloads the APK of version
     * from url. On Android O and later, if the app may not yet install packages,
     * AppUtils.checkInstallPermission runs instead and the dialog stays open so the user can
     * confirm again.
     */
    private void showUpdateDialog(String msg, final String version, final String url) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.setContentView(R.layout.common_dialog);

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        View btnConfirm = dialog.findViewById(R.id.btn_confirm);
        View btnCancel = dialog.findViewById(R.id.btn_cancel);

        tvContent.setText(msg);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                        !getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                    AppUtils.checkInstallPermission(getApplicationContext(), AppUtils.getApkPath(MainActivity.this, version));
                } else {
                    showDownloadDialog(version, url);
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Stores the decoder choice and the channel name, then plays url. isCheckUrl true stores
     * decode type 0 (ExoPlayer); false stores 1, which playUrl plays with Ijk and the MediaCodec
     * preference on. When offline it only hides the loading view.
     */
    private void playChannel(String url, String name, boolean isCheckUrl) {
        if (NetworkUtils.isNetworkAvailable()) {
            if (isCheckUrl)
                Prefs.putInt("decode_type", 0);
            else
                Prefs.putInt("decode_type", 1);

            // For login types 0 and 1, the selected entry's type has the form name@code. A URL
            // that does not contain the code is AES-decrypted with ApiConfig.CONFIG_TOKEN as both
            // key and IV, and then "code=" plus the code is appended. For example, entry "box@77"
            // makes a decrypted URL ending in "?" end in "?code=77".
            String type = LoginTypeStore.getActiveLoginType();
            if (type.equals("0") || type.equals("1")) {
                LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                if (entry != null && entry.getType() != null && !TextUtils.isEmpty(entry.getType()) && entry.getType().contains("@")) {
                    String code = entry.getType().split("@")[1];
                    if (!url.contains(code)) {
                        url = AesUtil.decryptAes(url, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
                        url += "code=" + code;
                    }
                }
            }

            // The name is stored, not an ID; playLastChannel passes it to the DBManager lookups.
            Prefs.putString("last_channel", name);
            // playUrl reads the decode type written above, so those preference writes must come
            // first.
            playUrl(url, isCheckUrl);
        } else {
            stopLoading();
        }
    }

    /**
     * Starts url in one of two players. If checkUrl is set or the stored decode type is 0,
     * ExoPlayer plays it; types 1 and 2 use IjkPlayerView; any other type with checkUrl false does
     * nothing. Each branch first releases the other player, so only one player fills the play
     * view.
     */
    private void playUrl(String url, boolean checkUrl) {
        if (!isResumed) {
            return;
        }

        int decodeType = Prefs.getInt("decode_type", 0);
        if (checkUrl || decodeType == 0) {
            if (ijkVideoView != null) {
                ijkVideoView.release(true);
                ijkVideoView = null;
            }

            // The ExoPlayer view is created once and reused for later URLs; only the player inside
            // it is rebuilt.
            if (exoPlayerView == null) {
                AppLog.info("frist exoplayer");
                exoPlayerView = new SimpleExoPlayerView(this);
                exoPlayerView.setUseController(false);
                mHomeView.getVideoView().getPlayView().removeAllViews();
                mHomeView.getVideoView().getPlayView().addView(exoPlayerView);

                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

                // Shows the spinner until PlayerListener hides it when playback becomes ready.
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.GONE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.VISIBLE);
                }
            }

            AppLog.info("current url :" + url);
            // releasePlayer followed by initPlayer gives every URL a fresh player. initPlayer
            // attaches it to exoPlayerView, which is why the view must exist first.
            releasePlayer();
            initPlayer();

            // The previous source is released before the new one replaces it.
            if (mediaSource != null) {
                mediaSource.releaseSource(null);
                mediaSource = null;
            }

            mediaSource = createMediaSource(Uri.parse(url), null);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        } else if (decodeType == 1 || decodeType == 2) {
            // The view reference is dropped along with the player, so onPause and the ExoPlayer
            // branch later find no ExoPlayer view.
            if (exoPlayerView != null) {
                exoPlayerView = null;
                releasePlayer();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String mediaCodecKey = getApplicationContext().getString(R.string.pref_key_using_media_codec);
            // The MediaCodec preference is written as true for decode type 1 and false for type 2.
            prefs.edit().putBoolean(mediaCodecKey, decodeType == 1).apply();

            // A view built for another decode type is rebuilt, so the view in use matches the
            // preference just written. The same type reuses the existing view.
            if (ijkVideoView == null || currentDecodeType != decodeType) {
                AppLog.info("first ijk init");
                if (ijkVideoView != null) {
                    ijkVideoView.release(true);
                    ijkVideoView = null;
                }

                mHomeView.getVideoView().getPlayView().removeAllViews();

                ijkVideoView = new IjkPlayerView(this);
                ijkVideoView.setMediaControllerView(null);
                ijkVideoView.setAspectRatio(0);
                mHomeView.getVideoView().getPlayView().addView(ijkVideoView);

                // PlayerListener is attached only to ExoPlayer, so on this path the spinner is
                // hidden here rather than by a ready event.
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.VISIBLE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                }
            }

            currentDecodeType = decodeType;
            ijkVideoView.setVideoPath(url, false);
            ijkVideoView.start();
        }
    }

    /**
     * Serialises the list with Gson to the "login server type select" preference. The TypeToken
     * carries the generic element type, so each element is written as a LoginTypeEntry.
     */
    private void saveLoginTypes(List<LoginTypeEntry> loginTypeEntries) {
        Type entity = new TypeToken<ArrayList<LoginTypeEntry>>() { }.getType();
        Gson gson = new Gson();
        String loginJson = gson.toJson(loginTypeEntries, entity);
        Prefs.putString("login server type select", loginJson);
    }

    /**
     * With no selected login type, the user goes to server settings, and the extra says whether
     * Live (1) or VOD (2) was requested. Otherwise Live or VOD opens directly.
     */
    private void openLoginTarget(boolean isLive) {
        boolean openHome = LoginTypeStore.getSelectedLoginType() != null;
        if (!openHome) {
            Intent intent = new Intent(this, ServerSettingsActivity.class);
            if (isLive) {
                intent.putExtra("from login location", 1);
            } else {
                intent.putExtra("from login location", 2);
            }
            startActivity(intent);
        } else {
            openActivity(this, isLive ? LiveActivity.class : VodActivity.class);
        }
    }

    /**
     * true attaches the shared bandwidth meter; false passes null, so transfers are not measured.
     */
    private DataSource.Factory getDataSourceFactory(boolean isSourceFactory) {
        return ((MyApplication) getApplication()).buildDataSourceFactory(isSourceFactory ? bandwidthMeter : null);
    }

    /**
     * Looks up weather by place name and fills the city label, the icon and the marquee. Only a
     * non-null result changes anything, and only then is city saved for refreshWeather to reuse.
     */
    private void loadWeather(final String city) {
        YahooWeather weatherConfig = YahooWeather.getInstance(5000, false);
        weatherConfig.setNeedDownloadIcons(true);
        weatherConfig.setUnit(YahooWeather.UNIT.CELSIUS);
        weatherConfig.setSearchMode(YahooWeather.SEARCH_MODE.PLACE_NAME);

        weatherConfig.queryYahooWeatherByPlaceName(getApplicationContext(), city, new YahooWeatherInfoListener() {
            @Override
            public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType status) {
                if (weatherInfo != null) {
                    Prefs.putString("suer current city and weather", city);
                    // City and region are shown on two lines.
                    weatherCity.setText(weatherInfo.getLocationCity() + "\n" + weatherInfo.getLocationRegion());
                    // The icon is set only when one was obtained; otherwise the previous image
                    // stays.
                    if (weatherInfo.getCurrentConditionIcon() != null) {
                        weatherIcon.setImageBitmap(weatherInfo.getCurrentConditionIcon());
                    }

                    List<String> messages = new ArrayList<>();
                    messages.add(getString(R.string.weather_date) + weatherInfo.getCurrentConditionDate());
                    messages.add(getString(R.string.weather_current) + weatherInfo.getCurrentText());
                    messages.add(getString(R.string.weather_temperature) + weatherInfo.getCurrentTemp() + " ℃");
                    messages.add(getString(R.string.weather_wind_chill) + weatherInfo.getWindChill());
                    messages.add(getString(R.string.weather_wind_direction) + weatherInfo.getWindDirection());
                    messages.add(getString(R.string.weather_wind_speed) + weatherInfo.getWindSpeed());
                    messages.add(getString(R.string.weather_humidity) + weatherInfo.getAtmosphereHumidity());
                    messages.add(getString(R.string.weather_pressure) + weatherInfo.getAtmospherePressure());
                    messages.add(getString(R.string.weather_visibility) + weatherInfo.getAtmosphereVisibility());

                    // The nine labelled lines rotate in the marquee.
                    weatherMV.startWithList(messages);
                }
            }
        });
    }

    /**
     * Shows the update dialog only when the server's versionCode is greater than the installed
     * one; an equal or lower code does nothing.
     */
    private void checkUpdate() {
        disposable = ApiClient.fetchVersionUpdateInfo().subscribe(new Consumer<VersionUpdateInfo>() {

            @Override
            public void accept(VersionUpdateInfo versionUpdateInfo) {
                if (AppUtils.getVersionCode(MainActivity.this) < versionUpdateInfo.versionCode) {
                    AppLog.debug("show update dialog");
                    showUpdateDialog(versionUpdateInfo.releaseNote, versionUpdateInfo.versionName, versionUpdateInfo.url);
                }
            }
        }, errorHandler);
    }

    /**
     * Plays the downloaded ad in the home view's ad player. On completion it hides the ad view,
     * sets shouldPlayChannel and starts the last channel. onPause takes the same steps except
     * starting playback, which it leaves to onResume.
     */
    private void playAd() {
        adPlaying = true;
        String adPath = AppUtils.getVideoPath(getApplicationContext(), String.valueOf(1));
        File file = new File(adPath);
        // The URI is set only if the file exists, but start is called either way.
        if (file.exists()) {
            mHomeView.getAdView().setVideoURI(Uri.parse(adPath));
        }

        mHomeView.getAdView().start();
        mHomeView.getAdView().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                adPlaying = false;
                shouldPlayChannel = true;
                mHomeView.getAdView().setVisibility(View.GONE);
                playLastChannel();
            }
        });
    }

    /**
     * Called only from onCreate; after that the receiver keeps the date and icon current.
     */
    private void updateStatus() {
        updateDate();
        updateNetworkIcon();
    }

    private void updateDate() {
        // Year/month/day, 24-hour time and the short weekday name in the device locale, refreshed
        // on each minute tick.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd  HH:mm  E", Locale.getDefault());
        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        this.currentDate.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Shows an ethernet, Wi-Fi strength or network-error icon. Level -1 marks networkLost; any
     * connected state calls onNetworkChanged, which acts only after a loss. For example, Wi-Fi
     * drops (net_error shown, flag set), then a broadcast reports level 2: wifi_three is shown and
     * the weather and channel reload.
     */
    private void updateNetworkIcon() {
        int resId = -1;
        if (isEthernetConnected()) {
            resId = R.drawable.ethernet;
            onNetworkChanged();
        } else {
            int level = getWifiLevel();
            AppLog.info("current wifi level :" + level);
            if (level == -1) {
                resId = R.drawable.net_error;
                networkLost = true;
            } else {
                switch (level) {
                    case 2:
                        resId = R.drawable.wifi_three;
                        break;
                    case 1:
                        resId = R.drawable.wifi_two;
                        break;
                    case 0:
                        resId = R.drawable.wifi_one;
                        break;
                }
                onNetworkChanged();
            }
        }
        this.currentWifi.setImageResource(resId);
    }

    /**
     * Recovers once per loss: the flag is cleared before reloading, so repeated connected
     * broadcasts do not reload again.
     */
    private void onNetworkChanged() {
        if (!networkLost) return;
        networkLost = false;
        refreshWeather();
        // The channel reloads only if the ad has already finished or been cut short.
        if (shouldPlayChannel) {
            playLastChannel();
        }
    }

    /**
     * Fetches the ad info and passes it to downloadAdVideo. It is started from the delayed handler
     * message five minutes after onCreate.
     */
    private void checkAdVersion() {
        disposable = ApiClient.fetchVersionInfo().subscribe(new Consumer<VersionInfo>() {

            @Override
            public void accept(VersionInfo info) throws Exception {
                downloadAdVideo(info);
            }
        }, errorHandler);
    }

    /**
     * Needs a saved city and a network; otherwise the weather views keep their content.
     */
    private void refreshWeather() {
        String city = Prefs.getStringOrDefault("suer current city and weather", "");
        if (!TextUtils.isEmpty(city) && NetworkUtils.isNetworkAvailable()) {
            loadWeather(city);
        }
    }

    // return true if ethernet is connected
    private boolean isEthernetConnected() {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (info != null && info.isConnected()) {
            return true;
        }
        return false;
    }

    // return -1 if wifi is not connected
    private int getWifiLevel() {
        ConnectivityManager cManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (info != null && info.isConnected()) {
            // The application context is used because a WifiManager obtained through an activity
            // context can leak that activity on older Android versions.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // RSSI is in dBm, for example -55 for a strong signal. calculateSignalLevel spreads
            // the usable range over the 3 requested buckets.
            int rssi = wifiInfo.getRssi();
            AppLog.info("current wifi rssi :" + rssi);
            // level 0 - 2
            return WifiManager.calculateSignalLevel(rssi, 3);
        }

        return -1;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver also runs while the
     * activity is paused. TIME_TICK is delivered each minute only to receivers registered in code.
     */
    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        registerReceiver(timeReceiver, intentFilter);
    }

    /**
     * Focus starts on tile 0. Tiles 0 and 1 open Live, 2 opens VOD, 3 favourites, 4 an external
     * market app, 5 the app list and 6 settings; other positions are ignored.
     */
    private void setupListeners() {
        mHomeView.setFocusedItem(0);

        mHomeView.setOnItemClick(new HomeView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                AppLog.info("homeview click item: " + pos);
                switch (pos) {
                    case 0:
                    case 1:
                        openLoginTarget(true);
                        break;
                    case 2:
                        openLoginTarget(false);
                        break;
                    case 3:
                        openActivity(MainActivity.this, FavoriteActivity.class);
                        break;
                    case 4:
                        launchMarketApp();
                        break;
                    case 5:
                        openActivity(MainActivity.this, AppsActivity.class);
                        break;
                    case 6:
                        openActivity(MainActivity.this, SettingsActivity.class);
                        break;
                }
            }
        });

        boxMsg.setOnFocusChangeListener(focusListener);
        boxMsg.setOnClickListener(clickListener);
        weatherCity.setOnFocusChangeListener(focusListener);
        weatherCity.setOnClickListener(clickListener);
    }

    /**
     * Starts another installed package through its launch intent. If the package is absent, only a
     * log line is written.
     */
    private void launchMarketApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.lck.market");
        if (intent != null) {
            startActivity(intent);
        } else {
            AppLog.info("app do not install");
        }
    }

    /**
     * Must run before any playback, because createMediaSource reads dataSourceFactory. As the JVM
     * default cookie handler, the manager serves every java.net HTTP connection in the process.
     * The check skips reinstalling it when it is already the default.
     */
    private void initCookies() {
        dataSourceFactory = getDataSourceFactory(true);
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * The empty body never calls the superclass, so Back cannot finish the home screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Number keys 1 to 4 move focus to home tiles 1, 2, 0 and 5. The event still goes on to the
     * superclass, so normal key handling also runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_1) {
                mHomeView.setFocusedItem(1);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_2) {
                mHomeView.setFocusedItem(2);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_3) {
                mHomeView.setFocusedItem(0);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_4) {
                mHomeView.setFocusedItem(5);
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Order matters: ButterKnife.bind must come before anything that touches the bound views, and
     * initCookies must come before playAd, whose completion starts a channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        updateStatus();
        registerTimeReceiver();
        setupListeners();
        initCookies();
        refreshWeather();
        playAd();

        // The update check runs after 30 s and the ad version check after 5 minutes, each posted
        // once here.
        handler.sendEmptyMessageDelayed(1, 30000L);
        handler.sendEmptyMessageDelayed(0, 300000L);
    }

    /**
     * Unregisters the receiver added in onCreate and disposes only the latest subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeReceiver);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Builds a SimpleExoPlayer with adaptive track selection on the shared bandwidth meter, an
     * EventLogger as its analytics listener, and extension renderers preferred when the
     * application asks for them. PlayerListener drives the loading view.
     */
    private void initPlayer() {
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);

        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        lastTrackGroups = null;

        eventLogger = new EventLogger(trackSelector);

        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                ((MyApplication) getApplication()).useExtensionRenderers()
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, null, extensionRendererMode);

        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
        player.addListener(new PlayerListener());
        player.addAnalyticsListener(eventLogger);
        if (exoPlayerView != null) {
            exoPlayerView.setPlayer(player);
        }
    }

    /**
     * Consumes a pending login code. When "video login type code" is non-empty, it becomes the
     * only stored login entry (id 0, with "active expire msg" as its message). The code preference
     * is then cleared so this runs once per code, and both last update dates are cleared so local
     * channel lists are not used until refreshed. In every case the active type from
     * LoginTypeStore is returned.
     */
    private String resolveChannelType() {
        String channelType = Prefs.getStringOrDefault("video login type code", "");
        AppLog.info("current date login type :" + channelType);
        if (!channelType.isEmpty()) {
            String msg = Prefs.getStringOrDefault("active expire msg", "");
            LoginTypeEntry entry = new LoginTypeEntry();
            entry.setId(0);
            entry.setType(channelType);
            entry.setMsg(msg);
            entry.setState(0);
            entry.setLoginState(0);
            List<LoginTypeEntry> entries = new ArrayList<>();
            entries.add(entry);
            saveLoginTypes(entries);

            Prefs.putString("video login type code", "");

            Prefs.putString("the last update date", "");
            Prefs.putString("the last update date vod", "");
        }

        return LoginTypeStore.getActiveLoginType();
    }

    /**
     * Returns the part before the first "@" when the split gives at least two parts, otherwise "".
     * For example, "box@77" gives "box" and "box" gives "". "box@" also gives "" because split
     * drops trailing empty strings.
     */
    public String extractLoginCode(String deviceType) {
        AppLog.info("current login type :" + deviceType);
        if (!TextUtils.isEmpty(deviceType)) {
            String[] splits = deviceType.split("@");
            if (splits.length >= 2) {
                return splits[0];
            }
        }

        return "";
    }

    /**
     * Moves D-pad focus between the home tiles and the top bar. Up from tiles 0 to 3 goes to
     * boxMsg, and Down from boxMsg returns to tile 0. Left and Right switch between boxMsg and
     * weatherCity, with the directions mirrored in right-to-left layouts. Handled moves return
     * true; the Settings key opens settings but still passes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLog.info("current main key code :" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (mHomeView.hasFocusable()) {
                    int pos = mHomeView.getPosition();
                    AppLog.info("mainAcitivy up:" + pos);
                    if (pos == 0 || pos == 1 || pos == 2 || pos == 3) {
                        // The view is made focusable before requestFocus, because requestFocus
                        // does nothing on a view that cannot take focus.
                        boxMsg.setFocusable(true);
                        boxMsg.requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                AppLog.info("mainAcitivy down");
                if (boxMsg.isFocused()) {
                    mHomeView.setFocusedItem(0);
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtils.isRtl(getApplicationContext())) {
                    if (weatherCity.isFocused()) {
                        boxMsg.setFocusable(true);
                        boxMsg.requestFocus();
                        return true;
                    }
                } else {
                    if (boxMsg.isFocused()) {
                        weatherCity.setFocusable(true);
                        weatherCity.requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutUtils.isRtl(getApplicationContext())) {
                    if (boxMsg.isFocused()) {
                        weatherCity.setFocusable(true);
                        weatherCity.requestFocus();
                        return true;
                    }
                } else {
                    if (weatherCity.isFocused()) {
                        boxMsg.setFocusable(true);
                        boxMsg.requestFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_SETTINGS) {
                openActivity(MainActivity.this, SettingsActivity.class);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by PlayerControlView.VisibilityListener; empty because the controller is disabled.
     */
    @Override
    public void onVisibilityChange(int visibility) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.info("onNewIntent");
    }

    /**
     * Cuts the ad short and marks the channel to play on return. It then releases whichever player
     * exists and blocks playUrl until onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adPlaying) {
            shouldPlayChannel = true;
            mHomeView.getAdView().setVisibility(View.GONE);
            adPlaying = false;
        }

        if (ijkVideoView != null) {
            ijkVideoView.release(true);
            ijkVideoView = null;
        }

        if (exoPlayerView != null) {
            // Nulled before releasePlayer, as in playUrl.
            exoPlayerView = null;
            releasePlayer();
        }

        isResumed = false;
    }

    /**
     * isResumed is set before playLastChannel, because playUrl returns early without it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AppLog.info("to paly chan:" + shouldPlayChannel);
        isResumed = true;
        if (shouldPlayChannel) {
            playLastChannel();
        }
    }

    /**
     * ExoPlayer callbacks: track changes are checked for unplayable audio or video, state changes
     * show or hide the loading view, and errors show its error state.
     */
    private class PlayerListener extends Player.DefaultEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            AppLog.info("onTimelineChanged");

        }

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            AppLog.info("onTracksChanged");
            // Compared by reference, so the same array reported again is skipped.
            if (trackGroups != lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                        trackSelector.getCurrentMappedTrackInfo();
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

        @Override
        public void onLoadingChanged(boolean isLoading) {
            AppLog.info("onLoadingChanged");
        }

        // Implementing Player.EventListener

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AppLog.info("onPlayerStateChanged playWhenReady : " + playWhenReady
                    + "playbackState: " + playbackState);
            // Buffering shows the loading view with its state text hidden, and the ready state
            // hides it. Idle and ended leave it unchanged, so an error state set by onPlayerError
            // stays visible.
            if (playbackState == Player.STATE_BUFFERING) {
                mHomeView.getVideoView().getLoadingView().hideState();
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.GONE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.VISIBLE);
                    mHomeView.getVideoView().getLoadingView().hideState();
                }
            } else if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
                if (mHomeView.getVideoView().getLoadingView().getVisibility() == View.VISIBLE) {
                    mHomeView.getVideoView().getLoadingView().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            AppLog.info("onRepeatModeChanged "+repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            AppLog.info("onPlaybackParametersChanged" + playbackParameters.speed);

        }

        @Override
        public void onSeekProcessed() {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            AppLog.info("onPlayerError");
            String errorString = null;
            // Only renderer errors carry a renderer exception. For other error types errorString
            // stays null and only the exception message is logged.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = e.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    // A null decoder name means no decoder was obtained, and the cause picks the
                    // message: the decoder query failed, no secure decoder exists, or no decoder
                    // handles the MIME type. A non-null name means that decoder was found but
                    // could not be created.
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
            }

            // The error state is shown for every error type, whether or not a message was built.
            mHomeView.getVideoView().getLoadingView().showErrorState();
            if (errorString != null) {
                AppLog.info("current error :" + errorString);
            }

            if (e != null)
                AppLog.info("onPlayerError" + e.getMessage());
        }
    }
}
