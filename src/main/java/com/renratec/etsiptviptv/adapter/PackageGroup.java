package com.renratec.etsiptviptv.adapter;

import com.renratec.etsiptviptv.DB.Package;

import java.util.List;

/** A titled group of packages in VodActivity's list (films or series). */
public class PackageGroup {
    public final String title;
    /**
     * The adapter shows only each package's name.
     */
    public final List<Package> children;

    public PackageGroup(String title, List<Package> children) {
        this.title = title;
        this.children = children;
    }
}
