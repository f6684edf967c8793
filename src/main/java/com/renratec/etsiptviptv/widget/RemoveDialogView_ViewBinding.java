/*
 * Assigns the dialog's five annotated fields from the content view by id, checking that each view
 * is present and of the declared type, and nulls them all on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class RemoveDialogView_ViewBinding implements Unbinder {
    private RemoveDialogView target;

    /**
     * Runs on a view that already holds the dialog's layout, so the five ids can be found within
     * it.
     */
    public RemoveDialogView_ViewBinding(RemoveDialogView target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.delete_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.tv_alter, "field 'description'", TextView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.delete_cancle, "field 'cancel'", TextView.class);
        target.deleteConfirm = Utils.findRequiredViewAsType(source, R.id.delete_true, "field 'deleteConfirm'", TextView.class);
        // The ids are used exactly as the layout spells them; a missing or wrongly typed view
        // makes this constructor fail.
        target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delede_layout_out, "field 'deleteLayout'", FlexLayout.class);
    }

    @Override
    public void unbind() {
        RemoveDialogView target = this.target;
        // Unbinding twice throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.description = null;
        target.cancel = null;
        target.deleteConfirm = null;
        target.deleteLayout = null;
    }
}
