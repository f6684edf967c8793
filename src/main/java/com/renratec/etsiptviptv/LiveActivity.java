/*
 * On create, checkUpdateDate either loads the stored lists at once, when today's date matches the
 * saved one, or first fetches the lists for the active login kind with RxJava and loads only after
 * the fetch finishes. Channels arrive as one of three ChannelCallback types (Channel, Chan or
 * ChanSUB), and every handler branches on the runtime type to read the name, URL and flags and to
 * save. A locked channel plays only after askLockPassword succeeds. The partly typed channel
 * number lives in number and is shared by dispatchKeyEvent and tuneRunnable.
 */
package com.renratec.etsiptviptv;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.util.StreamMaterConstants;
import com.renratec.etsiptviptv.widget.FavoriteLockDialog;
import com.renratec.etsiptviptv.widget.LiveChannelView;
import com.renratec.etsiptviptv.widget.LockPasswordView;
import com.renratec.etsiptviptv.widget.UpdateDialog;
import com.renratec.protvbox.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher's live TV for the selected login kind (0, 1, 2, 3 or 600): the package or category
 * menu of LiveChannelView over the playing channel. The lists are fetched again once a day. OK on
 * a channel plays it, a long press offers favourite and lock, digits tune by number, up and down
 * zap while the menu is hidden.
 */
public class LiveActivity extends VodPlayActivity {
    private LiveChannelView liveChannelView;
    private TextView chanNumber;
    /**
     * Created only when a fetch runs.
     */
    private UpdateDialog loadingDialog;
    /**
     * Stays null when no fetch runs; it is disposed in onDestroy so that the callbacks do not
     * touch views after the screen closes.
     */
    private Disposable disposable;
    /**
     * Digits typed so far; it never starts with 0 and is reset after each tune.
     */
    private String number = "";

