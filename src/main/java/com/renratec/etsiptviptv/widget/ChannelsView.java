/*
 * Shows a remote-driven list of channels built from one of three model lists (Channel, Chan or
 * ChanSUB) and reports what the user picks to a ChannelActionListener. Each list setter stores its
 * list, clears the other two, builds a BaseListAdapter for it and replaces the ListView's click,
 * selection, key and long-click listeners. The shared position field marks the highlighted row.
 * List selection and clicks write it, and selectPrevious, selectNext and selectChannel step it.
 * Each adapter's convert reads it to paint the highlight while the list has focus. Repaints go
 * through refresh, which delays notifyDataSetChanged by 50 ms and merges repeated calls.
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

import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.adapter.BaseListAdapter;
import com.renratec.etsiptviptv.adapter.ItemViewHolder;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.protvbox.R;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ChannelsView extends FrameLayout {

    /**
     * Receives every outward event; it may be null, in which case the guarded callers skip the
     * callback.
     */
    private ChannelActionListener actionListener ;

    /**
     * After any setter only one of these three lists is non-null, since each setter clears the
     * other two; the select and count methods test them in a fixed order and act on the first
     * non-empty one.
     */
    private List<Channel> channels;
    private List<Chan> chans;
    private List<ChanSUB> chanSUBs;

    /**
     * Created once in setupListView from the constructor; each list setter only swaps its adapter
     * and listeners.
     */
    ListView listView;
    /**
     * Zero-based index of the highlighted channel, -1 until something is selected; getCircleFocus
     * ignores -1, and selectNext turns -1 into 0.
     */
    private int position = -1  ;
    /**
     * Stays null until a list setter runs, which keeps refresh from posting the runnable that
     * dereferences it.
     */
    private BaseAdapter adapter;
    /**
     * Holds the pending delayed selection from an OK press so that a following rapid press can
     * cancel it.
     */
    private DelayedTask clickThrottle = new DelayedTask();
    /**
     * Counts rapid OK presses since the last non-rapid one; each non-rapid press resets it to 0.
     */
    private int clickCount = 0;
    /**
     * Decides whether an OK press counts as a rapid repeat of the previous one.
     */
    private ClickThrottle channelHelper = new ClickThrottle();

    // A single OK press selects the channel after a short delay; 15 rapid presses trigger the long-click action instead
    private void onChannelClick(final int position) {
        // Worked case: the first press is not rapid, so clickCount resets and selection is
        // scheduled 550 ms out. The second, rapid press makes clickCount 1 and cancels that
        // pending selection. The sixteenth press in the run makes it 15 and fires the long-click
        // callback. Rapid presses after that only keep counting, so the long-click fires once per
        // run.
        if (channelHelper.isRapidInstanceClick(500)) {
            clickCount++;
            AppLog.debug("Channel view on click times " + clickCount);
            if (clickCount == 1) {
                clickThrottle.cancel();
            }
            if (clickCount == 15) {
                actionListener.onChannelLongClick(position);
            }
        } else {
            clickCount = 0;
            // The task uses the position captured at press time, not the field, so focus moves
            // before it fires do not change which channel is picked.
            clickThrottle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionListener.onChannelSelected(position);
                }
            }, 550);
        }
    }

    /**
     * Positions passed to these callbacks are zero-based indexes into whichever list is loaded;
     * onPrevious and onNext come from the left and right D-pad keys, not from movement within the
     * list.
     */
    public interface ChannelActionListener {
        public void onChannelSelected(int position);
        public void onPrevious();
        public void onNext();
        public void onChannelLongClick(int position);
    }

    /**
     * All constructors funnel into the three-argument one, which builds the inner list.
     */
    public ChannelsView(Context context) {
        this(context, null);
    }

    /**
     * Refreshes only when the index actually changes, so repeated selection callbacks for the same
     * row do not queue redraws.
     */
    private void setFocusedPosition(int position) {
        if (this.position != position){
            this.position = position;
            refresh();
        }
    }

    public ChannelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListView();
    }

    /**
     * Uses a transparent selector and no dividers because each adapter draws the highlight through
     * the row background instead.
     */
    public void setupListView() {
        listView = new ListView(getContext());
        listView.setSelector(R.drawable.transparent_bg);
        listView.setDivider(null);

        //设置大小
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));



        addView(listView);

        // Gaining or losing focus changes listView.hasFocus(), which the adapters test, so rows
        // are repainted to show or hide the highlight.
        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                AppLog.info("liveChannelView onFocusChange");
                refresh();
            }
        });
    }

    /**
     * Takes a one-based channel number and stores it as a zero-based position: index 3 becomes
     * position 2. The size check lets index equal the list size, which maps to the last row. The
     * position changes only when a listener exists, and no repaint is triggered here.
     */
    public void selectChannel(int index) {
        if (channels != null && channels.size() > 0 && channels.size() >= index) {
            if (actionListener != null) {
                position = index - 1;
                actionListener.onChannelSelected(position);
            }
        } else if (chanSUBs != null && chanSUBs.size() > 0 && chanSUBs.size() >= index) {
            if (actionListener != null) {
                position = index - 1;
                actionListener.onChannelSelected(position);
            }
        } else if (chans != null && chans.size() > 0 && chans.size() >= index) {
            if (actionListener != null) {
                position = index - 1;
                actionListener.onChannelSelected(position);
            }
        }
    }

    /**
     * True when whichever list is loaded has at least one element; a null or empty list counts as
     * having no channels.
     */
    public boolean hasChannels() {
        if (channels != null && channels.size() > 0) {
            return true;
        } else if (chans != null && chans.size() > 0) {
            return true;
        } else if (chanSUBs != null && chanSUBs.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Removing the pending runnable before posting again merges a burst of calls within 50 ms into
     * one notifyDataSetChanged; before any setter has created an adapter, this does nothing.
     */
    public void refresh() {
        if (adapter != null) {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 50);
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Steps back one row with wraparound: with 5 channels, position 0 becomes (0 - 1 + 5) % 5 = 4.
     * Unlike selectNext, position moves even when no listener is set.
     */
    public void selectPrevious() {
        if (channels != null && channels.size() > 0) {
            position = (position - 1 + channels.size())%channels.size();
            if (actionListener != null) {
                actionListener.onChannelSelected(position);
            }
        } else if (chanSUBs != null && chanSUBs.size() > 0) {
            position = (position - 1 + chanSUBs.size())%chanSUBs.size();
            if (actionListener != null) {
                actionListener.onChannelSelected(position);
            }
        } else if (chans != null && chans.size() > 0) {
            position = (position - 1 + chans.size())%chans.size();
            if (actionListener != null) {
                actionListener.onChannelSelected(position);
            }
        }
    }

    /**
     * Catches left and right key-downs at the container before they reach the list and turns them
     * into onPrevious and onNext. They are consumed only when a listener is set; otherwise normal
     * dispatch continues, and key-ups always pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (actionListener != null) {
                    actionListener.onPrevious();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (actionListener != null) {
                    actionListener.onNext();
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Steps forward with wraparound: with 5 channels, position 4 becomes 0, and the initial -1
     * becomes 0, the first row.
     */
    public void selectNext() {
        if (channels != null && channels.size() > 0) {
            if (actionListener != null) {
                position = (position + 1)%channels.size();
                actionListener.onChannelSelected(position);
            }
        } else if (chanSUBs != null && chanSUBs.size() > 0) {
            if (actionListener != null) {
                position = (position + 1)%chanSUBs.size();
                actionListener.onChannelSelected(position);
            }
        } else if (chans != null && chans.size() > 0) {
            if (actionListener != null) {
                position = (position + 1)%chans.size();
                actionListener.onChannelSelected(position);
            }
        }
    }

    /**
     * Moves the list selection to the stored position, gives the list focus and repaints so the
     * highlight shows; does nothing while position is -1. The DPAD_DOWN wrap calls it after
     * setPosition(0).
     */
    public void getCircleFocus(){
        AppLog.info("current channel position33" + position);
        if (position > -1){
            listView.setSelection(position);
            listView.requestFocus();
            refresh();
        }
    }

    /**
     * Returns the zero-based highlighted index, or -1 if nothing has been selected yet.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Loads ChanSUB items and replaces every list listener; position is not reset, so an index
     * left from a previous list stays highlighted if it is still in range.
     */
    public void setChanSUBs(final List<ChanSUB> chanSUBs) {
        this.chanSUBs = chanSUBs ;
        channels = null;
        chans = null;
       adapter = new BaseListAdapter<ChanSUB>(getContext(),  R.layout.item_channel, chanSUBs) {

            @Override
            public void convert(ItemViewHolder holder, final ChanSUB item) {

                // The favorite/lock container shows only when at least one flag is set; inside it,
                // each icon follows its own flag.
                if (item.isFavorite || item.isLock) {
                    holder.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }

                // Glide shows the default channel icon while the thumbnail loads or when it has
                // none.
                Glide.with(ChannelsView.this.getContext()).load(item.channelThumbnail)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));
                // The row number comes from items.indexOf(item), a linear search that returns the
                // first equal element, so numbering depends on items being distinct under equals.
                holder.setText(R.id.tv_name, item.channelTitle).setText(R.id.tv_num, formatNumber(items.indexOf(item)));


                AppLog.info("mFocus : "+ position+"  data index : "+items.indexOf(item)+"  hasfocus ："+listView.hasFocus());

                // Highlights only the row at position, and only while the list holds focus; every
                // other row has its background cleared so that no stale highlight remains on a
                // reused row view.
                if (position == items.indexOf(item)&&listView.hasFocus()){
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }
                else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }

           // Turns a zero-based index into a one-based label padded to two digits below 10: 0
           // gives "01", 8 gives "09", 9 gives "10", and -1 gives "00".
           private String formatNumber(int position) {
               if (position < 9) {
                   return "0" + (position + 1);
               }
               return String.valueOf(position + 1);
           }
        };
       AppLog.info("current chnnelsView setAdapter");
        this.listView.setAdapter(adapter);

        // A click takes focus first so that the highlight condition holds, then records the row
        // and reports it as selected.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listView.requestFocus();

                setFocusedPosition(position);
                if (actionListener != null) {
                    actionListener.onChannelSelected(position);
                }
            }
        });

       // Selection moves from D-pad navigation only update the highlighted position; they do not
       // report a selection.
       this.listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    setFocusedPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // OK and Enter go through onChannelClick using the list's own selected row rather than
        // position, and DPAD_DOWN on the last row wraps to the top. Returning false for every
        // other key leaves normal list navigation intact.
        this.listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (actionListener != null) {
                            if (listView.getSelectedItemPosition() >= 0) {
                                AppLog.debug("channel view on ok click");
                                onChannelClick(listView.getSelectedItemPosition());
                                return true;
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // wrap around to the first channel from the last one
                        if (chanSUBs != null && position == chanSUBs.size() - 1) {
                            // setPosition alone does not repaint; getCircleFocus moves the list
                            // selection and refreshes.
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        } else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                    }
                }
                return false;
            }
        });

        // Always consumes the long press, even without a listener, so no ordinary click follows
        // it.
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (actionListener != null) {
                    actionListener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Wires Channel items the same way as setChanSUBs, except that rows take their title from name
     * and their logo may need decrypting.
     */
    public void setChannel(final List<Channel> channels) {
        this.channels = channels ;
        chans = null;
        chanSUBs = null;
        adapter = new BaseListAdapter<Channel>(getContext(),  R.layout.item_channel, channels) {

            @Override
            public void convert(ItemViewHolder holder, final Channel item) {

                if (item.isFavorite || item.isLock) {
                    holder.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }


                // logos that are not plain image links are stored encrypted
                String url = item.logo;
                // Any logo value without ".jpg" or ".png" in it is treated as encrypted and
                // decrypted before loading. A channel without a logo shows the placeholder.
                if (url != null && !url.contains(".jpg") && !url.contains(".png")){
                    String enData = item.logo;

                    // The config token is passed for both of decryptAes's last two parameters, and
                    // the decrypted text is then loaded as the image URL.
                    url = AesUtil.decryptAes(enData, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
                }
                Glide.with(ChannelsView.this.getContext()).load(url)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));

                holder.setText(R.id.tv_name, item.name).setText(R.id.tv_num, formatNumber(items.indexOf(item)));


                if (position == items.indexOf(item)&&listView.hasFocus()){
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }
                else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }

            }

            private String formatNumber(int position) {
                if (position < 9) {
                    return "0" + (position + 1);
                }
                return String.valueOf(position + 1);
            }
        };
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listView.requestFocus();

                setFocusedPosition(position);
                if (actionListener != null) {
                    actionListener.onChannelSelected(position);
                }
            }
        });

        this.listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    setFocusedPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (actionListener != null) {
                            if (listView.getSelectedItemPosition() >= 0) {
                                AppLog.debug("channel view on ok click");
                                onChannelClick(listView.getSelectedItemPosition());
                                return true;
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // wrap around to the first channel from the last one
                        if (position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                    }

                }
                return false;
            }
        });

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (actionListener != null) {
                    actionListener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Wires Chan items the same way as setChanSUBs, with rows using channelTitle and
     * channelThumbnail.
     */
    public void setChans(final List<Chan> chans) {
        this.chans = chans ;
        channels = null;
        chanSUBs = null;
        adapter = new BaseListAdapter<Chan>(getContext(),  R.layout.item_channel, chans) {

            @Override
            public void convert(ItemViewHolder holder, final Chan item) {

                if (item.isFavorite || item.isLock) {
                    holder.setVisibility(item.isFavorite ? View.VISIBLE : View.GONE, R.id.iv_favorite);
                    holder.setVisibility(item.isLock ? View.VISIBLE : View.GONE, R.id.iv_lock);
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_favorite_lock).setVisibility(View.GONE);
                }

                Glide.with(ChannelsView.this.getContext()).load(item.channelThumbnail)
                        .apply(new RequestOptions().placeholder(R.drawable.default_chan_icon))
                        .into((ImageView) holder.getView(R.id.chan_icon));
                holder.setText(R.id.tv_name, item.channelTitle).setText(R.id.tv_num, formatNumber(items.indexOf(item)));

                if (position == items.indexOf(item)&&listView.hasFocus()){
                    holder.getItemView().setBackgroundResource(R.drawable.item_xtream_bg_s);
                }
                else {
                    ViewCompat.setBackground(holder.getItemView(), null);
                }
            }

            private String formatNumber(int position) {
                if (position < 9) {
                    return "0" + (position + 1);
                }
                return String.valueOf(position + 1);
            }
        };
        this.listView.setAdapter(adapter);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                listView.requestFocus();

                setFocusedPosition(position);
                if (actionListener != null) {
                    actionListener.onChannelSelected(position);
                }
            }
        });

        this.listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    setFocusedPosition(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        this.listView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (actionListener != null) {
                            if (listView.getSelectedItemPosition() >= 0) {
                                AppLog.debug("channel view on ok click");
                                onChannelClick(listView.getSelectedItemPosition());
                                return true;
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // wrap around to the first channel from the last one
                        if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        } else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                    }
                }
                return false;
            }
        });

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (actionListener != null) {
                    actionListener.onChannelLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * A new listener takes effect for all later events, including a delayed selection already
     * scheduled by onChannelClick, which reads this field when it runs.
     */
    public void setOnAction(ChannelActionListener listener) {
        this.actionListener = listener ;
    }

    /**
     * Sets the highlighted index without bounds checks and without repainting; the shown callers
     * follow it with getCircleFocus to make the change visible.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
