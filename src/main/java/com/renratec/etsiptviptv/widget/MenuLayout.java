/*
 * Renders a vertical, focusable menu: a ListView inside a FrameLayout whose rows are built from
 * the MenuEntry list passed to setItems. The list's selection and click callbacks feed select(),
 * which stores the index in selection and, while the layout holds focus, tells the MenuListener.
 * Row looks are recomputed by an adapter refresh posted 50 ms later, so selection and focus
 * changes redraw the indicator states. The focus listener reads the first entry, so setItems must
 * run before the list can gain or lose focus.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

import java.util.List;

public class MenuLayout extends FrameLayout implements Focusable {
    /**
     * Index of the highlighted row; -1 until the list reports a selection or setFocusedPos sets
     * one.
     */
    public int selection = -1;

    // the last focus state shown on view
    private boolean focusShown = false;

    public interface MenuListener {
        void onSelected(int index);

        void onClicked(int index);
    }

    ListView listView;
    BaseAdapter adapter;
    MenuListener listener;

    private List<MenuEntry> entries;

    /**
     * Rebinds every visible row so getView reapplies each row's state for the current selection
     * and focus.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
        }
    };

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Ignores repeated reports of the same index, so selecting row 2 twice fires onSelected(2) and
     * the refresh only once.
     */
    private void select(int index) {
        if (selection != index) {
            selection = index;
            onSelectionChanged();
        }
    }

    /**
     * The listener is told only while this layout or a child has focus. focusShown then stays
     * true, so the row can keep state 1 after focus leaves. The refresh is scheduled either way.
     */
    private void onSelectionChanged() {
        if (hasFocus()) {
            focusShown = true;
            if (listener != null)
                listener.onSelected(selection);
        }
        scheduleRefresh();
    }

    @Override
    public void resumeFocus() {
        AppLog.debug("resume focus");
        // Restores the stored index and asks for focus, but unlike getFocus it does not notify the
        // listener.
        listView.setSelection(selection);
        listView.requestFocus();
    }

    public void setItems(List<MenuEntry> newEntries, boolean showSelection) {

        this.entries = newEntries;
        // A new adapter is built on every call, replacing the one that refreshTask and
        // scheduleRefresh use; row ids are just positions.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return entries.size();
            }

            @Override
            public Object getItem(int i) {
                return entries.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View last, ViewGroup viewGroup) {
                MenuItem item;
                if (last != null) {
                    item = (MenuItem) last;
                } else {
                    item = new MenuItem(getContext());
                }
                item.setData(entries.get(i));

                // State of the selected row: 2 while the layout has focus, 1 after focus left if
                // it had been shown, 0 if it never was. With focus on selection 3, row 3 gets
                // state 2 and every other row gets 0.
                if (selection == i) {
                    if (!hasFocus())
                        item.setState(focusShown ? 1 : 0);
                    else
                        item.setState(2);
                    if (!hasFocus() && focusShown)
                        AppLog.debug("%s indicator y %f", entries.get(i).title, item.getY());
                    else
                        AppLog.debug("%s indicator hide", entries.get(i).title);
                    item.tvMenu.setTextColor(getResources().getColor(R.color.login_button));
                }
                else {
                    item.setState(0);
                }
                return item;
            }
        };
        if (getChildCount() == 3)
            removeViewAt(2);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.transparent_bg);
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                select(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                AppLog.debug("on nothing selected");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Focus is requested first, so hasFocus is true inside onSelectionChanged and the
                // listener gets onSelected before onClicked.
                listView.requestFocus();
                select(i);
                if (listener != null)
                    listener.onClicked(i);
            }
        });
    }

    public void initView() {
        listView = new ListView(getContext());
        listView.setFocusableInTouchMode(true);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent_bg));

        // The static AppContext.context is assigned only in the layout editor preview.
        if (isInEditMode())
            AppContext.context = getContext().getApplicationContext();

        addView(listView);

        listView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // Any focus gain or loss on the list triggers a refresh, so the selected row
                // switches between states 2 and 1.
                AppLog.debug("%s on focus change " + focus, entries.get(0).title);
                scheduleRefresh();
            }
        });
    }

    /**
     * Each call cancels the pending task and posts it again, so several calls within 50 ms produce
     * one notifyDataSetChanged. Does nothing until setItems has created an adapter.
     */
    public void scheduleRefresh() {
        if (adapter != null) {
            removeCallbacks(refreshTask);
            postDelayed(refreshTask, 50);
        }
    }

    @Override
    public void getFocus() {
        AppLog.info("current meun getFocus:"+selection);
        listView.setSelection(selection);
        listView.requestFocus();
        // Called whether or not the selection changed, so the listener always hears the current
        // index.
        onSelectionChanged();
    }

    public int getSelection() {
        return selection;
    }

    /**
     * Stores the index without calling the listener or refreshing; the list applies it only on the
     * next getFocus or resumeFocus.
     */
    public void setFocusedPos(int selection) {
        this.selection = selection;
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }
}
