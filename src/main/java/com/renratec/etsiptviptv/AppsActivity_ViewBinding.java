/*
 * ButterKnife binding for `AppsActivity`: it finds the required `AppInnerGridView` by id, stores
 * it in the activity, and nulls it on `unbind`; a second `unbind` throws `IllegalStateException`.
 */
package com.renratec.etsiptviptv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.AppInnerGridView;
import com.renratec.protvbox.R;

public class AppsActivity_ViewBinding implements Unbinder {
    private AppsActivity target;

    public AppsActivity_ViewBinding(AppsActivity target, View source) {
        this.target = target;
        // Throws `IllegalStateException` if the layout lacks this id or the view has another type.
        target.appInnerGridView = Utils.findRequiredViewAsType(source, R.id.app_grid_view, "field 'appInnerGridView'", AppInnerGridView.class);
    }

    @Override
    public void unbind() {
        AppsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appInnerGridView = null;
    }
}
