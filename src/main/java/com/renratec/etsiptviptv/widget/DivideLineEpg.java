/*
 * Behaves like DivideLine, inflating the same divide_line layout into a FrameLayout. Every
 * constructor chains to the three-argument one, which calls init once.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renratec.protvbox.R;

public class DivideLineEpg extends FrameLayout {

    public DivideLineEpg(Context context) {
        this(context, null);
    }

    public DivideLineEpg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineEpg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line, this);
    }
}
