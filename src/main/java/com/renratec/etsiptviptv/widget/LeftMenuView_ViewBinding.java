/*
 * Connects a LeftMenuView to views found by id under a given root. The constructor stores each
 * required view in the menu's fields and sets debounced click listeners on the title and the back
 * icon, which call onClickBack and onClickBackIcon. unbind undoes this, nulling the fields and
 * removing both click listeners, and may run only once.
 */
package com.renratec.etsiptviptv.widget;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

public class LeftMenuView_ViewBinding implements Unbinder {
    private LeftMenuView target;

    /**
     * Kept so that unbind can remove the click listeners from these views.
     */
    private View titleView;

    private View backIconView;

    public LeftMenuView_ViewBinding(final LeftMenuView target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout; the string only names the
        // field and method in that failure's message.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onClickBack'");
        target.titleLayout = butterknife.internal.Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
        titleView = view;
        // Debouncing drops rapid repeat clicks, so one tap calls onClickBack once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        target.searchLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", SearchXtreamView.class);
        target.tabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.channelsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chan_list, "field 'channelsView'", ChannelsView.class);
        target.searchView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_channels, "field 'searchView'", ChannelsView.class);

        view = butterknife.internal.Utils.findRequiredView(source, R.id.back_icon, "method 'onClickBackIcon'");
        backIconView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBackIcon();
            }
        });
    }

    @Override
    public void unbind() {
        LeftMenuView target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleLayout = null;
        target.searchLayout = null;
        target.tabLayout = null;
        target.channelsView = null;
        target.searchView = null;

        titleView.setOnClickListener(null);
        titleView = null;

        backIconView.setOnClickListener(null);
        backIconView = null;
    }
}
