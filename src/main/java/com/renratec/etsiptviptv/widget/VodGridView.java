/*
 * Shows one of several item lists in a six-column grid that works with both a remote and touch:
 * packages, categories, channel and film lists, or two of these joined into one. Clicks, selection
 * changes and long clicks go to an ItemActionListener. Each set or append method stores its list,
 * clears the other lists, builds a new adapter whose convert draws each cell's name, icon and
 * highlight, and installs new grid handlers. Every adapter reads the shared selectedPosition and
 * itemFocused. Changes reach the screen through notifySelection and the debounced refreshAdapter.
 */
package com.renratec.etsiptviptv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.Package;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.adapter.BaseListAdapter;
import com.renratec.etsiptviptv.adapter.ItemViewHolder;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.ClickThrottle;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The grid is the only child and is added in init, so it exists from construction on. The adapter
 * and all lists stay null until a set or append method runs. Each of those methods replaces the
 * adapter and all four grid listeners (click, key, selection, long click), so only the handlers
 * from the most recent call are active.
 */
public class VodGridView extends FrameLayout {
    /**
     * Holds the cells. Its focus state decides whether notifySelection reports a selection and
     * which highlight branch convert takes for each cell.
     */
    GridView gridView;

    /**
     * At most one of the five list fields is non-null after any set or append method, because each
     * one assigns its own list and nulls the other four. handleClick tests them in declaration
     * order to decide how to report a delayed click.
     */
    private List<Package> packages;
    private List<Cat> cats;
    private List<VodChannel> vodChannels;
    private List<VodChan> vodChans;

    private List<VodChanIUD> vodChanIUDs;

    private BaseAdapter adapter;
    /**
     * Index of the highlighted cell, or -1 for none. It is kept across set and append calls, so a
     * new list starts from the old index. getFocus and getCircleFocus turn -1 into 0 and act only
     * when the index is below the adapter's count.
     */
    private int selectedPosition = -1;
    /**
     * Read by every convert, so an unfocused grid can still highlight the last selected cell. The
     * focus listener in init also reads it to decide whether losing focus clears selectedPosition.
     */
    private boolean itemFocused = false;

    /**
     * Null until setOnAction is called. The click, key and selection handlers check it at event
     * time and drop the event when it is null.
     */
    private ItemActionListener listener;

    /**
     * index where the second list starts in a combined list, -2 when the list is not combined
     */
    private int splitIndex = -2;


    /**
     * Posted by refreshAdapter. notifyDataSetChanged makes the grid rebind its visible cells,
     * which reruns convert and so redraws each highlight from the current selectedPosition and
     * focus state.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 点击Channel操作
     */
    private DelayedTask delayedTaskRunner = new DelayedTask();

    /**
     * Counts presses that clickThrottle reports as rapid since the last normal press; handleClick
     * resets it to 0 on each normal press. Example: one normal press followed by 30 rapid ones
     * brings it to 30 and fires onItemLongClick once. Further rapid presses go past 30 without
     * firing again.
     */
    private int clickCount = 0;


    /**
     * Shared by every handleClick call. Its answer to isRapidInstanceClick(500) sends a press
     * either to the delayed single-click path or to the counting path.
     */
    private ClickThrottle clickThrottle = new ClickThrottle();


    /**
     * Passes a null attribute set down the chain, so views built in code reach the same
     * three-argument constructor and init runs once.
     */
    public VodGridView(Context context) {
        this(context, null);
    }

    /**
     * Uses 0 as the default style attribute and delegates to the three-argument constructor, where
     * init runs.
     */
    public VodGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every set method and both focus methods use gridView, so init must run here, right after
     * super, before any of them can be called.
     */
    public VodGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Gives the favorite icon's target when a cell becomes highlighted: half the icon's height
     * above its current y, with x unchanged. The half uses integer division, so a 45 px icon at y
     * 100 gets 100 - 22 = 78. The result depends on where the icon is when convert runs, so it is
     * a move relative to that spot.
     */
    private PointF iconPosition(ImageView imageView) {
        PointF pointF = new PointF();
        int h = imageView.getHeight();
        pointF.y = imageView.getY() - h / 2;
        pointF.x = imageView.getX();
        return pointF;
    }