    /**
     * Runs two seconds after the last digit. For example, keys 1 then 2 give "12", select channel
     * number 12 and clear the buffer for the next entry.
     */
    private final Runnable tuneRunnable = new Runnable() {
        @Override
        public void run() {
            chanNumber.setVisibility(View.GONE);
            liveChannelView.selectChannelNumber(Integer.parseInt(number));
            number = "";
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // The player exists before the channel listener can call play.
        setupPlayer();
        chanNumber = findViewById(R.id.chan_number);
        liveChannelView = findViewById(R.id.live_channel_view);
        liveChannelView.setOnChannelClick(new LiveChannelView.ChannelSelectListener() {
            @Override
            public void onChannelSelected(ChannelCallback channel) {
                playChannel(channel);
            }

            @Override
            public void onChannelClicked(ChannelCallback channel) {
                showFavoriteLock(channel);
            }
        });
        checkUpdateDate();
    }

    private void checkUpdateDate() {
        // The date is formatted as year-month-day in the default locale and compared as text, so
        // the lists are fetched at most once per calendar day, as long as the fetch succeeds.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        // With no saved date, the default cannot equal today's, so the first run fetches.
        if (currentDate.equals(Prefs.getStringOrDefault("the last update date", ""))) {
            liveChannelView.loadCurrentTypeChannels();
            return;
        }
        loadingDialog = new UpdateDialog(this);
        loadingDialog.show();
        // concatArray subscribes to the sources one at a time, so the second starts only after the
        // first completes; an error in either one ends the chain and skips the date save.
        disposable = Observable.concatArray(liveSources())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        Prefs.putString("the last update date", currentDate);
                        loadingDialog.dismiss();
                        liveChannelView.loadCurrentTypeChannels();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On error the date is not saved, so the next start fetches again, and the
                        // menu still loads whatever is already stored.
                        AppLog.info(throwable.toString());
                        loadingDialog.dismiss();
                        liveChannelView.loadCurrentTypeChannels();
                    }
                });
    }

    /** The channel and menu lists of the selected login kind. */
    private ObservableSource[] liveSources() {
        LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
        String kind = LoginTypeStore.getActiveLoginType();
        // Kind "600" passes the entry's URL, user name and password plus an action name; the other
        // kinds pass only a code.
        if (kind.equals("600")) {
            return new ObservableSource[]{
                    ApiClient.syncChansAllByCategory(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_streams"),
                    ApiClient.fetchCategories(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_live_categories")};
        }
        // code is the text after the first '@' of the entry's type; for example, type "x@12" gives
        // "12". An empty kind skips the split and reaches the default branch.
        String code = kind.isEmpty() ? "" : entry.getType().split("@")[1];
        switch (kind) {
            case "0":
                return new ObservableSource[]{ApiClient.fetchLiveChannelsRaw(code), ApiClient.fetchLivePackagesRaw(code)};
            case "1":
                return new ObservableSource[]{ApiClient.fetchLiveChannels(code), ApiClient.fetchLivePackages(code)};
            case "2":
                return new ObservableSource[]{ApiClient.fetchChansAll(code), ApiClient.fetchCategoryList(code)};
            case "3":
                return new ObservableSource[]{ApiClient.fetchChanSubsAll(code), ApiClient.fetchCategorySync(code)};
            default:
                // With no sources, concatArray completes at once, so today's date is saved and the
                // stored lists load.
                return new ObservableSource[0];
        }
    }

    /** A locked channel plays once the lock password is given. */
    private void playChannel(final ChannelCallback channel) {
        if (isLocked(channel)) {
            askLockPassword(new LockPasswordView.UnlockListener() {
                @Override
                public void onUnlocked() {
                    playUnlocked(channel);
                }
            });
        } else {
            playUnlocked(channel);
        }
    }

    /** Shows the lock password dialog; the listener runs once the right password is given. */
    private void askLockPassword(final LockPasswordView.UnlockListener listener) {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        LockPasswordView lockPasswordView = new LockPasswordView(this);
        dialog.setContentView(lockPasswordView);
        lockPasswordView.setAction(new LockPasswordView.UnlockListener() {
            @Override
            public void onUnlocked() {
                // The dialog closes before the listener runs its follow-up action.
                dialog.dismiss();
                listener.onUnlocked();
            }
        });
        dialog.show();
    }

    private void playUnlocked(ChannelCallback channel) {
        String name;
        String url;
        if (channel instanceof Channel) {
            name = ((Channel) channel).name;
            // A Channel keeps an encrypted address in ch. AesUtil decrypts it with CONFIG_TOKEN
            // passed for both of its last two arguments, and "code=" plus the login code is
            // appended directly, with no separator added here.
            String code = LoginTypeStore.getSelectedLoginType().getType().split("@")[1];
            url = AesUtil.decryptAes(((Channel) channel).ch, StreamMaterConstants.CONFIG_TOKEN, StreamMaterConstants.CONFIG_TOKEN) + "code=" + code;
        } else if (channel instanceof Chan) {
            name = ((Chan) channel).channelTitle;
            url = ((Chan) channel).channelUrl;
        } else {
            name = ((ChanSUB) channel).channelTitle;
            url = ((ChanSUB) channel).channelUrl;
        }
        // Stores the channel name under "last_channel" before playback starts.
        Prefs.putString("last_channel", name);
        play(url);
        // Hiding the menu shows the video and enables the zap keys in dispatchKeyEvent.
        liveChannelView.setVisibility(View.GONE);
    }

    private boolean isLocked(ChannelCallback channel) {
        // Reads the boxed lock flag of whichever of the three types the channel is.
        if (channel instanceof Channel) return ((Channel) channel).isLock;
        if (channel instanceof Chan) return ((Chan) channel).isLock;
        return ((ChanSUB) channel).isLock;
    }

    private void showFavoriteLock(final ChannelCallback channel) {
        final boolean favorite = channel instanceof Channel ? ((Channel) channel).isFavorite
                : channel instanceof Chan ? ((Chan) channel).isFavorite : ((ChanSUB) channel).isFavorite;
        FavoriteLockDialog dialog = new FavoriteLockDialog(this, favorite, isLocked(channel));
        dialog.setListener(new FavoriteLockDialog.FavoriteLockListener() {
            @Override
            public void onFavoriteChanged(boolean favorite) {
                // Keeps the entity's current lock value and changes only the favourite flag.
                setFlags(channel, favorite, isLocked(channel));
                // A toast appears only when a favourite is added, not when one is removed.
                if (favorite) {
                    Toast.makeText(LiveActivity.this, R.string.add_favorite_su, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLockChanged(boolean locked) {
                // Locking needs no password; unlocking asks for it first.
                if (locked) {
                    setFlags(channel, favorite, true);
                    Toast.makeText(LiveActivity.this, R.string.add_lock_su, Toast.LENGTH_LONG).show();
                } else {
                    askLockPassword(new LockPasswordView.UnlockListener() {
                        @Override
                        public void onUnlocked() {
                            setFlags(channel, favorite, false);
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private void setFlags(ChannelCallback channel, boolean favorite, boolean locked) {
        if (channel instanceof Channel) {
            ((Channel) channel).setIsFavorite(favorite);
            ((Channel) channel).setIsLock(locked);
            // Each of the three types goes to its own DBManager.saveChannel overload, chosen by
            // the cast.
            DBManager.saveChannel((Channel) channel);
        } else if (channel instanceof Chan) {
            ((Chan) channel).setIsFavorite(favorite);
            ((Chan) channel).setIsLock(locked);
            DBManager.saveChannel((Chan) channel);
        } else {
            ((ChanSUB) channel).setIsFavorite(favorite);
            ((ChanSUB) channel).setIsLock(locked);
            DBManager.saveChannel((ChanSUB) channel);
        }
        // Focus returns to the channel list after every flag change.
        liveChannelView.focusChannelList();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down events count, so each press adds one digit.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digits gather for two seconds, then tune to that number in the list. A 0 cannot
            // start a number: it is dropped.
            if (number.isEmpty() && keyCode == KeyEvent.KEYCODE_0) {
                return true;
            }
            // KEYCODE_0 to KEYCODE_9 are consecutive, so subtracting gives the digit; for example,
            // KEYCODE_7 appends "7".
            number += (keyCode - KeyEvent.KEYCODE_0);
            chanNumber.setText(number);
            chanNumber.setVisibility(View.VISIBLE);
            // Removing the pending run restarts the two-second wait with each digit, so 1, 2, 3
            // typed quickly tune once to 123.
            chanNumber.removeCallbacks(tuneRunnable);
            chanNumber.postDelayed(tuneRunnable, 2000);
            return true;
        }
        // Zap and menu keys apply only while the menu is hidden; with the menu visible, they reach
        // its views through super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && liveChannelView.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP) {
                liveChannelView.selectPreviousChannel();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN) {
                liveChannelView.selectNextChannel();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // OK brings the menu back and puts focus in the channel list.
                liveChannelView.setVisibility(View.VISIBLE);
                liveChannelView.focusChannelList();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back shows the menu again over the channel; from the menu it leaves the screen.
        if (liveChannelView.getVisibility() != View.VISIBLE) {
            liveChannelView.setVisibility(View.VISIBLE);
            liveChannelView.getLeftViewFocus();
        } else {
            // Playback stops before the activity finishes.
            stop();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing ends a fetch that is still running, so its callbacks do not reach the dialog
        // or the destroyed views.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
