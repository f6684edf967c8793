/*
 * Finds AutoStartView's row and box in the source view by id and stores them in its fields,
 * failing if either is absent or of another type. unbind clears both fields and throws if the
 * bindings were already cleared.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class AutoStartView_ViewBinding implements Unbinder {
    private AutoStartView target;

    public AutoStartView_ViewBinding(AutoStartView target, View source) {
        this.target = target;

        target.row = Utils.findRequiredViewAsType(source, R.id.auto_start_row, "field 'row'", RelativeLayout.class);
        target.box = Utils.findRequiredViewAsType(source, R.id.auto_start_box, "field 'box'", ImageButton.class);
    }

    @Override
    public void unbind() {
        AutoStartView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a second unbind fails instead of
        // running again.
        this.target = null;

        target.row = null;
        target.box = null;
    }
}
