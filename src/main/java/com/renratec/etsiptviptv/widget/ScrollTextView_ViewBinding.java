/*
 * Binds the content text view and the scroll view of a ScrollTextView by resource id, failing if
 * either is absent or of another type, and nulls both fields on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class ScrollTextView_ViewBinding implements Unbinder {
    private ScrollTextView target;

    public ScrollTextView_ViewBinding(ScrollTextView target, View source) {
        this.target = target;
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        ScrollTextView target = this.target;
        // Unbinding twice throws, since the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.mScrollView = null;
    }
}
