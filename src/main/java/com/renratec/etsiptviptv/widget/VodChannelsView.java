/*
 * Shows one list at a time of Channel, Chan, ChanSUB, Cat, VodChannel, VodChan, VodChanIUD or
 * Package items in a single ListView, for remote-control navigation. Each of the eight set methods
 * builds a fresh adapter over its list and replaces the list's click, selection, key and
 * long-click listeners. All of them share the position field: selection and click events update it
 * through select, and wrap-around key handling updates it through setPosition and getCircleFocus.
 * A debounced refresh then rebinds the rows, and each row's convert decides its highlight. The OK
 * key goes through handleClick, which delays a single click so that a fast run of presses can turn
 * into a long-click action. Call a set method and setOnAction before expecting refreshes or
 * callbacks.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.adapter.BaseListAdapter;
import com.renratec.etsiptviptv.adapter.ItemViewHolder;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.protvbox.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * A FrameLayout that wraps one ListView. Until a set method has run, scheduleRefresh does nothing
 * and the list has no adapter.
 */
public class VodChannelsView extends FrameLayout {
    /**
     * Index of the highlighted row, shared by every convert and key listener. It starts at -1, so
     * no row matches until a selection, click or setPosition occurs. select changes it and
     * refreshes, while setPosition changes it without a refresh.
     */
    private int position = -1;
    /**
     * Holds the single click that handleClick posts. handleClick cancels it on the first rapid
     * repeat.
     */
    private DelayedTask handler = new DelayedTask();
    /**
     * Number of rapid OK presses since the last press that was not rapid. A non-rapid press resets
     * it to 0, and only the exact value 15 fires the long-click action.
     */
    private int clickCount = 0;
    /**
     * Read by the wrap checks in the ChanSUB, Chan, VodChanIUD and VodChan key listeners.
     * setChannel sets it, and setChanSUBs, setChans, setVodChanIUD and setVodChans clear it.
     * setVodCat, setVodChannel and setVodPackage leave it unchanged.
     */
    private List<Channel> channels;

