/*
 * Connects VodSeriesView's annotated fields and its head click handler to views in the inflated
 * hierarchy, and clears them again on unbind. The constructor looks up each view by id and fails
 * if one is missing or has the wrong type. Unbind can succeed only once.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class VodSeriesView_ViewBinding implements Unbinder {
  private VodSeriesView target;

  private View headLayout;

  public VodSeriesView_ViewBinding(final VodSeriesView target, View source) {
    this.target = target;

    View view;
    // Each lookup names its field in the error message, so a layout without that id reports which
    // field failed.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.tv_director, "field 'tvDirector'", TextView.class);
    target.lead = Utils.findRequiredViewAsType(source, R.id.tv_lead, "field 'lead'", TextView.class);
    target.releaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'releaseDate'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvDesc'", TextView.class);
    target.sTV = Utils.findRequiredViewAsType(source, R.id.info_scroll, "field 'sTV'", ScrollView.class);
    target.seriesLogo = Utils.findRequiredViewAsType(source, R.id.series_logo, "field 'seriesLogo'", ImageView.class);
    target.favoriteTv = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteTv'", ImageView.class);
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", GridView.class);
    target.gvItem = Utils.findRequiredViewAsType(source, R.id.gv_item, "field 'gvItem'", GridView.class);
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'onHeadClick'");
    // Kept so that unbind can remove the listener set below.
    headLayout = view;
    // DebouncingOnClickListener ignores further clicks until its next frame, so a fast double
    // press calls onHeadClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodSeriesView target = this.target;
    // A second unbind throws instead of clearing twice. target is nulled first so the check holds
    // from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDirector = null;
    target.lead = null;
    target.releaseDate = null;
    target.tvDesc = null;
    target.sTV = null;
    target.seriesLogo = null;
    target.favoriteTv = null;
    target.rvMenu = null;
    target.gvItem = null;

    headLayout.setOnClickListener(null);
    headLayout = null;
  }
}
