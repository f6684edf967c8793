/*
 * Fills four VodActivity fields, the search layout, the search field, the expandable list and the
 * grid, with views found by id under the given root, each one required and type-checked. unbind
 * sets the same four fields to null and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class VodActivity_ViewBinding implements Unbinder {
    private VodActivity target;

    public VodActivity_ViewBinding(VodActivity target, View source) {
        this.target = target;

        // Each lookup must find a view of the named class, or construction fails with a message
        // that names the field.
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchEt'", EditText.class);
        target.vodList = Utils.findRequiredViewAsType(source, R.id.vod_list, "field 'vodList'", ExpandableListView.class);
        target.vodGridView = Utils.findRequiredViewAsType(source, R.id.vod_grid, "field 'vodGridView'", VodGridView.class);
    }

    @Override
    public void unbind() {
        VodActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLayout = null;
        target.searchEt = null;
        target.vodList = null;
        target.vodGridView = null;
    }
}
