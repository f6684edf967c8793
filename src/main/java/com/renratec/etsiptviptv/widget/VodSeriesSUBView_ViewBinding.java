/*
 * Binds VodSeriesSUBView's ten view fields to ids in the given source view, and routes debounced
 * clicks on head_layout to onHeadLayoutClick. The constructor stores each required view on target
 * after casting it to the declared type. A missing id or wrong type fails at bind time. unbind
 * nulls every field and detaches the head listener, and it works only once.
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

public class VodSeriesSUBView_ViewBinding implements Unbinder {
  private VodSeriesSUBView target;

  private View headLayoutView;

  public VodSeriesSUBView_ViewBinding(final VodSeriesSUBView target, View source) {
    this.target = target;

    View view;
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
    // head_layout backs no field; its view is kept in headLayoutView only so unbind can remove the
    // click listener.
    view = Utils.findRequiredView(source, R.id.head_layout, "method 'onHeadLayoutClick'");
    headLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeadLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodSeriesSUBView target = this.target;
    // After the first unbind the target is null, so any further call throws IllegalStateException.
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

    // Clearing the listener lets go of the anonymous class that holds target, and then the stored
    // view is dropped.
    headLayoutView.setOnClickListener(null);
    headLayoutView = null;
  }
}
