/*
 * Builds a CatGroupAdapter from CatIUD groups. It starts from the empty base and adds each group
 * with its children's categoryName values, keeping the given order.
 */
package com.renratec.etsiptviptv.adapter;

import android.content.Context;

import com.renratec.etsiptviptv.DB.CatIUD;

import java.util.ArrayList;
import java.util.List;

/** CatGroupAdapter for groups of CatIUDs. */
public class CatIUDGroupAdapter extends CatGroupAdapter {

    public CatIUDGroupAdapter(Context context, List<CatIUDGroup> groups) {
        super(context);
        for (CatIUDGroup group : groups) {
            List<String> childNames = new ArrayList<>();
            for (CatIUD child : group.children) {
                childNames.add(child.categoryName);
            }
            addGroup(group.title, childNames);
        }
    }
}
