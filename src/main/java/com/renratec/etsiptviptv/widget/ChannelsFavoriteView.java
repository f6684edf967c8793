/*
 * Shows a focusable four-column grid of favourite channels for remote-control use, filled from one
 * of three list types through setChanSUBs, setChannel or setChans. Each setter builds a fresh
 * adapter for its list and installs click, selection, key and long-click listeners, all reporting
 * to one OnActionListener. The shared fields position and uninstallState, together with the grid's
 * focus, decide in every item bind which cell gets the highlight background and which shows the
 * delete icon. State changes go through refreshGrid, which merges redraws into one adapter
 * notification 50 ms later. OK-key presses pass through handleOkClick, which delays a single click
 * and turns a long burst of rapid presses into a long click.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class ChannelsFavoriteView extends FrameLayout {
    /**
     * Single receiver for click and long-click reports. The touch paths check it for null, and the
     * OK-key path is only entered when it is non-null.
     */
    private OnActionListener listener;
    GridView gridView;
    /**
     * Index of the current cell in the active list. The value -1 matches no item, so no cell is
     * highlighted until a selection, click or setPosition sets it.
     */
    private int position = -1;

    //取消按钮聚焦状态
    private int uninstallState = 0;

    /**
     * Holds the pending single-click action for the OK key, so that a following rapid press can
     * cancel it.
     */
    private  DelayedTask delayedRunner =new DelayedTask();

    //支持重复点击，点击频道打开播放，多点直播
    private int clickCount =0;
    /**
     * Decides whether an OK press counts as rapid compared with the one before, using the 500 ms
     * window passed in handleOkClick. clickCount above counts consecutive rapid presses and goes
     * back to 0 on any press that is not rapid.
     */
    private  ClickThrottle clickTimer =new ClickThrottle();

    /**
     * Each setter stores the list it was given and nulls some of the others. The DPAD_DOWN
     * handlers read these fields to find the last index for wrap-around.
     */
    private List<Channel> channels;
    private List<Chan> chans;
    private List<ChanSUB> chanSubs;
    /**
     * Replaced by each setter call. It stays null until the first call, so refreshGrid does
     * nothing before then.
     */
    private BaseAdapter adapter;

    public ChannelsFavoriteView(Context context) {
        this(context, null);
    }

    public ChannelsFavoriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors end here, so the grid is created and attached whether the view is
     * inflated from XML or built in code.
     */
    public ChannelsFavoriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGridView();
    }


    /**
     * Example: a press that is not rapid resets the count and schedules onChannelClick 550 ms
     * later. The next press, if reported rapid, makes the count 1 and cancels that pending click,
     * so no single click fires. If rapid presses keep coming, the fifteenth one reports
     * onChannelLongClick. The 550 ms delay is longer than the 500 ms window, so a follow-up press
     * can arrive before the scheduled click runs.
     */
    private void handleOkClick(final int position){
        if (clickTimer.isRapidInstanceClick(500L)) {
            clickCount++;
            AppLog.debug("Channel view on click times "+ clickCount);
            if(clickCount==1){
                delayedRunner.cancel();
            }
            // Only the exact count of 15 fires. Presses 16, 17 and so on do nothing further until
            // a non-rapid press resets the count.
            if(clickCount==15){
                listener.onChannelLongClick(position);
            }
        }else{
            clickCount=0;
            delayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onChannelClick(position);
                }
            },550L);
        }
    }

    /**
     * Redraws only when the index really changes, so repeated selection events for the same cell
     * trigger no rebind.
     */
    private void updatePosition(int position)
    {

        if(this.position!=position){
            this.position=position;
            refreshGrid();

        }
    }


    public void initGridView() {
        gridView=new GridView(getContext());
        // The transparent selector hides the grid's own selection drawable. The visible highlight
        // comes from the item background set in convert.
        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setNumColumns(4);
        // These layout params apply to this FrameLayout itself, not to the grid.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(gridView);
        // The highlight in convert depends on gridView.hasFocus(), so gaining or losing focus has
        // to rebind the items.
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.info("liveChannelView onFocusChange");
                refreshGrid();
            }
        });
    }

    /**
     * Leaves delete mode by setting uninstallState back to 0. Selection changes also do this. On
     * the next bind, convert hides any visible delete icon.
     */
    public void  resetUninstallState()
    {
        uninstallState=0;
        refreshGrid();
    }

    /**
     * Posted through this view's handler, so notifyDataSetChanged runs on the UI thread.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };



    /**
     * Debounces redraws by dropping any pending run and posting a new one 50 ms out. For example,
     * a focus change and a selection change that arrive together cause only one
     * notifyDataSetChanged.
     */
    public void refreshGrid()
    {
        if (adapter!=null)
        {
            removeCallbacks(refreshRunnable);
            postDelayed(refreshRunnable, 50L);
        }

    }

