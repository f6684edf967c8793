/*
 * Connects DaysRemainingView's two annotated TextView fields to views found under a source view,
 * and clears them again on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class DaysRemainingView_ViewBinding implements Unbinder {
    private DaysRemainingView target;

    /**
     * Each lookup finds the view by id under source and casts it to TextView; the string names the
     * field for error reporting when a view is missing.
     */
    public DaysRemainingView_ViewBinding(DaysRemainingView target, View source) {
        this.target = target;

        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
    }

    @Override
    public void unbind() {
        DaysRemainingView target = this.target;
        // A second unbind throws, because target is cleared on the first call; nulling the fields
        // drops the panel's references to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.tvExpire = null;
    }
}