    /**
     * Gives the inner layout's target when a cell becomes highlighted: up by a sixth of its own
     * height, using integer division. A 120 px layout at y 200 gets 200 - 20 = 180.
     */
    private PointF layoutPosition(FlexLayout flexLayout) {
        PointF pointF = new PointF();
        int h = flexLayout.getHeight();
        pointF.y = flexLayout.getY() - h / 6;
        pointF.x = flexLayout.getX();
        return pointF;
    }

    /**
     * Gives the inner layout's target when the highlight is removed: the title's y minus the
     * layout's height, as a float with no rounding. With the title at y 230 and a 120 px layout,
     * the target is 110. title.getY() is measured in the title's own parent, while the result is
     * applied to the layout.
     */
    private PointF titlePosition(FlexLayout flexLayout, TextView title) {
        PointF pointF = new PointF();
        float h = flexLayout.getHeight();
        pointF.y = title.getY() - h;
        pointF.x = title.getX();
        return pointF;
    }

    /**
     * Gives the favorite icon's target when the highlight is removed: the titlePosition value
     * minus half the icon's height (integer division). With title y 230, layout height 120 and a
     * 45 px icon, the result is 230 - 120 - 22 = 88.
     */
    private PointF favoritePosition(FlexLayout flexLayout, TextView title, ImageView imageView) {
        PointF pointF = new PointF();
        float layoutHeight = flexLayout.getHeight();
        int iconHeight = imageView.getHeight();
        pointF.y = title.getY() - layoutHeight - iconHeight / 2;
        pointF.x = title.getX();
        return pointF;
    }

    /**
     * set position
     */
    private void selectPosition(int pos) {
        // Only a real change triggers onItemSelected and a refresh, so the grid repeating the same
        // selection sends nothing to the listener.
        if (selectedPosition != pos) {
            // The field is written before notifySelection runs, because notifySelection reports
            // selectedPosition and the refresh it queues reads it in convert.
            selectedPosition = pos;
            notifySelection();
        }
    }

    /**
     * Moves one view's y property from where it is now to pointF.y over 300 ms. Each call builds
     * and starts its own AnimatorSet, so a highlight change in convert starts two independent
     * animations. Nothing here stops one already running on the same view.
     */
    private void animateY(View view, PointF pointF) {
        ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "y", pointF.y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.setDuration(300);
        animatorSet.playTogether(moveY);
        animatorSet.start();
    }


