/*
 * Binds the server settings screen's views using the same pattern as the other view bindings. The
 * constructor fills seven fields (a radio group, five radio buttons and a login container) from
 * the source view by id. unbind nulls them all and may run only once.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class ServerSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which makes a repeated unbind throw.
     */
    private ServerSettingsActivity target;

    public ServerSettingsActivity_ViewBinding(ServerSettingsActivity target, View source) {
        this.target = target;
        // Each lookup fails when the id is missing or the view has another class. The bound layout
        // must contain all seven ids.
        target.selectGroup = Utils.findRequiredViewAsType(source, R.id.selectGroup, "field 'selectGroup'", RadioGroup.class);
        target.server1 = Utils.findRequiredViewAsType(source, R.id.server1, "field 'server1'", RadioButton.class);
        target.server2 = Utils.findRequiredViewAsType(source, R.id.server2, "field 'server2'", RadioButton.class);
        target.contentLogin = Utils.findRequiredViewAsType(source, R.id.contentLogin, "field 'contentLogin'", FrameLayout.class);
        target.server3 = Utils.findRequiredViewAsType(source, R.id.server3, "field 'server3'", RadioButton.class);
        target.server4 = Utils.findRequiredViewAsType(source, R.id.server4, "field 'server4'", RadioButton.class);
        target.server5 = Utils.findRequiredViewAsType(source, R.id.server5, "field 'server5'", RadioButton.class);
    }

    @Override
    public void unbind() {
        ServerSettingsActivity target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectGroup = null;
        target.server1 = null;
        target.server2 = null;
        target.contentLogin = null;
        target.server3 = null;
        target.server4 = null;
        target.server5 = null;
    }
}
