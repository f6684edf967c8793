package com.renratec.etsiptviptv.adapter;

import com.renratec.etsiptviptv.DB.CatIUD;

import java.util.List;

/** A titled group of categories in VodActivity's list (films or series). */
public class CatIUDGroup {
    public final String title;
    /**
     * The adapter shows only each child's categoryName.
     */
    public final List<CatIUD> children;

    public CatIUDGroup(String title, List<CatIUD> children) {
        this.title = title;
        this.children = children;
    }
}