    /**
     * A single click is dispatched after a delay; rapid repeated clicks cancel it,
     * and the 30th rapid click triggers the long click action.
     */
    private void handleClick(int position) {
        // A rapid press only counts, while a normal press resets the count and schedules the real
        // click. Example: a normal press posts the click for 550 ms later. A rapid press right
        // after makes clickCount 1 and calls cancel on that pending task, so no single click is
        // reported.
        if (clickThrottle.isRapidInstanceClick(500)) {
            clickCount++;
            AppLog.debug("Channel view on click times " + clickCount);
            // Only the first rapid press after a reset calls cancel. Only the normal-press branch
            // posts a task, so later rapid presses in the same burst have nothing new from this
            // method to cancel.
            if (clickCount == 1) {
                delayedTaskRunner.cancel();
            }
            // The check is equality, not at-least, so one burst fires onItemLongClick once, at the
            // 30th rapid press. The position passed is the one from that press.
            if (clickCount == 30) {
                listener.onItemLongClick(position);
            }
        } else {
            clickCount = 0;
            // The runnable reads the list fields and listener when it runs, 550 ms later, not when
            // posted. A set or append call in between makes it report against the new list with
            // the old position.
            delayedTaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (packages != null && listener != null) {
                        listener.onItemClick(position, "package", packages.get(position));
                    } else if (vodChannels != null && listener != null) {
                        // A negative splitIndex means the whole list is channels. Otherwise,
                        // positions from splitIndex on are converted packages: they are turned
                        // back with PackageUtil.vodChannelToPackage and tagged "package". Example:
                        // 4 channels plus 3 packages give splitIndex 4, so position 5 reports the
                        // package built from vodChannels.get(5).
                        if (splitIndex < 0) {
                            listener.onItemClick(position, "vod Channel", vodChannels.get(position));
                        } else if (position >= splitIndex) {
                            if (position < splitIndex) {
                                return;
                            }
                            listener.onItemClick(position, "package", PackageUtil.vodChannelToPackage(vodChannels.get(position)));
                        } else {
                            listener.onItemClick(position, "vod Channel", vodChannels.get(position));
                        }
                    } else if (vodChans != null && listener != null) {
                        AppLog.info("current films :" + splitIndex + " pos:" + position);
                        // Films and series use the same split. Positions before splitIndex report
                        // the VodChan itself as "vod Chan"; later ones are converted by
                        // PackageUtil.vodChanToCat and tagged "vod cat type". Example: 10 films
                        // plus 8 series give splitIndex 10, so position 12 reports a category
                        // built from the third series entry.
                        if (splitIndex < 0) {
                            listener.onItemClick(position, "vod Chan", vodChans.get(position));
                        } else if (position >= splitIndex) {
                            if (position < splitIndex) {
                                return;
                            }
                            listener.onItemClick(position, "vod cat type", PackageUtil
                                    .vodChanToCat(vodChans.get(position)));
                        } else {
                            listener.onItemClick(position, "vod Chan", vodChans.get(position));
                        }
                    } else if (vodChanIUDs != null && listener != null) {
                        // Only the channel types "movie" and "series" are reported. Any other
                        // value, including one that differs only in case, sends nothing.
                        // getChannelType must not return null here, since equals is called on its
                        // result.
                        VodChanIUD vodChanIUD = vodChanIUDs.get(position);
                        if (vodChanIUD.getChannelType().equals("movie")) {
                            listener.onItemClick(position, "vod iud Chan", vodChanIUDs.get(position));
                        } else if (vodChanIUD.getChannelType().equals("series")) {
                            listener.onItemClick(position, "series iud Chan", vodChanIUDs.get(position));
                        }
                    } else if (cats != null && listener != null) {
                        // Categories are reported whole with the "vod cat type" tag, with no
                        // split.
                        listener.onItemClick(position, "vod cat type", cats.get(position));
                    }
                }
            }, 550);
        }
    }


    /**
     * onItemSelected is reported only while the grid holds focus. itemFocused is then set to true and
     * stays true, so later rebinds keep the highlight on the last selected cell after focus
     * leaves. The refresh runs either way, so the highlight also follows changes made while the
     * grid is not focused.
     */
    private void notifySelection() {
        AppLog.debug("PackageView on Item selected" + selectedPosition);
        // hasFocus is true when the grid or one of its descendants holds focus. A selection made
        // while focus is elsewhere, such as one set from code, updates the highlight but is not
        // reported.
        if (gridView.hasFocus()) {
            itemFocused = true;
            if (listener != null) {
                listener.onItemSelected(selectedPosition);
            }
        }
        // refreshAdapter delays and merges refreshes, so several selection changes within 50 ms
        // cause one rebind.
        refreshAdapter();
    }


    public void init() {
        // The grid is built in code with no XML attributes, so its six columns, horizontal
        // centring and focus behaviour come only from these calls.
        gridView = new GridView(getContext());
        // Without this, requestFocus in the click handlers would fail in touch mode.
        // notifySelection and convert both test the grid's focus, so a touch selection would then
        // never count as focused.
        gridView.setFocusableInTouchMode(true);
        gridView.setNumColumns(6);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLog.debug("PackageView focus change " + hasFocus);
                // Losing focus before any item was selected in the grid clears the selection to
                // -1, so the selection listeners ignore events until a click, setPosition or
                // getFocus sets a position. Once one was, it stays for the highlight.
                if (!hasFocus && !itemFocused) {
                    selectedPosition = -1;
                }
                // Every focus change rebinds the cells, because convert picks between the focused
                // and unfocused highlight branches using gridView.hasFocus().
                refreshAdapter();
            }
        });
        // addView without layout params gives FrameLayout's default of match-parent in both
        // directions, so the grid fills this view.
        addView(gridView);
    }


    /**
     * for vod iud
     */
    public void setVodChanIUDs(List<VodChanIUD> data, String type) {
        // The field and the handlers below keep the caller's list itself, so the click handlers
        // index into whatever that list holds when the event arrives.
        this.vodChanIUDs = data;
        vodChans = null;
        vodChannels = null;
        packages = null;
        cats = null;
        splitIndex = -2;
        // convert binds one cell. It sets the title with markup stripped, loads the thumbnail
        // through Glide with the default icon as placeholder, then applies the highlight state.
        adapter = new BaseListAdapter<VodChanIUD>(getContext(),
                R.layout.item_package, data) {
            @Override
            public void convert(ItemViewHolder holder, VodChanIUD item) {
                // Html.fromHtml(...).toString() turns tags and entities in the title into plain
                // text, so markup never appears in the cell.
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.channelTitle).toString());
                String icon = item.channelThumbnails;
                // TextUtils.isEmpty is true for null and for a zero-length string. Both show the
                // default drawable directly, without a Glide request.
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                // Three cases. First, the cell is selected while the grid is unfocused but a
                // focused selection happened earlier. Second, the cell is selected while the grid
                // is focused. Third, anything else. The first two show the background and lift the
                // layout and favorite icon; the third hides the background and drops them.
                // items.indexOf uses equals, so when two entries are equal only the first one's
                // index can match.
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    // Acting only when the background is GONE keeps a cell that is already shown
                    // from being lifted a second time on each rebind.
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));

                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else {
                    // A reused cell may still carry the shown state of the item it displayed
                    // before. This branch resets it when it is bound to an unselected item.
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        // Setting the adapter makes the grid bind cells from the new list. The transparent
        // selector set right after leaves the highlight drawn in convert as the only one.
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.info(" vod iud click position : " + position);

                // selectedPosition is written before selectPosition, so selectPosition finds no
                // change and neither calls onItemSelected nor refreshes. The visible update comes
                // from the focus listener when requestFocus moves focus into the grid. The
                // listener then receives the caller's type tag and the item.
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, type, data.get(position));
                }
            }
        });


        // Only ACTION_DOWN is handled. Key-up events and unhandled keys return false, so the
        // grid's own navigation still runs.
        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Enter and centre report the grid's currently selected item at once, with no
                    // delay. The key is consumed even when no listener is set.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            listener.onItemClick(gridView.getSelectedItemPosition(),
                                    type, data.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        // Only the last index wraps. DPAD down there selects index 0 and focuses
                        // it, consuming the key. Example: with 13 items, index 12 goes to 0. Any
                        // other cell falls through to the grid's own movement.
                        if (selectedPosition == data.size() - 1) {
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
        // The grid's own selection events, such as DPAD moves, reach selectPosition only once some
        // position has been set.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Returning true consumes the long press, so no click follows it. The listener gets only
        // the position, not the item.
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }


    /**
     * Joins channels and packages into one grid: channels first, then the packages converted by
     * PackageUtil.changeToVodChannel. The caller's channels list is extended in place and becomes
     * the shown list.
     */
    public void setPackagesWithChannels(List<Package> packages, List<VodChannel> channels) {

        // splitIndex must be read before addAll, while channels still holds only the channels;
        // after the join its size counts both parts. Example: 4 channels plus 3 packages give
        // splitIndex 4 and a list of 7.
        splitIndex = channels.size();
        packages.size();
        channels.addAll(PackageUtil.changeToVodChannel(packages));
        vodChannels = channels;

        this.packages = null;
        vodChanIUDs = null;
        vodChans = null;
        cats = null;


        // Unlike the other adapters, this one only toggles the background and runs no lift or drop
        // animation on the layout and icon.
        adapter = new BaseListAdapter<VodChannel>(getContext(),
                R.layout.item_package, channels) {
            @Override
            public void convert(ItemViewHolder holder, VodChannel item) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.name).toString());
                String icon = item.getLogo();
                if (!TextUtils.isEmpty(icon)) {
                    // A logo that contains neither ".jpg" nor ".png" anywhere in the string is
                    // passed through AesUtil.decryptAes, with ApiConfig.CONFIG_TOKEN as both of
                    // its last two arguments, and the result is loaded. A logo containing either
                    // text is loaded as it is.
                    if (!icon.contains(".jpg") && !icon.contains(".png")) {
                        icon = AesUtil.decryptAes(icon, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
                    }
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);

                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                    }
                }
            }
        };

        gridView.setAdapter(adapter);
        // getFocus runs right after the adapter is set, so the kept selectedPosition (0 if none)
        // is selected and focused at once. It does nothing when that index is not below the new
        // list's size.
        this.getFocus();

        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);

                // Touch clicks are reported at once, not through handleClick. Positions before
                // splitIndex go out as "vod Channel"; the others go out as "package" after
                // PackageUtil.vodChannelToPackage turns the joined entry back.
                if (listener != null && position < splitIndex) {
                    listener.onItemClick(position, "vod Channel", channels.get(position));
                } else {
                    if (listener == null) {
                        return;
                    }
                    if (position < splitIndex) {
                        return;
                    }
                    listener.onItemClick(position, "package", PackageUtil.vodChannelToPackage(channels.get(position)));
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // Enter goes through handleClick, so the click is reported 550 ms
                            // later and a rapid press can cancel it. Touch clicks do not wait.
                            handleClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        // The wrap compares against the joined list, so it triggers on the last
                        // package, not the last channel.
                        if (selectedPosition == channels.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Removing the pending task before posting keeps at most one refresh queued. A call made 30 ms
     * after another pushes the rebind to 50 ms after the later call. Before any set method runs,
     * adapter is null and nothing is posted.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }


    /**
     * The only set method that fills packages, which getPackages, getSelectionName and
     * getSelectionType read.
     */
    public void setPackages(List<Package> data, String type) {
        this.packages = data;
        vodChannels = null;
        vodChanIUDs = null;
        vodChans = null;
        cats = null;
        splitIndex = -2;
        adapter = new BaseListAdapter<com.renratec.etsiptviptv.DB.Package>(getContext(),
                R.layout.item_package, data) {
            @Override
            public void convert(ItemViewHolder holder, com.renratec.etsiptviptv.DB.Package item) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.name).toString());
                String icon = item.getLogo();
                if (!TextUtils.isEmpty(icon)) {
                    if (!icon.contains(".jpg") && !icon.contains(".png")) {
                        icon = AesUtil.decryptAes(icon, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
                    }
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        gridView.setAdapter(adapter);

        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, type, data.get(position));
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // Unlike the other single lists, Enter here also stores the grid's
                            // selected index in selectedPosition. It does so without a refresh or
                            // an onItemSelected call.
                            selectedPosition = gridView.getSelectedItemPosition();
                            listener.onItemClick(gridView.getSelectedItemPosition(),
                                    type, data.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (selectedPosition == data.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The log runs before the -1 check, so it also records events that are then
                // ignored.
                AppLog.info(" onItemSelect pos :" + position + " long:" + id);
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Films come first, then series, in the caller's filmChans list, which is extended in place;
     * seriesChans is only read. splitIndex is the film count taken before the join.
     */
    public void setFilmsAndSeries(List<VodChan> filmChans, List<VodChan> seriesChans) {

        AppLog.info("filmChans size :" + filmChans.size() + " seriesChans:" + seriesChans.size());
        splitIndex = filmChans.size();
        filmChans.addAll(seriesChans);
        vodChans = filmChans;
        this.vodChannels = null;
        packages = null;
        vodChanIUDs = null;
        cats = null;

        adapter = new BaseListAdapter<VodChan>(getContext(),
                R.layout.item_package, filmChans) {
            @Override
            public void convert(ItemViewHolder holder, VodChan item) {
                // The title is set as given, without the Html.fromHtml step that setVodChans uses.
                holder.findTextView(R.id.tv_name).setText(item.channelTitle);
                String icon = item.channelThumbnails;
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));

                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        gridView.setAdapter(adapter);
        // Same focus step as the other joined lists: the kept index is selected and focused only
        // if it fits the joined list.
        this.getFocus();

        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);

                // Films before splitIndex are reported at once as "vod Chan". Series from
                // splitIndex on are converted by PackageUtil.vodChanToCat and reported as "vod cat
                // type".
                if (listener != null && position < splitIndex) {
                    listener.onItemClick(position, "vod Chan", filmChans.get(position));
                } else {
                    if (listener == null) {
                        return;
                    }
                    if (position < splitIndex) {
                        return;
                    }
                    listener.onItemClick(position, "vod cat type", PackageUtil
                            .vodChanToCat(filmChans.get(position)));
                }
            }
        });


        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // As in the other joined lists, Enter reports through the delayed and
                            // cancellable handleClick path.
                            handleClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The wrap compares against the joined list, so it triggers on the last
                        // series entry.
                        if (selectedPosition == filmChans.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * A single channel list with splitIndex reset. Every click and Enter press is reported with
     * the caller's type tag and the item itself.
     */
    public void setVodChannels(List<VodChannel> data, String type) {
        vodChannels = data;
        packages = null;
        vodChanIUDs = null;
        vodChans = null;
        cats = null;
        splitIndex = -2;


        adapter = new BaseListAdapter<VodChannel>(getContext(),
                R.layout.item_package, data) {
            @Override
            public void convert(ItemViewHolder holder, VodChannel item) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.name).toString());
                String icon = item.getLogo();
                if (!TextUtils.isEmpty(icon)) {
                    // Same rule as the other logo fields: only a logo naming neither ".jpg" nor
                    // ".png" goes through AesUtil.decryptAes before loading.
                    if (!icon.contains(".jpg") && !icon.contains(".png")) {
                        icon = AesUtil.decryptAes(icon, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN);
                    }
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        gridView.setAdapter(adapter);

        gridView.setSelector(R.drawable.transparent_bg);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, type, data.get(position));
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // getSelectedItemPosition gives the grid's own selected index, which
                            // can differ from selectedPosition while selection events are being
                            // ignored.
                            listener.onItemClick(gridView.getSelectedItemPosition(),
                                    type, data.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (selectedPosition == data.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Joins data2 after data1 in the caller's data1 list, which is extended in place; data2 is
     * only read. splitIndex is data1's size taken before the join.
     */
    public void appendVodChanIUDs(List<VodChanIUD> data1, List<VodChanIUD> data2) {
        splitIndex = data1.size();
        data1.addAll(data2);
        this.vodChanIUDs = data1;
        vodChans = null;
        vodChannels = null;
        packages = null;
        cats = null;

        adapter = new BaseListAdapter<VodChanIUD>(getContext(),
                R.layout.item_package, data1) {
            @Override
            public void convert(ItemViewHolder holder, VodChanIUD item) {
                // The title is set as given, without the Html.fromHtml step that setVodChanIUDs
                // uses.
                holder.findTextView(R.id.tv_name).setText(item.channelTitle);
                String icon = item.channelThumbnails;
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder.findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));

                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder.findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder.findImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder.findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        gridView.setAdapter(adapter);
        // Focuses the kept index right after loading, provided it fits the joined list.
        this.getFocus();

        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppLog.info(" vod iud click position : " + position);

                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    // Touch clicks here always use the "vod iud Chan" tag, whatever the part.
                    // Enter goes through handleClick, which picks "vod iud Chan" or "series iud
                    // Chan" from getChannelType and reports nothing for other types.
                    listener.onItemClick(position, "vod iud Chan", data1.get(position));
                }
            }
        });


        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // handleClick takes its vodChanIUDs branch here, because this method
                            // nulls the other lists.
                            handleClick(gridView.getSelectedItemPosition());
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // The wrap compares against the joined list, so it triggers only on the
                        // last entry of data2.
                        if (selectedPosition == data1.size() - 1) {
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

        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });


    }

    /**
     * A single VodChan list with splitIndex reset. This is the only adapter that also sets a
     * background on the whole cell.
     */
    public void setVodChans(List<VodChan> data, String type) {

        this.vodChans = data;

        vodChannels = null;
        packages = null;
        vodChanIUDs = null;
        cats = null;
        splitIndex = -2;

        adapter = new BaseListAdapter<VodChan>(getContext(),
                R.layout.item_package, data) {
            @Override
            public void convert(ItemViewHolder holder, VodChan item) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.channelTitle)
                        .toString());
                String icon = item.channelThumbnails;
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into(holder
                            .findImageView(R.id.iv_icon));
                } else {
                    holder.setImageResource(R.id.iv_icon, R.drawable.default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    // Only this list also sets a selected background on the whole cell; the other
                    // branches clear it, so a reused cell drops it when the highlight moves.
                    holder.getItemView().setBackgroundResource(R.drawable
                            .item_menu_bg_select);
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder
                                .findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder
                                .findImageView(R.id.fl_favorite)));

                    }

                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    holder.getItemView().setBackgroundResource(0);
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder
                                .findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder
                                .findImageView(R.id.fl_favorite)));
                    }
                } else {
                    holder.getItemView().setBackgroundResource(0);
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder
                                .findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder
                                .findFlexLayout(R.id.film_layout), holder.findTextView(R.id
                                .tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        // The adapter is replaced before the handlers are installed. Events between the two steps
        // still reach the handlers of the previous set call.
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, type, data.get(position));
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            // Enter stores the grid's selected index first and reports that same
                            // value, so both the listener and selectedPosition see one index.
                            selectedPosition = gridView.getSelectedItemPosition();
                            listener.onItemClick(selectedPosition, type, data.get(selectedPosition));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (selectedPosition == data.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Categories show their cover image and categoryName. This is the list getCats returns.
     */
    public void setCats(List<Cat> data, String type) {
        this.cats = data;
        vodChanIUDs = null;
        vodChans = null;
        vodChannels = null;
        packages = null;
        splitIndex = -2;

        adapter = new BaseListAdapter<Cat>(getContext(),
                R.layout.item_package, data) {
            @Override
            public void convert(ItemViewHolder holder, Cat item) {
                holder.findTextView(R.id.tv_name).setText(Html.fromHtml(item.categoryName)
                        .toString());
                String icon = item.cover;
                if (!TextUtils.isEmpty(icon)) {
                    Glide.with(VodGridView.this.getContext()).load(icon).apply(new RequestOptions().placeholder(R.drawable.default_vod_icon)).into
                            (holder.findImageView(R.id.iv_icon));
                } else {
                    // The default icon is set on the ImageView directly here, rather than through
                    // the holder's setImageResource as elsewhere.
                    holder.findImageView(R.id.iv_icon).setImageResource(R.drawable
                            .default_vod_icon);
                }
                if (selectedPosition == items.indexOf(item) && !gridView.hasFocus() && itemFocused) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder
                                .findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder
                                .findImageView(R.id.fl_favorite)));

                    }
                } else if (selectedPosition == items.indexOf(item) && gridView.hasFocus()) {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.GONE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.VISIBLE);
                        animateY(holder.findFlexLayout(R.id.film_layout), layoutPosition(holder
                                .findFlexLayout(R.id.film_layout)));
                        animateY(holder.findImageView(R.id.fl_favorite), iconPosition(holder
                                .findImageView(R.id.fl_favorite)));
                    }
                } else {
                    if (holder.findImageView(R.id.iv_icon_background).getVisibility() == View.VISIBLE) {
                        holder.findImageView(R.id.iv_icon_background).setVisibility(View.GONE);
                        animateY(holder.findFlexLayout(R.id.film_layout), titlePosition(holder
                                .findFlexLayout(R.id.film_layout), holder.findTextView(R.id.tv_name)));
                        animateY(holder.findImageView(R.id.fl_favorite), favoritePosition(holder
                                .findFlexLayout(R.id.film_layout), holder.findTextView(R.id
                                .tv_name), holder.findImageView(R.id.fl_favorite)));
                    }
                }
            }
        };

        // Uses the same transparent selector, so only convert's highlight marks the selected
        // category.
        gridView.setAdapter(adapter);
        gridView.setSelector(R.drawable.transparent_bg);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                gridView.requestFocus();
                selectPosition(position);
                if (listener != null) {
                    listener.onItemClick(position, type, data.get(position));
                }
            }
        });

        gridView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                            || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (listener != null) {
                            listener.onItemClick(gridView.getSelectedItemPosition(),
                                    type, data.get(gridView.getSelectedItemPosition()));
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                        if (selectedPosition == data.size() - 1) {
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
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPosition == -1) {
                    return;
                }
                selectPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
    }

    /**
     * Returns the stored list itself, or null when another set or append method ran last.
     */
    public List<Cat> getCats() {
        return cats;
    }


    /**
     * Called by the DPAD-down wrap after setPosition(0). A -1 becomes 0. If the index is within
     * the adapter, the grid then selects it, takes focus, and notifySelection reports it and
     * queues a refresh. With an empty list, or an index at or past the count, only the -1 to 0
     * change happens.
     */
    public void getCircleFocus() {
        AppLog.info("current package getCircleFocus");
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        if (adapter != null && adapter.getCount() > selectedPosition) {
            gridView.setSelection(selectedPosition);
            gridView.requestFocus();
            // notifySelection is used rather than selectPosition, so the listener is told even
            // when the index did not change. Example: in a single-item list, pressing down at
            // index 0 wraps to 0 and still reports it.
            notifySelection();
        }
    }

    /**
     * Same steps as getCircleFocus; setters for combined lists call it so the grid takes focus
     * right after the data is loaded.
     */
    public void getFocus() {
        // Turning -1 into 0 happens before the count check, so on an empty list selectedPosition
        // is left at 0 even though nothing is selected.
        if (selectedPosition == -1) {
            selectedPosition = 0;
        }
        AppLog.info("current package getFocus" + selectedPosition);
        // The count check also skips a kept index that the new list is too short for. Example:
        // index 20 with a 10-item list does nothing.
        if (adapter != null && adapter.getCount() > selectedPosition) {
            gridView.setSelection(selectedPosition);
            gridView.requestFocus();
            notifySelection();
        }
    }


    /**
     * Non-null only after setPackages; the joined package-and-channel list stores its items in
     * vodChannels instead.
     */
    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Returns the text "-1" when no package list is set or it is empty. Otherwise it returns the
     * name at selectedPosition, so a position within the list must have been set first.
     */
    public String getSelectionName() {
        if (packages != null && packages.size() > 0) {
            // The index read here is the shared selectedPosition, which clicks, Enter and grid
            // selection all update.
            return packages.get(selectedPosition).getName();
        } else {
            return "-1";
        }
    }

    public String getSelectionType() {
        if (packages != null && packages.size() > 0) {
            // Reads the type field of the package at the same index as getSelectionName, under the
            // same "-1" rule.
            return packages.get(selectedPosition).type;
        } else {
            return "-1";
        }
    }

    /**
     * Every handler reads the field at event time, so this replaces the listener for current and
     * future events alike. Passing null stops the calls that check it.
     */
    public void setOnAction(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the position only, with no refresh and no listener call. Callers follow it with
     * getCircleFocus or getFocus to apply it.
     */
    public void setPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * item is passed as ChannelCallback, so every item type shown here, and each PackageUtil
     * result, must be assignable to it. type is either the tag given to a set method or a fixed
     * tag chosen by the joined lists and handleClick.
     */
    public interface ItemActionListener {

        /**
         * Called only from notifySelection, and only while the grid has focus.
         */
        void onItemSelected(int position);

        /**
         * For the joined lists, position is the index in the joined list, not within either part.
         */
        void onItemClick(int position, String type, ChannelCallback item);

        /**
         * Called on a real long press, or on the 30th rapid Enter press counted in handleClick.
         */
        void onItemLongClick(int position);
    }
}
