/*
 * Builds a CatGroupAdapter from Package groups. It starts from the empty base and adds each group
 * with its packages' name values, keeping the given order.
 */
package com.renratec.etsiptviptv.adapter;

import android.content.Context;

import com.renratec.etsiptviptv.DB.Package;

import java.util.ArrayList;
import java.util.List;

/** CatGroupAdapter for groups of Packages. */
public class PackageGroupAdapter extends CatGroupAdapter {

    public PackageGroupAdapter(Context context, List<PackageGroup> groups) {
        super(context);
        for (PackageGroup group : groups) {
            List<String> childNames = new ArrayList<>();
            for (Package child : group.children) {
                childNames.add(child.name);
            }
            addGroup(group.title, childNames);
        }
    }
}
