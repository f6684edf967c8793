/*
 * Wires MenuItem's three annotated view fields to the matching children of a source view, and
 * clears them again on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class MenuItem_ViewBinding implements Unbinder {
    private MenuItem target;

    public MenuItem_ViewBinding(MenuItem target, View source) {
        this.target = target;

        // Each lookup fails if its id is missing, and the two typed lookups also fail if the view
        // is not of the stated class, so the layout must contain all three views.
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
        target.divView = Utils.findRequiredView(source, R.id.div_bottom, "field 'divView'");
    }

    @Override
    public void unbind() {
        MenuItem target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivMenu = null;
        target.tvMenu = null;
        target.divView = null;
    }
}
