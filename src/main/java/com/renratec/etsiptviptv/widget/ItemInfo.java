/*
 * Holds one list item's id, title, subtitle and icon, which are set in a constructor and read
 * through getters.
 */
package com.renratec.etsiptviptv.widget;

import android.graphics.drawable.Drawable;

public class ItemInfo {
    Long id;
    String title;
    String subtitle;
    Drawable icon;

    public ItemInfo(Long id, String title, String subtitle, Drawable icon) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }
    /**
     * Leaves id null, so getId returns null for items built this way.
     */
    public ItemInfo(String title, String subtitle, Drawable icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public Long getId(){
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Drawable getIcon() {
        return icon;
    }
}
