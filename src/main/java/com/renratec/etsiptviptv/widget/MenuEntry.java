/*
 * Pairs a menu title with an array of integer ids; both fields are public and can be changed after
 * construction.
 */
package com.renratec.etsiptviptv.widget;

public class MenuEntry {
    public String title;

    public int[] ids;

    public MenuEntry(String title, int[] ids) {
        this.title = title;
        this.ids = ids;
    }
}
