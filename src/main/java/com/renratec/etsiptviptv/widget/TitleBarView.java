/*
 * Builds a title bar from title_bar_layout: a title, a search field, a scrollable row of category
 * tabs, a poster grid and a search-result list, and routes D-pad keys between them. setTabs fills
 * the tabs from a list of packages or categories and preselects the one matching a channel id.
 * Search text, tab choices and back clicks all go out through one TitleBarListener set with
 * setLeftMenuViewClick. dispatchKeyEvent moves focus between the parts before standard dispatch
 * sees the key.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.CatIUD;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

import java.util.List;

public class TitleBarView extends FrameLayout {


    @BindView(R.id.title_layout)
    TextView titleLayout;

    @BindView(R.id.search_layout)
    SearchXtreamView searchLayout;


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.film_grid_layout)
    VodGridView vodGridView;

    @BindView(R.id.search_view_list)
    VodChannelsView searchList;

    /**
     * Receiver of every outward event; it may stay null, and each call site checks it before use.
     */
    private TitleBarListener leftMenuListener;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.title_bar_layout, this);
        // Binding must follow inflation because the bound views live in the inflated layout;
        // bindListeners then relies on those fields being set.
        ButterKnife.bind(this);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        bindListeners();
    }

    /**
     * Focus targets by index: 0 title, 1 search field, 2 tabs, 3 grid; any other index does
     * nothing. Making the target focusable first lets requestFocus succeed on a view that was not
     * focusable.
     */
    private void focusView(int index) {
        if (index == 0) {
            titleLayout.setFocusable(true);
            titleLayout.requestFocus();
        } else if (index == 1) {
            searchLayout.getSearchLayout().setFocusable(true);
            searchLayout.getSearchLayout().requestFocus();
        } else if (index == 2) {
            tabLayout.setFocusable(true);
            tabLayout.requestFocus();
        } else if (index == 3) {
            vodGridView.setFocusable(true);
            vodGridView.requestFocus();
        }
    }

    private void bindListeners() {
        searchLayout.setOnSearchInput(new SearchXtreamView.OnSearchInputListener() {
            @Override
            public void onSearchInput(String content) {
                if (leftMenuListener != null) {
                    leftMenuListener.onSearchInput(content);
                }
            }
        });

        // The search widget's background follows focus on its inner field, not on the wrapper.
        searchLayout.getSearchLayout().setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select_nomal);
                } else {
                    searchLayout.setBackgroundResource(R.drawable.search_shape_select);
                }

            }
        });

        titleLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    titleLayout.setBackgroundResource(R.drawable.item_xtream_bg_s);
                } else {
                    // Removes the highlight entirely instead of swapping in another drawable.
                    ViewCompat.setBackground(titleLayout, (Drawable)null);
                }
            }
        });
    }

    /**
     * Used when leaving search with LEFT or BACK: hides the result list and empties the query
     * field.
     */
    private void resetSearch() {
        searchList.setVisibility(GONE);
        searchLayout.setContent("");
    }

    public void setTabs(final List<ChannelCallback> tabs, final String order, long channelId) {

        // Old tabs and the old listener both go before rebuilding. The old listener still holds
        // the previous list, and the first addTab, which TabLayout marks selected, would fire it
        // against that list.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        // Null or empty input leaves the tab row empty with no listener attached.
        if (tabs != null && tabs.size()>0) {
            // Falls back to 0 when no entry matches channelId; if several match, the last one wins
            // because the loop keeps scanning.
            int position = 0;
            for(int i=0;i<tabs.size();i++) {
                ChannelCallback channelCallback = tabs.get(i);
                // Each supported entry type has its own id and name fields, so matching and
                // labelling repeat per type. Names are parsed as HTML, so entities such as &amp;
                // show as characters.
                if (channelCallback instanceof com.renratec.etsiptviptv.DB.Package) {
                    com.renratec.etsiptviptv.DB.Package pack = (com.renratec.etsiptviptv.DB.Package)channelCallback;
                    if (pack.id == channelId) {
                        position = i;
                    }
                    tabLayout.addTab(tabLayout.newTab().setText(Html.fromHtml(pack.name)));
                } else if (channelCallback instanceof Cat) {
                    Cat cat = (Cat)channelCallback;
                    if (cat.categoryId == channelId) {
                        position = i;
                    }
                    tabLayout.addTab(tabLayout.newTab().setText(Html.fromHtml(cat.categoryName)));
                } else if (channelCallback instanceof CatIUD) {
                    CatIUD iudCat = (CatIUD)channelCallback;
                    if (iudCat.categoryId == channelId) {
                        position = i;
                    }
                    tabLayout.addTab(tabLayout.newTab().setText(Html.fromHtml(iudCat.categoryName)));
                }
            }

            // Selection and reselection forward the same way, so choosing the tab already shown
            // reloads its content. The size check guards against a position beyond the captured
            // list.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    AppLog.info("current onTabSelected"+tab.getPosition());
                    int position = tab.getPosition();
                    if (tabs.size()>position) {
                        ChannelCallback channelCallback = tabs.get(position);
                        if (leftMenuListener != null) {
                            leftMenuListener.onTabSelected(channelCallback, order);
                        }
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    AppLog.info("current onTabUnselected"+tab.getPosition());

                }

                @Override
                public void onTabReselected(final TabLayout.Tab tab) {
                    AppLog.info("current onTabReselected"+tab.getPosition());

                    int position = tab.getPosition();

                    if (tabs.size()>position) {
                        ChannelCallback channelCallback = tabs.get(position);
                        if (leftMenuListener != null) {
                            leftMenuListener.onTabSelected(channelCallback, order);
                        }
                    }
                }
            });
            // Selection runs 200 ms later on the tab row's queue. The first added tab is already
            // selected without notice, because the listener was attached afterwards. So index 0
            // arrives as onTabReselected and any other index as onTabSelected, and both forward
            // the initial category.
            final int tabIndex = position;
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getTabAt returns null when the index is past the last tab, for example if
                    // the tabs were rebuilt with a shorter list during the delay.
                    if (tabLayout.getTabAt(tabIndex) != null) {
                        tabLayout.getTabAt(tabIndex).select();
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are intercepted; key-up events and unhandled keys go to the
        // standard dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                AppLog.info("current film Activity left");
                // LEFT out of the search field abandons the search and returns focus to the title.
                if (searchLayout.hasFocus()) {
                    resetSearch();
                    focusView(0);
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
                AppLog.info("current film Activity right"+titleLayout.isFocused());
                if (titleLayout.isFocused()) {
                    focusView(1);
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                AppLog.info("current film Activity up");
                if (tabLayout.hasFocus()) {
                    focusView(0);
                    return true;
                } else if (searchList.hasFocus() && searchList.getFocusPosition() == 0) {
                    focusView(1);
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
                AppLog.info("current film Activity down");
                if (tabLayout.hasFocus()) {
                    // DOWN from the tabs hands focus to the grid through its own getFocus rather
                    // than focusView(3).
                    vodGridView.getFocus();
                    return true;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // BACK is consumed only while results are shown; otherwise it reaches the host as
                // usual.
                if (searchList.getVisibility() == VISIBLE) {
                    resetSearch();
                    focusView(1);
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public VodChannelsView getSearchList() {
        return searchList;
    }

    public VodGridView getVodView() {
        return vodGridView;
    }

    @OnClick(R.id.back_icon)
    public void onClickBackIcon() {
        if (leftMenuListener != null) {
            leftMenuListener.onBackClick();
        }
    }

    @OnClick(R.id.title_layout)
    public void onClickBack() {
        if (leftMenuListener != null) {
            leftMenuListener.onBackClick();
        }
    }

    public void setLeftMenuViewClick(
            TitleBarListener leftMenuListener) {
        this.leftMenuListener = leftMenuListener;
    }



    public void setSearchContent(String content) {
        searchLayout.setContent("");
    }

    public void setTitle(String title) {
        titleLayout.setText(title);
    }

    /**
     * Callbacks to the screen hosting the bar; onBackClick fires from both the back icon and the
     * title.
     */
    public interface TitleBarListener {

        void onSearchInput(String content);

        void onBackClick();
        void onTabSelected(ChannelCallback channelCallback, String order);

    }
}
