/*
 * Wraps the divide_line_ho layout in a FrameLayout so other layouts can use it as one view. Each
 * constructor delegates to the three-argument one, which inflates the layout through init.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.renratec.protvbox.R;

public class DivideLineVertical extends FrameLayout {

    public DivideLineVertical(Context context) {
        this(context, null);
    }

    public DivideLineVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivideLineVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.divide_line_ho, this);
    }

}