    /**
     * Read at key time by the VodChannel key listener to find the last index for wrapping.
     */
    private List<VodChannel> vodChannels;
    /**
     * Set by setChans and cleared by the other setters except setVodChans. setVodChans has a
     * parameter of the same name, so it never touches this field.
     */
    private List<Chan> chans;
    private List<VodChan> vodChans;
    private List<VodChanIUD> vodChanIUDs;
    private List<ChanSUB> chanSUBs;
    /**
     * Read by the Package key listener for the wrap size.
     */
    private List<com.renratec.etsiptviptv.DB.Package> packages;
    /**
     * Read by the Cat key listener for the down-wrap size.
     */
    private List<Cat> vodCats;
    /**
     * The only child view. It is created in init and reused by every set method.
     */
    ListView listView;
    /**
     * Null until the first set method runs. refreshTask reads it at run time, so a refresh that is
     * still pending after a setter swaps adapters rebinds the new one.
     */
    private BaseAdapter adapter;
    /**
     * May be null. Every click path checks it except handleClick, which relies on its callers
     * having checked before calling.
     */
    private ChannelActionListener listener;
    private ClickThrottle clickThrottle = new ClickThrottle();
    /**
     * Tells a single OK press apart from a fast run of presses. A non-rapid press schedules
     * onChannelClick 550 ms later. Rapid presses cancel that pending click and count toward 15.
     */
    private void handleClick(final int position) {
        // quick repeated OK presses: the first cancels the pending click, the 15th fires the long-click action
        if (clickThrottle.isRapidInstanceClick(500L)) {
            clickCount++;
            AppLog.debug("Channel view on click times " + clickCount);
            if (clickCount == 1)
                handler.cancel();
            // The test is equality, not at least 15, so a burst fires the long-click action once.
            // Later presses in the same burst do nothing until a slower press resets the count.
            // Example: press 1 posts a click, and presses 2 to 16 come quickly. The count runs
            // from 1 to 15, press 2 cancels the click, and press 16 calls onChannelLongClick.
            if (clickCount == 15) {
                listener.onChannelLongClick(position);
            }
        } else {
            // A slow press starts a new run, so the next rapid press counts as 1 again and cancels
            // this press's pending click.
            clickCount = 0;
            // position is a final parameter captured by the runnable. The callback therefore
            // reports the row that was selected at press time, even if the selection moves during
            // the 550 ms wait.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onChannelClick(position);
                }
            }, 550L);
        }
    }
    /**
     * Refreshes only when the index actually changes. Selection events often repeat the same
     * index, and this avoids redundant rebinds.
     */
    private void select(int position) {
        if (this.position != position) {
            this.position = position;
            scheduleRefresh();
        }
    }
    /**
     * Used when the view is built in code. It chains to the three-argument constructor, so init
     * runs exactly once.
     */
    public VodChannelsView(Context context) {
        this(context, null);
    }
    public VodChannelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Every constructor ends here, and init builds the child list after the FrameLayout is set up.
     */
    public VodChannelsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Builds the single ListView child. The list selector is replaced by a transparent drawable
     * because the selected row is marked through its background in convert instead.
     */
    public void init() {
        // The list is created in code rather than inflated, so its look depends only on the calls
        // below.
        listView = new ListView(getContext());
        listView.setSelector(R.drawable.transparent_bg);
        // With no divider, rows sit back to back and only the background highlight separates the
        // selected one.
        listView.setDivider(null);
        // These params go on this view itself, not on the list: full width and wrap-content
        // height. When the view is inflated from a layout, the parent's own params replace them.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        // Added without params, so FrameLayout's default params apply and the list fills this
        // view.
        addView(listView);
        // convert highlights only while the list has focus, so gaining or losing focus must rebind
        // the rows. scheduleRefresh does nothing before an adapter exists.
        this.listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("liveChannelView onFocusChange");
                scheduleRefresh();
            }
        });
    }
    /**
     * Rebinds every visible row, so each row's convert compares its index against position and
     * list focus again. This is how the highlight moves.
     */
    private Runnable refreshTask = new Runnable() {
        // Runs on the UI thread through the View's message queue, after the 50 ms delay set in
        // scheduleRefresh.
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Removing the pending task before posting again merges every call made within 50 ms into one
     * rebind. For example, a focus change and an onItemSelected in the same moment cause a single
     * notifyDataSetChanged.
     */
    public void scheduleRefresh() {
        if (adapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50L);
        }
    }
    /**
     * Used after a wrap. It moves the list's selection to position and takes focus, so convert's
     * hasFocus test passes, and then refreshes. The explicit refresh matters because setPosition
     * already stored the index, so any select triggered by the new selection finds no change and
     * would not refresh.
     */
    public void getCircleFocus() {
        AppLog.info("current channel position");
        listView.setSelection(position);
        listView.requestFocus();
        scheduleRefresh();
    }
    /**
     * Returns the last selected, clicked or set index, or -1 if none has happened yet.
     */
    public int getFocusPosition() {
        return position;
    }
    /**
     * Replaces the adapter and all four list listeners. Any earlier listener objects stop
     * receiving events. position is not reset, so an old index can still highlight a row of the
     * new list.
     */
    public void setChanSUBs(List<ChanSUB> chanSUBs){
        this.chanSUBs = chanSUBs;
        channels = null;
        chans = null;
        // Rows are bound through convert for each item of chanSUBs. Number text and highlight both
        // rely on the item's index in the adapter's items.
        adapter = new BaseListAdapter<ChanSUB>(getContext(), R.layout.item_channel, chanSUBs) {
            @Override
            public void convert(ItemViewHolder holder, ChanSUB channel) {
                // Both icon states are set on every bind because rows are recycled. When neither
                // flag is set, hiding the container is enough, since the next bind that shows it
                // resets both icons.
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                // The number comes from indexOf, which finds the first equal item. Equal items
                // therefore show the same number, and only the first of them can be highlighted.
                holder.setText(R.id.tv_name, channel.channelTitle).setText(R.id.tv_num, formatNumber(this.items.indexOf(channel)));
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    // Clears any highlight left on a recycled row from an earlier bind.
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
            // Turns a zero-based index into a one-based label padded to two digits. For example,
            // index 0 gives 01, index 8 gives 09 and index 9 gives 10. Labels of three digits or
            // more are not padded.
            private String formatNumber(int n) {
                if (n < 9) {
                    return "0" + (n + 1);
                }
                return String.valueOf((n + 1));
            }
        };
        // Setting the adapter after building it lets the list create rows through the new convert.
        // The listeners below are replaced on the same list.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                // Focus is requested before the selection so that the highlight condition in
                // convert, which needs list focus, holds when the refresh runs.
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        // Fires when the D-pad moves the list's selection. select stores the index and refreshes
        // the highlight.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The OK key and the up and down keys at the list's ends are handled here. Every other
        // key, and every key release, goes to the list.
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only presses are handled. Holding OK sends repeated press events, and each of
                // them reaches handleClick.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // getSelectedItemPosition returns a negative value when no row is
                        // selected. In that case, or with no listener, the key falls through to
                        // the list's own handling.
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            // Consuming the press keeps the list from also handling it.
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wrapping here is measured against channels or chans, whichever is
                        // non-null. This setter clears both, so down and up are left to the list.
                        if (channels != null && position == channels.size() - 1) {
                            // At the last index, down moves to the first row and up moves to the
                            // last row. Returning true stops the list from moving focus off its
                            // end.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (channels != null && position == 0) {
                            setPosition(channels.size() - 1);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == 0) {
                            setPosition(chans.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Returning true consumes the long press, so the list does not follow it with an item
        // click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * The parameter shadows the channels field and holds the same list. The key listener below
     * reads the parameter, which it captures when the listener is created.
     */
    public void setChannel(final List<Channel> channels) {
        this.channels = channels;
        chans = null;
        // Channel rows show a logo and a number in addition to the name and the flag icons.
        adapter = new BaseListAdapter<Channel>(getContext(), R.layout.item_channel, channels) {
            @Override
            public void convert(ItemViewHolder holder, Channel channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                // Glide loads the logo asynchronously and shows the placeholder until it arrives.
                // Loading into a recycled ImageView replaces any earlier request for that view, so
                // a fast scroll does not leave a stale logo.
                Glide.with(VodChannelsView.this.getContext())
                        .load(channel.logo)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));
                holder.setText(R.id.tv_name, channel.name).setText(R.id.tv_num, formatNumber(this.items.indexOf(channel)));
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
            private String formatNumber(int n) {
                if (n < 9) {
                    return "0" + (n + 1);
                }
                return String.valueOf((n + 1));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Example with 20 channels: down at index 19 stores 0 and focuses row 0,
                        // and up at index 0 stores 19.
                        if (position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            setPosition(channels.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * Sets chans and clears channels, so the shared wrap checks below measure against this list.
     */
    public void setChans(final List<Chan> chans) {
        this.chans = chans;
        channels = null;
        adapter = new BaseListAdapter<Chan>(getContext(), R.layout.item_channel, chans) {
            @Override
            public void convert(ItemViewHolder holder, Chan channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                // Same numbering as the other numbered rows, using channelTitle as the name.
                holder.setText(R.id.tv_name, channel.channelTitle).setText(R.id.tv_num, formatNumber(this.items.indexOf(channel)));
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
            private String formatNumber(int n) {
                if (n < 9) {
                    return "0" + (n + 1);
                }
                return String.valueOf((n + 1));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // channels is null after this setter, so the first branch is skipped and
                        // the chans branch handles the wrap.
                        if (channels != null && position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (channels != null && position == 0) {
                            setPosition(channels.size() - 1);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == 0) {
                            setPosition(chans.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    public void setOnAction(ChannelActionListener listener) {
        this.listener = listener;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    /**
     * Clears only chans and leaves the channels field as it was. The key listener measures against
     * vodCats instead.
     */
    public void setVodCat(List<Cat> vodCats){
        this.vodCats = vodCats;
        chans = null;
        adapter = new BaseListAdapter<Cat>(getContext(), R.layout.item_channel, vodCats) {
            @Override
            public void convert(ItemViewHolder holder, Cat channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                // Category rows show only the name and flag icons. The icon and number views are
                // hidden on every bind because rows are recycled.
                holder.setText(R.id.tv_name, channel.categoryName);
                holder.findImageView(R.id.chan_icon).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_num).setVisibility(View.GONE);
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down at the last category wraps to the first.
                        if (position == vodCats.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up is never consumed here, so at the first row it is left to the list
                        // and the normal focus search.
                        return false;
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * Clears channels and chans, so up and down are left to the list.
     */
    public void setVodChanIUD(List<VodChanIUD> vodChanIUDs){
        this.vodChanIUDs = vodChanIUDs;
        channels = null;
        chans = null;
        // VodChanIUD rows show the title and flag icons, with the icon and number hidden.
        adapter = new BaseListAdapter<VodChanIUD>(getContext(), R.layout.item_channel, vodChanIUDs) {
            @Override
            public void convert(ItemViewHolder holder, VodChanIUD channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, channel.channelTitle);
                holder.findImageView(R.id.chan_icon).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_num).setVisibility(View.GONE);
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (channels != null && position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (channels != null && position == 0) {
                            setPosition(channels.size() - 1);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == 0) {
                            setPosition(chans.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * The parameter is named channels but is stored in vodChannels. The channels field keeps
     * whatever setChannel last stored.
     */
    public void setVodChannel(final List<VodChannel> channels) {
        this.vodChannels = channels;
        chans = null;
        // Built from the field just assigned, so the adapter and the wrap checks use the same
        // list.
        adapter = new BaseListAdapter<VodChannel>(getContext(), R.layout.item_channel, vodChannels) {
            @Override
            public void convert(ItemViewHolder holder, VodChannel channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, channel.name);
                holder.findImageView(R.id.chan_icon).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_num).setVisibility(View.GONE);
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wrap sizes come from vodChannels, read when the key is pressed.
                        if (position == vodChannels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            setPosition(vodChannels.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * The parameter named chans shadows the chans field. In the key listener below, the chans
     * checks read this VodChan list, while the field is left unchanged.
     */
    public void setVodChans(final List<VodChan> chans) {
        this.vodChans = chans;
        channels = null;
        // Built from the parameter, which is the list stored in vodChans.
        adapter = new BaseListAdapter<VodChan>(getContext(), R.layout.item_channel, chans) {
            @Override
            public void convert(ItemViewHolder holder, VodChan channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name, channel.channelTitle);
                holder.findImageView(R.id.chan_icon).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_num).setVisibility(View.GONE);
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }

            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // channels was just cleared, so this branch is skipped. The next branch
                        // measures against the VodChan parameter, so down at its last index wraps
                        // to 0.
                        if (channels != null && position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up at index 0 wraps to the last VodChan index through the parameter.
                        if (channels != null && position == 0) {
                            setPosition(channels.size() - 1);
                            getCircleFocus();
                            return true;
                        }else if (chans != null && position == 0) {
                            setPosition(chans.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * Clears chans, leaves channels as it was, and uses packages for wrapping.
     */
    public void setVodPackage(List<com.renratec.etsiptviptv.DB.Package> packages){
        this.packages = packages;
        chans = null;
        adapter = new BaseListAdapter<com.renratec.etsiptviptv.DB.Package>(getContext(), R.layout.item_channel, packages) {
            @Override
            public void convert(ItemViewHolder holder, com.renratec.etsiptviptv.DB.Package channel) {
                if (channel.isFavorite || channel.isLock) {
                    holder.setVisibility(channel.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(channel.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }
                // Package rows show the name and flag icons, with the icon and number hidden on
                // every bind.
                holder.setText(R.id.tv_name, channel.name);
                holder.findImageView(R.id.chan_icon).setVisibility(View.GONE);
                holder.findTextView(R.id.tv_num).setVisibility(View.GONE);
                if(position == this.items.indexOf(channel) && listView.hasFocus()){
                    // highlight the selected row only while the list has focus
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }else{
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long data) {
                listView.requestFocus();
                select(position);
                if (listener != null) {
                    listener.onChannelClick(position);
                }
            }
        });
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long data) {
                select(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null && listView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleClick(listView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Example with 5 packages: down at index 4 wraps to 0, and up at index 0
                        // wraps to 4.
                        if (position == packages.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {
                            setPosition(packages.size() - 1);
                            getCircleFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long data) {
                if (listener != null) {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }
    /**
     * Both callbacks receive the adapter index of a row. onChannelClick comes immediately from a
     * touch click, or 550 ms after a single OK press. onChannelLongClick comes from a long press
     * or from the fifteenth rapid OK press.
     */
    public interface ChannelActionListener {
        public void onChannelClick(int position);
        public void onChannelLongClick(int position);
    }

}
