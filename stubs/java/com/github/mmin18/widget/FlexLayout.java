/* Stand-in for FlexLayout: not served by any registry; see README "Stand-ins". */
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's layouts place a FlexLayout's children with the usual layout_gravity and margins, so
 * the frame's own layout does all they ask.
 */
public class FlexLayout extends FrameLayout {
    /**
     * Unlike the library's FlexLayout, this one ignores its layout expression attributes.
     */
    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
