package com.renratec.etsiptviptv.widget;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

public class LeftMenuView_ViewBinding implements Unbinder {
    private LeftMenuView target;

    private View titleView;

    private View backIconView;

    public LeftMenuView_ViewBinding(final LeftMenuView target, View source) {
        this.target = target;

        View view;
        // The title view both fills titleLayout and forwards clicks to onClickBack, so the view
        // must exist in the layout.
        view = butterknife.a.b_2.a(source, R.id.title_layout, "field 'titleLayout' and method 'onClickBack'");
        target.titleLayout = butterknife.a.b_2.b(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
        titleView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClickBack();
            }
        });
        target.searchLayout = butterknife.a.b_2.a(source, R.id.search_layout, "field 'searchLayout'", SearchXtreamView.class);
        target.tabLayout = butterknife.a.b_2.a(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.channelsView = butterknife.a.b_2.a(source, R.id.chan_list, "field 'channelsView'", ChannelsView.class);
        target.searchView = butterknife.a.b_2.a(source, R.id.search_channels, "field 'searchView'", ChannelsView.class);

        // The back icon is not kept in a field; only its click is wired to onClickBackIcon.
        view = butterknife.a.b_2.a(source, R.id.back_icon, "method 'onClickBackIcon'");
        backIconView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClickBackIcon();
            }
        });
    }
}
