/*
 * Connects CodeInfoDialog's two annotated TextView fields to views found under a source view, and
 * clears them again on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class CodeInfoDialog_ViewBinding implements Unbinder {
    private CodeInfoDialog target;

    /**
     * Each lookup finds the view by id under source and casts it to TextView; the string names the
     * field for error reporting when a view is missing.
     */
    public CodeInfoDialog_ViewBinding(CodeInfoDialog target, View source) {
        this.target = target;

        target.codeInfo = Utils.findRequiredViewAsType(source, R.id.code_info, "field 'codeInfo'", TextView.class);
        target.expireContent = Utils.findRequiredViewAsType(source, R.id.expire_content, "field 'expireContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CodeInfoDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call; nulling the fields
        // drops the dialog's references to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.codeInfo = null;
        target.expireContent = null;
    }
}
