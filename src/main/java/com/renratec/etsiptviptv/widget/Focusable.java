/*
 * Contract for views that can take focus on demand and later restore it.
 */
package com.renratec.etsiptviptv.widget;

public interface Focusable {
    void getFocus();
    void resumeFocus();
}
