/*
 * Turns groups into two parallel lists: titles[i] holds group i's title and names[i] holds its
 * child names. Every count, item and row lookup reads these lists. Subclasses use the
 * package-private constructor and call addGroup once per group, so both lists always grow
 * together. Rows use the platform's simple list layouts and reuse convertView.
 */
package com.renratec.etsiptviptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.renratec.etsiptviptv.DB.Cat;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of VodActivity's list with the names of their children; the other group adapters
 * give it the names of their own child type.
 */
public class CatGroupAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    /**
     * Always the same size as names; addGroup is the only writer of either list.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<List<String>> names = new ArrayList<>();

    /**
     * Names are copied into new lists at construction. Later changes to a group's children do not
     * reach the adapter.
     */
    public CatGroupAdapter(Context context, List<CatGroup> groups) {
        this(context);
        for (CatGroup group : groups) {
            List<String> childNames = new ArrayList<>();
            for (Cat cat : group.children) {
                // Example: group "Films" with categories A and B gives titles ["Films"] and names
                // [["A","B"]], so getChildrenCount(0) returns 2.
                childNames.add(cat.categoryName);
            }
            addGroup(group.title, childNames);
        }
    }

    /**
     * Starts with no groups. The caller must add them with addGroup.
     */
    CatGroupAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    void addGroup(String title, List<String> childNames) {
        titles.add(title);
        names.add(childNames);
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return names.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return names.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. Children of different groups share ids, which is why
        // hasStableIds is false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group and child rows differ only in the platform layout they inflate.
        return row(android.R.layout.simple_expandable_list_item_1, titles.get(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, names.get(groupPosition).get(childPosition), convertView, parent);
    }

    private View row(int layout, String text, View convertView, ViewGroup parent) {
        // Both platform layouts have a TextView root, so the cast holds for inflated and reused
        // rows. Reuse skips inflation and only resets the text.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        view.setText(text);
        return view;
    }

    /** The list selects and clicks children. */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
