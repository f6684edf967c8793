package com.renratec.etsiptviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one row layout: each row's holder is kept with the row, and a subclass
 * fills it in convert for the row's item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /** The items shown. */
    protected final List<T> items;

    private final LayoutInflater inflater;
    private final int layoutResId;

    public BaseListAdapter(Context context, int layoutResId, List<T> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    /** Fills the row for the item. */
    public void convert(ItemViewHolder holder, T item) {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row of it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, so an item's id changes when it moves.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A row is inflated only when none is offered for reuse. A reused row carries its holder
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // convert runs for every row, new or reused, so it must set every view it uses, not only
        // those that differ.
        convert(holder, getItem(index));
        return convertView;
    }
}
