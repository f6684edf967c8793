/*
 * Wires the child views of a ScreenSetView to its fields and clears them again. The constructor
 * looks up each view in the source hierarchy by resource id and casts it to the declared type.
 * Unbind then nulls every field it set and drops the target, so it can run only once per binding.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class ScreenSetView_ViewBinding implements Unbinder {
    private ScreenSetView target;

    public ScreenSetView_ViewBinding(ScreenSetView target, View source) {
        this.target = target;
        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type, so the layout must hold all nine views.
        target.mSmall = Utils.findRequiredViewAsType(source, R.id.small_box, "field 'mSmall'", ImageButton.class);
        target.mNormal = Utils.findRequiredViewAsType(source, R.id.normal_box, "field 'mNormal'", ImageButton.class);
        target.mLarge = Utils.findRequiredViewAsType(source, R.id.larg_box, "field 'mLarge'", ImageButton.class);
        target.mExtraLarge = Utils.findRequiredViewAsType(source, R.id.extra_large_box, "field 'mExtraLarge'", ImageButton.class);
        target.one = Utils.findRequiredViewAsType(source, R.id.one, "field 'one'", RelativeLayout.class);
        target.two = Utils.findRequiredViewAsType(source, R.id.two, "field 'two'", RelativeLayout.class);
        target.three = Utils.findRequiredViewAsType(source, R.id.three, "field 'three'", RelativeLayout.class);
        target.four = Utils.findRequiredViewAsType(source, R.id.four, "field 'four'", RelativeLayout.class);
        target.trackSelectionView = Utils.findRequiredViewAsType(source, R.id.track_selection_view, "field 'trackSelectionView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ScreenSetView target = this.target;
        // A second unbind call throws here, because the target reference is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmall = null;
        target.mNormal = null;
        target.mLarge = null;
        target.mExtraLarge = null;
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
        target.trackSelectionView = null;
    }
}
