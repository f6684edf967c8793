/*
 * Connects a TitleBarView to the views inside its inflated layout. The constructor looks up each
 * required id under source, assigns the matching field and attaches click handlers that call
 * onClickBack and onClickBackIcon. unbind reverses this once, nulling the fields and detaching
 * both handlers. titleClickView and backIconView are kept so those handlers can be removed later.
 */
package com.renratec.etsiptviptv.widget;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class TitleBarView_ViewBinding implements Unbinder {
  private TitleBarView target;

  private View titleClickView;
  private View backIconView;

  public TitleBarView_ViewBinding(final TitleBarView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the string only names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onClickBack'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
    titleClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", SearchXtreamView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.vodGridView = Utils.findRequiredViewAsType(source, R.id.film_grid_layout, "field 'vodGridView'", VodGridView.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_view_list, "field 'searchList'", VodChannelsView.class);

    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onClickBackIcon'");

    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackIcon();
      }
    });

  }

  @Override
  public void unbind() {
    TitleBarView target = this.target;
    // A second unbind fails at once instead of working on references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.searchLayout = null;
    target.tabLayout = null;
    target.vodGridView = null;
    target.searchList = null;

    titleClickView.setOnClickListener(null);
    titleClickView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
