package com.renratec.etsiptviptv.adapter;

import com.renratec.etsiptviptv.DB.Cat;

import java.util.List;

/** A titled group of categories in VodActivity's list (films or series). */
public class CatGroup {
    public final String title;
    /**
     * The adapter copies each child's categoryName once, so later changes to this list are not
     * shown.
     */
    public final List<Cat> children;

    public CatGroup(String title, List<Cat> children) {
        this.title = title;
        this.children = children;
    }
}
