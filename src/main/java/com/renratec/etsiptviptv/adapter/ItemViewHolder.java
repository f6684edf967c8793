/*
 * Caches a row's views by id on first lookup, so findViewById runs once per id while the row is
 * reused. The typed finders cast the cached view, and setText returns the holder so calls can be
 * chained.
 */
package com.renratec.etsiptviptv.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mmin18.widget.FlexLayout;

/**
 * The views of one list row, looked up once and kept while the row is reused.
 */
public class ItemViewHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    ItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /** The row itself. */
    public View getItemView() {
        return itemView;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A missing id caches null, so every later call looks it up again.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public TextView findTextView(int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return (TextView) getView(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) getView(id);
    }

    public FlexLayout findFlexLayout(int id) {
        return (FlexLayout) getView(id);
    }

    public ItemViewHolder setText(int id, CharSequence text) {
        findTextView(id).setText(text);
        return this;
    }

    public void setImageResource(int id, int resId) {
        findImageView(id).setImageResource(resId);
    }

    /**
     * Example: setVisibility(View.GONE, a, b) hides both views with one call.
     */
    public void setVisibility(int visibility, int... ids) {
        for (int id : ids) {
            getView(id).setVisibility(visibility);
        }
    }
}
