/*
 * Wraps the divide_line layout in a FrameLayout so it can be placed as one view. All three
 * constructors funnel into the three-argument one, whose init inflates the layout into this view.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renratec.protvbox.R;

public class DivideLine extends FrameLayout {

    public DivideLine(Context context) {
        this(context, null);
    }

    public DivideLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line, this);
    }

}
