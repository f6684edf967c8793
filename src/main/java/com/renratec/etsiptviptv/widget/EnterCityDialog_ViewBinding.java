/*
 * Butter Knife binder for EnterCityDialog. It fills the text field and two buttons from source by
 * id and fails with the quoted description if one is missing or of another type; unbind clears
 * them again.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class EnterCityDialog_ViewBinding implements Unbinder {
    private EnterCityDialog target;

    public EnterCityDialog_ViewBinding(EnterCityDialog target, View source) {
        this.target = target;
        target.editCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'editCity'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.edit_cancel, "field 'cancel'", Button.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.edit_ok, "field 'confirm'", Button.class);
    }

    /**
     * Drops this binder's target first, so a repeated call trips the assertion when assertions are
     * enabled.
     */
    public void unbind() {
        EnterCityDialog target = this.target;
        assert target != null : "Bindings already cleared.";
        this.target = null;
        target.editCity = null;
        target.cancel = null;
        target.confirm = null;
    }
}
