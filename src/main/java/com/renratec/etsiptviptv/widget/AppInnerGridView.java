/*
 * Wraps a five-column GridView whose clicks and long clicks are passed by position to one
 * listener; a long press itself marks nothing. A caller marks an item with showUninstall, which
 * records state 1 and the position, and the remove badge appears on that row only when refresh
 * makes the rows bind again. setData builds a new adapter and clears the state, and
 * setUninstallState(0) hides the badge at the next refresh.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.renratec.etsiptviptv.adapter.BaseListAdapter;
import com.renratec.etsiptviptv.adapter.ItemViewHolder;
import com.renratec.protvbox.R;

import java.util.List;

/**
 * The apps grid: icon and title of each ItemInfo; a long press marks one item for removal
 * (uninstall state 1) until setUninstallState(0) clears it.
 */
public class AppInnerGridView extends FrameLayout {
    private final GridView gridView;
    private BaseAdapter adapter;
    private OnItemClickListener listener;
    /**
     * 1 while an item is marked for removal, else 0; each row reads it as it binds.
     */
    private int uninstallState = 0;
    /**
     * Position of the marked item: -1 until showUninstall sets it, and kept across setData.
     */
    private int position = -1;

    public AppInnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        gridView.setNumColumns(5);
        addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so the grid does not also report it as a
                // click.
                return true;
            }
        });
    }

    /** The mode (2 saved apps, 1 picker, 0 uninstall) starts with no item marked. */
    public void setData(final List<ItemInfo> items, int mode) {
        // A new data set starts unmarked; the old position stays but has no effect while the state
        // is 0.
        uninstallState = 0;
        adapter = new BaseListAdapter<ItemInfo>(getContext(), R.layout.item_app, items) {
            @Override
            public void convert(ItemViewHolder holder, ItemInfo item) {
                holder.findImageView(R.id.app_icon).setImageDrawable(item.getIcon());
                holder.setText(R.id.app_title, item.getTitle());
                // A row gets the badge when its item's first index in the list equals the marked
                // position, so with duplicate items only the first copy can match.
                boolean marked = uninstallState == 1 && position == items.indexOf(item);
                holder.getView(R.id.app_remove).setVisibility(marked ? VISIBLE : GONE);
            }
        };
        gridView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public int getShowUninstallView() {
        return uninstallState;
    }

    /**
     * Changes no views by itself; refresh() must follow for the badge to show.
     */
    public void showUninstall(int position) {
        this.uninstallState = 1;
        this.position = position;
    }

    public void setUninstallState(int uninstallState) {
        this.uninstallState = uninstallState;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