//频道滚动到底部，能够循环滚动
    public void getCircleFocus() {
        // Selects the stored position and focuses the grid, so callers must set position first.
        // The down-key wrap sets it to 0.
        AppLog.info("current channel position");
        gridView.setSelection(position);
        gridView.requestFocus();
        refreshGrid();
    }

    /**
     * Returns 1 while setUninstallIcon's delete icon is in effect and 0 after a reset or selection
     * change.
     */
    public  int getUninstallIconState ()
    {
        return uninstallState;
    }

    /**
     * Clearing channels and chans keeps this setter's key listener from matching its fallback
     * check on chans against an old list.
     */
    public void setChanSUBs(List<ChanSUB> chanSUBS) {
        this.chanSubs = chanSUBS;
        this.channels = null;
        this.chans = null;
        adapter = new BaseListAdapter<ChanSUB>(getContext(), R.layout.item_favorite_channel, chanSUBS) {

            // Turns the 0-based index into a two-digit 1-based label: 0 gives "01", 8 gives "09",
            // 9 gives "10".
            private String formatPosition(int pos)
            {
                if (pos<9)
                {
                    return  "0"+(pos+1);
                }
                return  String.valueOf(pos+1);
            }
            @Override
            public void convert(ItemViewHolder holder, ChanSUB item) {
                // An empty thumbnail issues no Glide request at all. Otherwise the default icon
                // shows while the image loads.
                if(!TextUtils.isEmpty(item.channelThumbnail)) {

                    Glide.with(ChannelsFavoriteView.this.getContext()).load(item.channelThumbnail)
                            .apply( new RequestOptions()
                                    .placeholder(R.drawable.default_tv_icon))
                            .into(holder.findImageView(R.id.favorite_icon));
                }

                holder.setText(R.id.tv_name, item.channelTitle);

                // The index comes from indexOf, which returns the first equal element, so
                // duplicate entries share the earliest index. The number text is set but the label
                // is then hidden.
                holder.setText(R.id.tv_num,formatPosition(items.indexOf(item)));
                holder.getView(R.id.tv_num).setVisibility(GONE);
                // A cell is highlighted only if it is the stored position and the grid currently
                // holds focus.
                if(position == items.indexOf(item) && gridView.hasFocus())
                {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);
                }else {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                ImageView uninstallIcon =holder.findImageView(R.id.delete_icon);

                // The delete icon appears only in delete mode (state 1) on the stored position. A
                // visible icon is hidden only when the state is back to 0.
                if(uninstallState==1&& position==chanSUBS.indexOf(item))
                {
                    if(uninstallIcon.getVisibility()==GONE)
                        uninstallIcon.setVisibility(VISIBLE);

                }else if(uninstallState==0 && uninstallIcon.getVisibility()==VISIBLE)
                {
                    uninstallIcon.setVisibility(GONE);
                }



            }
        };

        // Setting the adapter replaces the previous list. The listeners below replace those
        // installed by any earlier setter.
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is requested first so that hasFocus() is true when the delayed refresh
                // rebinds and highlights the tapped cell.
                gridView.requestFocus();
                updatePosition(position);

                if(listener!=null)
                {
                    // Touch clicks report at once, without the OK-key delay and burst counting.
                    listener.onChannelClick(position);
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moving the selection always leaves delete mode before the new position is
                // stored.
                uninstallState=0;
                updatePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled. Key-up events fall through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        // If nothing is selected (position -1) or no listener is set, the OK key
                        // is not consumed and the grid handles it normally.
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleOkClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Wraps from the last item to the first. Example: with 10 items, down on
                        // index 9 sets position 0, and getCircleFocus then selects and focuses it.
                        // The order matters because getCircleFocus reads position.
                        if (chanSubs != null && position == chanSubs.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        } else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;

                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    }
                }

                // Up, left, right and any unhandled down press go to the GridView's default
                // navigation.
                return false;
            }
        });

        // Returning true consumes the long click, so no item click follows it.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null)
                {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });

    }

    /**
     * Unlike the other setters, this one leaves chanSubs untouched. Its key listener checks only
     * channels.
     */
    public void setChannel(final List<Channel> channels) {
        this.channels = channels;
        this.chans = null;

        adapter = new BaseListAdapter<Channel>(getContext(), R.layout.item_favorite_channel, channels) {

            private String formatPosition(int pos)
            {
                if (pos<9)
                {
                    return  "0"+(pos+1);
                }
                return  String.valueOf(pos+1);
            }
            @Override
            public void convert(ItemViewHolder holder, Channel item) {

                String ct_url = item.getLogo();

                if (!TextUtils.isEmpty(ct_url)) {

                    // A logo URL containing neither ".jpg" nor ".png" is treated as encrypted. It
                    // is decrypted with ApiConfig.CONFIG_TOKEN, passed as both arguments, before
                    // loading.
                    if (!ct_url.contains(".jpg") && !ct_url.contains(".png") ) {
                        ct_url =AesUtil.decryptAes(ct_url, ApiConfig.CONFIG_TOKEN,ApiConfig.CONFIG_TOKEN);
                    }

                    Glide.with(ChannelsFavoriteView.this.getContext()).load(ct_url)
                            .apply( new RequestOptions()
                                    .placeholder(R.drawable.default_tv_icon))
                            .into(holder.findImageView(R.id.favorite_icon));
                }

                holder.setText(R.id.tv_name, item.name);

                // Same index lookup and hidden number label as in the other adapters.
                holder.setText(R.id.tv_num,formatPosition(items.indexOf(item)));
                holder.getView(R.id.tv_num).setVisibility(GONE);
                if(position == items.indexOf(item) && gridView.hasFocus())
                {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);

                }else {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                ImageView uninstallIcon =holder.findImageView(R.id.delete_icon);

                // Same delete-icon rule as the other adapters, with the index taken from the
                // channels list.
                if(uninstallState==1&& position==channels.indexOf(item))
                {
                    if(uninstallIcon.getVisibility()==GONE)
                        uninstallIcon.setVisibility(VISIBLE);

                }else if(uninstallState==0 && uninstallIcon.getVisibility()==VISIBLE)
                {
                    uninstallIcon.setVisibility(GONE);
                }



            }
        };

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Requesting focus before updatePosition lets the highlight show on the tapped
                // cell.
                gridView.requestFocus();
                updatePosition(position);

                if(listener!=null)
                {
                    listener.onChannelClick(position);
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                uninstallState=0;
                updatePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleOkClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The wrap-around here uses the size of channels, the list this setter
                        // stored.
                        if (position == channels.size() -1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    }
                }

                return false;
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null)
                {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });

    }

    /**
     * This setter nulls channels, so in its key listener the first check always fails and the
     * chans check decides the wrap.
     */
    public void setChans(final List<Chan> chans) {
        this.chans = chans;
        this.channels = null;

        adapter = new BaseListAdapter<Chan>(getContext(), R.layout.item_favorite_channel, chans) {
            private String formatPosition(int pos)
            {
                if (pos<9)
                {
                    return  "0"+(pos+1);
                }
                return  String.valueOf(pos+1);
            }

            @Override
            public void convert(ItemViewHolder holder, Chan item) {
                if(!TextUtils.isEmpty(item.channelThumbnail)) {

                    Glide.with(ChannelsFavoriteView.this.getContext()).load(item.channelThumbnail)
                            .apply( new RequestOptions()
                                    .placeholder(R.drawable.default_tv_icon))
                            .into(holder.findImageView(R.id.favorite_icon));
                }

                holder.setText(R.id.tv_name, item.channelTitle);
                // As elsewhere, indexOf returns the first equal element, and the number label
                // stays hidden.
                holder.setText(R.id.tv_num,formatPosition(items.indexOf(item)));
                holder.getView(R.id.tv_num).setVisibility(GONE);
                if(position == items.indexOf(item) && gridView.hasFocus())
                {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.drawable.favorite_item_select);
                }else {
                    holder.findFlexLayout(R.id.item_favorite_layout).setBackgroundResource(R.color.white_tranlate);
                }

                ImageView uninstallIcon =holder.findImageView(R.id.delete_icon);

                // Delete-icon rule, with the index taken from the chans list.
                if(uninstallState==1&& position==chans.indexOf(item))
                {
                    if(uninstallIcon.getVisibility()==GONE)
                        uninstallIcon.setVisibility(VISIBLE);

                }else if(uninstallState==0 && uninstallIcon.getVisibility()==VISIBLE)
                {
                    uninstallIcon.setVisibility(GONE);
                }



            }
        };

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridView.requestFocus();
                // The click path stores the position before reporting, so a listener that calls
                // back into this view sees the new index.
                updatePosition(position);

                if(listener!=null)
                {
                    listener.onChannelClick(position);
                }
            }
        });

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                uninstallState=0;
                updatePosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (listener != null && gridView.getSelectedItemPosition() >= 0) {
                            AppLog.debug("channel view on ok click");
                            handleOkClick(gridView.getSelectedItemPosition());
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // After setChans, channels is null here, so only the second branch can
                        // wrap.
                        if (channels != null && position == channels.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;
                        } else if (chans != null && position == chans.size() - 1) {
                            setPosition(0);
                            getCircleFocus();
                            return true;

                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                    }
                }

                return false;
            }
        });

        // The long click reports the pressed index and consumes the event.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener!=null)
                {
                    listener.onChannelLongClick(position);
                }
                return true;
            }
        });

    }

    /**
     * Every click, long click and OK-key report goes to this single listener. Passing null
     * silences the touch paths and the OK-key path alike.
     */
    public void setOnAction(OnActionListener listener) {
        this.listener = listener;
    }


    /**
     * Stores the index without redrawing. Follow it with getCircleFocus or refreshGrid for the
     * change to show.
     */
    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Enters delete mode on the given cell and moves the highlight there too. The icon stays until
     * resetUninstallState or the next selection change sets the state back to 0.
     */
    public void setUninstallIcon(int position) {
        this.uninstallState=1;
        this.position=position;
        refreshGrid();

    }
    /**
     * Both callbacks receive an index into the list most recently passed to a setter.
     */
    public interface OnActionListener {
        void onChannelClick(int position);
        void onChannelLongClick(int position);
    }

}
