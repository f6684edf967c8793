/*
 * ButterKnife binding for `FavoriteActivity`. It assigns the content layout, the title and the tab
 * layout to the activity's fields. The title view and the back icon get debouncing click listeners
 * that call `onTitleClick` and `onBackIconClick`. Both clickable views are kept in fields so that
 * `unbind` can detach their listeners as well as null the activity's fields.
 */
package com.renratec.etsiptviptv;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class FavoriteActivity_ViewBinding implements Unbinder {
    private FavoriteActivity target;
    private View titleLayoutView;
    private View backIconView;

    public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
        this.target = target;
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field \'contentLayout\'", FrameLayout.class);
        // A single lookup serves both the `titleTV` field and the title click handler; `castView`
        // throws if the view at `title_layout` is not a `TextView`.
        View view = Utils.findRequiredView(source, R.id.title_layout, "field \'titleTV\' and method \'onTitleClick\'");
        target.titleTV = Utils.castView(view, R.id.title_layout, "field \'titleTV\'", TextView.class);
        this.titleLayoutView = view;
        // `DebouncingOnClickListener` drops a click that arrives while another bound click is
        // still being handled, so rapid taps do not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTitleClick();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field \'tabLayout\'", TabLayout.class);
        // The back icon is looked up only to attach a listener; the activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.back_icon, "method \'onBackIconClick\'");
        this.backIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackIconClick();
            }
        });
    }

    @Override
    public void unbind() {
        FavoriteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.titleTV = null;
        target.tabLayout = null;

        // Removing the listeners breaks the link from the views to `target` held by the anonymous
        // listener classes.
        titleLayoutView.setOnClickListener(null);
        titleLayoutView = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
