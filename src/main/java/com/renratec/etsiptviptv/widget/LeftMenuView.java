/*
 * Builds a side menu from an inflated layout that holds a title, a search box, a scrollable tab
 * strip and two channel lists, and reports user actions to one LeftMenuListener. Callers fill the
 * tabs with showPackageTabs or showCatTabs. Each such call replaces the tab listener and, 100 ms
 * later, selects the tab that matches the given id, which reports that entry through
 * onChannelSelected. Key presses pass through dispatchKeyEvent, which moves focus between the
 * title, the search box, the tabs and the search results by D-pad. Navigation keys, touches and
 * show() each post a task that hides the menu 10 seconds later.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.protvbox.R;

import java.util.List;

public class LeftMenuView extends FrameLayout {
    /**
     * These fields are filled by ButterKnife.bind in initViews, which runs in the constructor;
     * unbinding sets them back to null.
     */
    @BindView(R.id.title_layout)
    TextView titleLayout;
    @BindView(R.id.search_layout)
    SearchXtreamView searchLayout;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.chan_list)
    ChannelsView channelsView;
    @BindView(R.id.search_channels)
    ChannelsView searchView;
    /**
     * Receives every callback; while it is null, clicks, search input and tab selections are
     * dropped.
     */
    private LeftMenuListener listener;
    /**
     * Runs the delayed hide task posted by scheduleAutoHide.
     */
    private DelayedTask scheduler = new DelayedTask();

    public LeftMenuView(Context context) {
        this(context, null);
    }

    public LeftMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout and wires its
     * listeners during construction.
     */
    public LeftMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called for every key event dispatched to the menu, down and up alike, so one press of a
     * navigation key posts the hide task twice.
     */
    private void handleKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (isNavigationKey(keyCode)) {
            scheduleAutoHide();
        }
    }

    /**
     * Back and the five D-pad keys count as activity; any other key posts no hide task.
     */
    private boolean isNavigationKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    private void initViews() {
        // Inflating must come before bind, because binding looks up the views added here by id,
        // and setupListeners needs the bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.left_menu_layout, this);
        ButterKnife.bind(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        setupListeners();
    }

    /**
     * Hides the search result list and empties the query text.
     */
    private void resetSearch() {
        searchView.setVisibility(View.GONE);
        searchLayout.setContent("");
    }

    /**
     * Posts a task that hides the whole menu 10000 ms after this call.
     */
    private void scheduleAutoHide() {
        scheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
            }
        }, 10000L);
    }

    private void setupListeners() {
        // Search text goes straight to the listener as it is typed.
        searchLayout.setOnSearchInput(new SearchXtreamView.OnSearchInputListener() {
            @Override
            public void onSearchInput(String q) {
                if (listener != null) {
                    listener.onSearchInput(q);
                }
            }
        });

        // The title shows a highlight background only while it is focused, so D-pad users can see
        // where focus is.
        titleLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleLayout.setBackgroundResource(R.drawable.item_xtream_bg_s);
                } else {
                    ViewCompat.setBackground(titleLayout, null);
                }
            }
        });
        // The search box swaps between two backgrounds: one while its inner search view has focus,
        // the other otherwise.
        searchLayout.getSearchLayout().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == searchLayout.getSearchLayout() && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select_nomal);
                } else {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                }
            }
        });
    }

    /**
     * Removes only the tab-selected listeners; the tabs stay, and selecting one then reports
     * nothing until a show*Tabs call adds a listener again.
     */
    public void clearTabs() {
        tabLayout.clearOnTabSelectedListeners();
    }

    /**
     * Shows one tab per package and wires selection to onChannelSelected with the given type. Tabs
     * are added only when the current tab count differs from the list size. A null or empty list
     * returns at once, leaving both the tabs and the listener unchanged.
     */
    public void showPackageTabs(final List<com.renratec.etsiptviptv.DB.Package> packages, final String type, final long id) {
        if (packages == null || packages.size() <= 0)
            return;
        if (tabLayout.getTabCount() != packages.size()) {
            for (com.renratec.etsiptviptv.DB.Package pack : packages) {
                tabLayout.addTab(tabLayout.newTab().setText(pack.name));
            }
        }
        // The listener of an earlier call goes, so a selection reaches the listener once.
        tabLayout.clearOnTabSelectedListeners();
        // Reselection reports too, so choosing the tab that is already selected still loads its
        // channels.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLog.info("current onTabSelected" + tab.getPosition());
                int position = tab.getPosition();
                // Positions past the end of the list are ignored, as when the strip holds more
                // tabs than this list.
                if (packages.size() > position) {
                    final ChannelCallback cat = (ChannelCallback) packages.get(position);
                    if (listener != null) {
                        listener.onChannelSelected(cat, type);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.info("current onTabUnselected" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppLog.info("current onTabReselected" + tab.getPosition());
                int position = tab.getPosition();
                if (packages.size() > position) {
                    final ChannelCallback cat = (ChannelCallback) packages.get(position);
                    if (listener != null) {
                        listener.onChannelSelected(cat, type);
                    }
                }
            }
        });
        // Selection waits 100 ms on the view's queue, after the new listener is in place;
        // selecting the tab then fires onTabSelected or onTabReselected, and so reports the
        // package.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab selectedTab;
                // This fixed id always selects the first tab.
                if (id == 12111045L) {
                    if (tabLayout.getTabAt(0) == null)
                        return;
                    selectedTab = tabLayout.getTabAt(0);
                } else {
                    com.renratec.etsiptviptv.DB.Package pack = DBManager.getPackage(id);
                    // The position comes from matching the stored package against the list with
                    // indexOf; no match gives -1, getTabAt returns null and nothing is selected.
                    int currentPosition = packages.indexOf(pack);
                    AppLog.info("current set select " + currentPosition + "--" + id);
                    if (tabLayout.getTabAt(currentPosition) == null)
                        return;
                    selectedTab = tabLayout.getTabAt(currentPosition);
                }
                selectedTab.select();
            }
        }, 100L);
    }

    /**
     * Shows the menu, starts the hide countdown and, if search results were open, closes them and
     * clears the query.
     */
    public void show() {
        setVisibility(VISIBLE);
        scheduleAutoHide();
        if (searchView.getVisibility() == VISIBLE) {
            searchView.setVisibility(View.GONE);
            searchLayout.setContent("");
        }
    }

    /**
     * Works like showPackageTabs, but for categories, labelling each tab with its category name.
     */
    public void showCatTabs(final List<Cat> categories, final String type, final long id) {
        if (categories == null || categories.size() <= 0)
            return;
        if (tabLayout.getTabCount() != categories.size()) {
            for (Cat cat : categories) {
                tabLayout.addTab(tabLayout.newTab().setText(cat.categoryName));
            }
        }
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppLog.info("current onTabSelected" + tab.getPosition());
                int position = tab.getPosition();
                if (categories.size() > position) {
                    final ChannelCallback cat = (ChannelCallback) categories.get(position);
                    if (listener != null) {
                        listener.onChannelSelected(cat, type);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppLog.info("current onTabUnselected" + tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                AppLog.info("current onTabReselected" + tab.getPosition());
                int position = tab.getPosition();
                if (categories.size() > position) {
                    final ChannelCallback cat = (ChannelCallback) categories.get(position);
                    if (listener != null) {
                        listener.onChannelSelected(cat, type);
                    }
                }
            }
        });
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab selectedTab;
                // Either of these two fixed ids selects the first tab.
                if (id == 201812101633L || id == 201812111415L) {
                    if (tabLayout.getTabAt(0) == null)
                        return;
                    selectedTab = tabLayout.getTabAt(0);
                } else {
                    // The type string picks the channel type used to look up the category: 003
                    // gives 200, 002 gives 300, xtream gives 600, and any other type leaves it
                    // empty.
                    String channelType = "";
                    if (type.equals("003"))
                        channelType = "200";
                    else if (type.equals("002"))
                        channelType = "300";
                    else if (type.equals("xtream"))
                        channelType = "600";
                    Cat cat = DBManager.getCat(id, channelType);
                    // As with packages, a category that is not found gives -1, and no tab is
                    // selected.
                    int currentPosition = categories.indexOf(cat);
                    AppLog.info("current set select " + currentPosition + "--" + id);
                    if (tabLayout.getTabAt(currentPosition) == null)
                        return;
                    selectedTab = tabLayout.getTabAt(currentPosition);
                }
                selectedTab.select();
            }
        }, 100L);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        handleKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.info("current leftMenuView left" + searchLayout.getSearchLayout().isFocused());
                // Left from the search box closes the search results and moves focus back to the
                // title.
                if (searchLayout.getSearchLayout().isFocused()) {
                    resetSearch();
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("current leftMenuView left" + titleLayout.isFocused());
                // Right from the title moves focus into the search box.
                if (titleLayout.isFocused()) {
                    searchLayout.getSearchLayout().setFocusable(true);
                    searchLayout.getSearchLayout().requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // left to the default dispatch
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AppLog.info("current leftMenuView up" + tabLayout.isFocused());
                // Up from the tab strip focuses the title and still passes the event on. Up from
                // the top item of the search results (position 0) returns focus to the search box.
                if (tabLayout.hasFocus()) {
                    titleLayout.setFocusable(true);
                    titleLayout.requestFocus();
                } else if (searchView.hasFocus() && searchView.getPosition() == 0) {
                    searchLayout.getSearchLayout().setFocusable(true);
                    searchLayout.getSearchLayout().requestFocus();
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back while search results are showing closes them and refocuses the search box;
                // otherwise Back takes the default path.
                if (searchView.getVisibility() == VISIBLE) {
                    resetSearch();
                    searchLayout.getSearchLayout().setFocusable(true);
                    searchLayout.getSearchLayout().requestFocus();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public ChannelsView getChannelsView() {
        return channelsView;
    }

    public SearchXtreamView getSearchLayout() {
        return searchLayout;
    }

    public ChannelsView getSearchView() {
        return searchView;
    }

    /**
     * Both the title and the back icon report onBack.
     */
    @OnClick(R.id.title_layout)
    public void onClickBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @OnClick(R.id.back_icon)
    public void onClickBackIcon() {
        if (listener != null) {
            listener.onBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any touch inside the menu posts the hide task; the return value is FrameLayout's own, so
        // children still get the touch as before.
        scheduleAutoHide();
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Hands the channel entries to the main channel list.
     */
    public void setChanSUB(List<ChanSUB> chanSUBs) {
        channelsView.setChanSUBs(chanSUBs);
    }

    public void setLeftMenuViewClick(LeftMenuListener listener) {
        this.listener = listener;
    }

    /**
     * op 0 steps to the next tab and op 1 to the previous one, wrapping at both ends; any other
     * value does nothing. With 5 tabs and tab 4 selected, op 0 gives 5, which wraps to 0. With no
     * tab selected (-1), op 1 gives -2, which wraps to 4. With no tabs, op 0 ends at index 0,
     * getTabAt returns null and the method returns.
     */
    public void setTabLayoutPosition(int op) {
        int index = tabLayout.getSelectedTabPosition();
        int tabCount = tabLayout.getTabCount();
        switch (op) {
            case 0:
                index++;
                if (index >= tabCount)
                    index = 0;
                if (tabLayout.getTabAt(index) == null)
                    return;
                break;
            case 1:
                index--;
                if (index < 0)
                    index = tabCount - 1;
                if (tabLayout.getTabAt(index) == null)
                    return;
                break;
            default:
                return;
        }
        tabLayout.getTabAt(index).select();
    }

    /**
     * Implemented by the menu's owner and set with setLeftMenuViewClick.
     */
    public interface LeftMenuListener {
        void onBack();

        void onSearchInput(String q);

        void onChannelSelected(ChannelCallback cat, String type);
    }
}
