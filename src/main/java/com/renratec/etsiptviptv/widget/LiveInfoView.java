/*
 * Shows an overlay with a channel's logo, title, date and current and next programme rows, plus
 * three round buttons (settings, lock, favourite) whose clicks go to an ItemClickListener. Content
 * arrives through setData, bindChannel or bindSubChannel. setData also makes the overlay visible
 * and posts a 5-second hide through resetDelayer. show, navigation keys and touches post a
 * 10-second hide through hideDelayer. Views are bound by ButterKnife in init, so every method that
 * touches them relies on the constructor having run. Left and right key presses are consumed here
 * to move focus among the three buttons in a fixed order, instead of the default focus search.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.Epg;
import com.renratec.etsiptviptv.DB.Listings;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.protvbox.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveInfoView extends FrameLayout {

    /**
     * Runs the 10-second hide posted by scheduleHide; it is separate from resetDelayer, which
     * setData uses for its 5-second hide.
     */
    private DelayedTask hideDelayer = new DelayedTask();
    DelayedTask resetDelayer = new DelayedTask();

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.lock_adds)
    ImageView addLocks;
    @BindView(R.id.favorite_adds)
    ImageView addFavorites;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_current_name)
    TextView tvCurrentName;
    @BindView(R.id.tv_next_time)
    TextView tvNextTime;
    @BindView(R.id.tv_next_name)
    TextView tvNextName;
    @BindView(R.id.set_add)
    LinearLayout setAdd;
    @BindView(R.id.favorite_add)
    LinearLayout favoriteAdd;
    @BindView(R.id.lock_add)
    LinearLayout lockAdd;


    /**
     * Shared by the three buttons through bindFocusListeners: the button gaining focus gets the
     * selected circle background and the one losing it goes back to icon_bg; any other view is
     * ignored.
     */
    View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == favoriteAdd) {
                    favoriteAdd.setBackgroundResource(R.drawable.circle_button_select);
                } else if (v == lockAdd) {
                    lockAdd.setBackgroundResource(R.drawable.circle_button_select);

                } else if (v == setAdd) {
                    setAdd.setBackgroundResource(R.drawable.circle_button_select);
                }

            } else {
                if (v == favoriteAdd) {
                    favoriteAdd.setBackgroundResource(R.drawable.icon_bg);
                } else if (v == lockAdd) {
                    lockAdd.setBackgroundResource(R.drawable.icon_bg);

                } else if (v == setAdd) {
                    setAdd.setBackgroundResource(R.drawable.icon_bg);
                }
            }

        }
    };
    /**
     * Used by parseTime for programme times, as a 12-hour clock time with an AM/PM marker in the
     * device locale.
     */
    private java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * Null until setOnItemClick is called; each click handler checks for null, so clicks before
     * then do nothing.
     */
    private ItemClickListener itemListener = null;


    public LiveInfoView(Context context) {
        this(context, null);
    }

    public LiveInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 解析并格式化时间戳
     *
     * @param time unix时间戳
     * @return 格式化后的时间字符串
     * @throws NumberFormatException
     */
    private String parseTime(String time) throws NumberFormatException {
        // The input is read as seconds, so "3600" becomes 3,600,000 ms before it is formatted in
        // the default time zone; a non-numeric string throws NumberFormatException, which
        // setTimeRange catches.
        long timeL = Long.valueOf(time);
        Date date = new Date(timeL * 1000);
        return timeFormat.format(date);
    }

    /**
     * 设置焦点
     */
    private void requestFocusAt(int requestFocus) {
        // Index 0 is settings, 1 is lock and 2 is favourite, the reverse of setFocus's order; any
        // other value leaves focus unchanged. The view is made focusable first so that
        // requestFocus can take effect.
        if (requestFocus == 0) {
            setAdd.setFocusable(true);
            setAdd.requestFocus();

        } else if (requestFocus == 1) {
            lockAdd.setFocusable(true);
            lockAdd.requestFocus();

        } else if (requestFocus == 2) {
            favoriteAdd.setFocusable(true);
            favoriteAdd.requestFocus();
        }
    }

    private void handleKeyEvent(KeyEvent event) {
        // Called for every dispatched key, on both press and release; keys outside isNavKey leave
        // the hide timer alone.
        int keyCode = event.getKeyCode();
        if (isNavKey(keyCode)) {
            scheduleHide();
        }
    }

    private void setTimeRange(TextView timeView, String startTime, String endTime) {
        // If either end is missing the row is blanked, so a half range is never shown.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            timeView.setText("");
            return;
        }
        try {
            String start = parseTime(startTime);
            String end = parseTime(endTime);
            timeView.setText(start + "-" + end);
        } catch (NumberFormatException e) {
            AppLog.logException(e, "");
        }
    }

    private void init() {
        // Inflating into this view has to come before binding, because ButterKnife finds the ids
        // among the inflated children and bindFocusListeners needs the bound buttons.
        LayoutInflater.from(getContext()).inflate(R.layout.live_info_view, this);
        ButterKnife.bind(this);
        bindFocusListeners();

    }


    /**
     * Back, centre and the four directions count as user activity that posts the hide again.
     */
    private boolean isNavKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            default:
                return false;
        }
    }

    private void bindFocusListeners() {
        favoriteAdd.setOnFocusChangeListener(focusListener);
        lockAdd.setOnFocusChangeListener(focusListener);
        setAdd.setOnFocusChangeListener(focusListener);
    }

    private void scheduleHide() {
        // Hides the whole overlay ten seconds after it is posted; show and every navigation key or
        // touch post it again.
        hideDelayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 10 * 1000);
    }

    private void updateDate() {
        // Creates a new formatter on each call and shows today's date from the device clock as
        // month/day/year.
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        tvDate.setText(df.format(new Date()));
    }

    public void show() {
        // The hide is posted just before the overlay becomes visible, so a shown overlay has a
        // 10-second hide pending.
        scheduleHide();
        setVisibility(VISIBLE);
    }

    /**
     * Fills the logo, date and programme rows from a Chan and its EPG listings, Base64-decoding
     * each title and description. With two or more entries, only the first two are used. With
     * exactly one, only the current row is written and the next row keeps its earlier text. A null
     * or empty listing leaves both rows as they were. Unlike setData, it neither shows the overlay
     * nor schedules a hide.
     */
    public void bindChannel(Chan channel, Listings list) {
        //bind logo
        Glide.with(getContext()).load(channel.channelThumbnail).into(ivLogo);
        //date
        updateDate();
        //program info
        if (list != null && list.epg_listings != null) {
            //current
            if (list.epg_listings.size() > 1) {
                // Index 0 is shown as the programme on now and index 1 as the next one; later
                // entries are ignored.
                Epg currentEpg = list.epg_listings.get(0);
                Epg nextEpg = list.epg_listings.get(1);
                // current info
                tvCurrentTime.setText(currentEpg.getStart() + " -- " + currentEpg.getEnd()+"\n"+new String(Base64.decode(currentEpg.getTitle(),0)));
                // Flag 0 is Base64.DEFAULT, and the decoded bytes are turned into text with the
                // platform default charset, the same way as the title above.
                tvCurrentName.setText(new String(Base64.decode(currentEpg.getDescription(),0)));
                //next info
                tvNextTime.setText(nextEpg.getStart() + " -- " + nextEpg.getEnd()+"\n"+new String(Base64.decode(nextEpg.getTitle(),0)));
                tvNextName.setText(new String(Base64.decode(nextEpg.getDescription(),0)));

            } else if (list.epg_listings.size() == 1) {
                Epg currentEpg = list.epg_listings.get(0);
                // current info
                tvCurrentTime.setText(currentEpg.getStart() + " -- "+ currentEpg.getEnd()+"\n"+new String(Base64.decode(currentEpg.getTitle(),0)));
                tvCurrentName.setText(new String( Base64.decode(currentEpg.getDescription(),0)));
            }
        }
    }

    /**
     * Same layout rules as bindChannel but for a ChanSUB; titles and descriptions are shown
     * exactly as received, without Base64 decoding.
     */
    public void bindSubChannel(ChanSUB channel, Listings list) {
        //bind logo
        Glide.with(getContext()).load(channel.channelThumbnail).into(ivLogo);
        //date
        updateDate();
        //program info
        if (list != null && list.epg_listings != null) {
            //current
            if (list.epg_listings.size() > 1) {
                Epg currentEpg = list.epg_listings.get(0);
                Epg nextEpg = list.epg_listings.get(1);
                // current info
                tvCurrentTime.setText(currentEpg.getStart() + " -- " + currentEpg.getEnd()+"\n"+currentEpg.getTitle());
                tvCurrentName.setText(currentEpg.getDescription());
                //next info
                tvNextTime.setText(nextEpg.getStart() + " -- " + nextEpg.getEnd()+"\n"+nextEpg.getTitle());
                tvNextName.setText(nextEpg.getDescription());

            } else if (list.epg_listings.size() == 1) {
                Epg currentEpg = list.epg_listings.get(0);
                // current info
                tvCurrentTime.setText(currentEpg.getStart() + " -- "+ currentEpg.getEnd()+"\n"+currentEpg.getTitle());
                tvCurrentName.setText(currentEpg.getDescription());
            }
        }
    }

    /**
     * Every key first goes through handleKeyEvent. On key down, left and right return true so the
     * default focus search never runs. Left moves settings → lock → favourite → settings. Right
     * moves favourite → lock → settings and then stays on settings. Up only logs whether settings
     * has focus. Down and all other keys fall through to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AppLog.info("current right menu " + setAdd.isFocused());

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                if (setAdd.isFocused()) {
                    requestFocusAt(1);

                } else if (lockAdd.isFocused()) {
                    requestFocusAt(2);
                } else {
                    requestFocusAt(0);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (favoriteAdd.isFocused()) {
                    requestFocusAt(1);
                } else if (lockAdd.isFocused()) {
                    requestFocusAt(0);
                } else {
                    requestFocusAt(0);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reached through the debounced listener in the generated binding; forwards to onFavoriteClick
     * only when a listener is set.
     */
    @OnClick(R.id.favorite_add)
    public void favoriteAdd() {
        if (itemListener != null) {
            itemListener.onFavoriteClick();
        }
    }

    @OnClick(R.id.lock_add)
    public void lockAdd() {
        if (itemListener != null) {
            itemListener.onLockClick();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Any touch inside the overlay counts as activity and posts the hide again; the superclass
        // still decides interception, so children receive touches as usual.
        scheduleHide();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Fills the overlay from a Channel, shows it, and posts its own 5-second hide through
     * resetDelayer, shorter than the 10 seconds used by show.
     */
    public void setData(Channel channel) {
        // Filled icons mark a favourite or locked channel and outline icons mark the opposite;
        // setFavorite and setLock use the same pairs.
        addFavorites.setImageResource(channel.isFavorite ? R.drawable.ic_channel_favorite : R.drawable.favorite);
        addLocks.setImageResource(channel.isLock ? R.drawable.ic_channel_lock : R.drawable.lock);
        tvTitle.setText(channel.name);
        // The stored logo is decrypted first, with ApiConfig.CONFIG_TOKEN passed as both of
        // decryptAes's last two arguments; an empty result skips the load and leaves the previous
        // logo in place.
        String logo = AesUtil.decryptAes(channel.logo, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(getContext()).load(logo.trim())
                    .into(ivLogo);
        }
        updateDate();
        tvCurrentName.setText(channel.current);
        tvNextName.setText(channel.next);
        // The start and end fields are read as Unix seconds by parseTime.
        setTimeRange(tvCurrentTime, channel.start_current, channel.end_current);
        setTimeRange(tvNextTime, channel.start_next, channel.end_next);
        setVisibility(View.VISIBLE);
        resetDelayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, 5000);
    }

    public void setEpgTitle(String name) {
        tvTitle.setText(name);
    }

    public void setFavorite(boolean isFav) {
        addFavorites.setImageResource(isFav ? R.drawable.ic_channel_favorite : R.drawable.favorite);
    }

    /**
     * Here 0 is favourite, 1 is lock and 2 is settings, the reverse of requestFocusAt; other
     * values do nothing.
     */
    public void setFocus(int focusIndex) {
        if (focusIndex == 0) {
            favoriteAdd.setFocusable(true);
            favoriteAdd.requestFocus();

        } else if (focusIndex == 1) {
            lockAdd.setFocusable(true);
            lockAdd.requestFocus();

        } else if (focusIndex == 2) {
            setAdd.setFocusable(true);
            setAdd.requestFocus();
        }
    }

    public void setLock(boolean isLock) {
        addLocks.setImageResource(isLock ? R.drawable.ic_channel_lock : R.drawable.lock);
    }

    public interface ItemClickListener {
        void onFavoriteClick();

        void onLockClick();

        void onSettingClick();
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one, and passing null stops
     * clicks from being forwarded.
     */
    public void setOnItemClick(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @OnClick(R.id.set_add)
    public void setting() {
        if (itemListener != null) {
            itemListener.onSettingClick();
        }
    }
}
