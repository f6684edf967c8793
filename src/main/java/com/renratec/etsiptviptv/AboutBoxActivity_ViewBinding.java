/*
 * ButterKnife binding for `AboutBoxActivity`: it looks up the two `TextView`s by id in `source`
 * and stores them in the activity's fields; `unbind` nulls those fields.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class AboutBoxActivity_ViewBinding implements Unbinder {
    private AboutBoxActivity target;

    public AboutBoxActivity_ViewBinding(AboutBoxActivity target, View source) {
        this.target = target;
        // `findRequiredViewAsType` throws `IllegalStateException` when the id is missing or the
        // view is not a `TextView`; the quoted text names the field in that message.
        target.systemInfo = Utils.findRequiredViewAsType(source, R.id.system_info,
                "field 'systemInfo'", TextView.class);
        target.moreSetting = Utils.findRequiredViewAsType(source, R.id.more_setting,
                "field 'moreSetting'", TextView.class);
    }

    @Override
    public void unbind() {
        AboutBoxActivity target = this.target;
        // Calling `unbind` a second time throws, because `target` was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.systemInfo = null;
        target.moreSetting = null;
    }
}
