/*
 * Butter Knife binder for DecodeSetView, reached from ButterKnife.bind(this) in its init. The
 * constructor looks up each view in source by id and writes it into the view's package-private
 * fields, and unbind clears them.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class DecodeSetView_ViewBinding implements Unbinder {
    private DecodeSetView target;

    public DecodeSetView_ViewBinding(DecodeSetView target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field description if the id is missing or, for typed
        // lookups, the view has another class.
        target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
        target.oneLine = Utils.findRequiredView(source, R.id.one_line, "field 'oneLine'");
        target.twoLine = Utils.findRequiredView(source, R.id.two_line, "field 'twoLine'");
        target.threeLine = Utils.findRequiredView(source, R.id.three_line, "field 'threeLine'");
    }

    /**
     * Drops this binder's target first, so a second call trips the assertion when assertions are
     * enabled.
     */
    public void unbind() {
        DecodeSetView target = this.target;
        assert target != null : "Bindings already cleared.";
        this.target = null;
        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.oneLine = null;
        target.twoLine = null;
        target.threeLine = null;
    }
}
