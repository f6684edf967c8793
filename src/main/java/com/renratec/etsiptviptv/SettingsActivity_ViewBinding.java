/*
 * Binds the required setting_layout view to SettingsActivity's settingsView field on construction.
 * unbind clears that field and throws if the bindings were already cleared.
 */
package com.renratec.etsiptviptv;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.SettingsView;
import com.renratec.protvbox.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source)
    {
        this.target = target;
        target.settingsView = Utils.findRequiredViewAsType(source, R.id.setting_layout, "field 'settingsView'", SettingsView.class);
    }

    @Override
    public void unbind()
    {
        SettingsActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a repeated unbind fail with the exception above.
        this.target = null;

        target.settingsView = null;
    }
}
