/*
 * Behaves like DivideLineVertical, inflating the same divide_line_ho layout into itself. The
 * shorter constructors pass null attributes and a zero style down to the three-argument
 * constructor, which runs init.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renratec.protvbox.R;

public class DivideLineVerticalEpg extends FrameLayout {

    public DivideLineVerticalEpg(Context context) {
        this(context, null);
    }

    public DivideLineVerticalEpg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineVerticalEpg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line_ho, this);
    }

}
