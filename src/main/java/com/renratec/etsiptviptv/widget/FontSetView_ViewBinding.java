/*
 * Butter Knife binder for FontSetView. It writes the four option buttons and four rows into the
 * view's fields by id, and unbind sets the same eight fields back to null.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class FontSetView_ViewBinding implements Unbinder {
    private FontSetView target;

    public FontSetView_ViewBinding(FontSetView target, View source) {
        this.target = target;
        // Each typed lookup fails with the quoted field description when the layout lacks the id
        // or holds another class there. A layout without extra_large_box or four therefore stops
        // FontSetView construction in init.
        target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
        target.mExtraLarge = Utils.findRequiredViewAsType(source, R.id.extra_large_box, "field 'mExtraLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", RelativeLayout.class);
    }

    /**
     * Clears this binder's target before the fields, so a repeated call trips the assertion when
     * assertions are enabled.
     */
    public void unbind() {
        FontSetView target = this.target;
        assert target != null : "Bindings already cleared.";
        this.target = null;
        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.mExtraLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
    }
}
