/*
 * Connects VodMovieView's fields to the views of its inflated layout and wires its clicks, then
 * undoes both in unbind. The constructor looks up each required id in source, casts it and stores
 * it on target. The title and back icon get debouncing click listeners that call titleClick and
 * backClick. Those two views are kept in fields so unbind can remove their listeners. unbind
 * clears every field and can run only once.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class VodMovieView_ViewBinding implements Unbinder {
  private VodMovieView target;

  private View titleView;

  private View backIconView;

  public VodMovieView_ViewBinding(final VodMovieView target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    // The title is looked up once and used both for the tvTitle field and for its click listener.
    // The description string names both, so a missing view is reported against each.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'titleClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.titleClick();
      }
    });
    target.tvDirector = Utils.findRequiredViewAsType(source, R.id.director, "field 'tvDirector'", TextView.class);
    target.tvLead = Utils.findRequiredViewAsType(source, R.id.lead_vod, "field 'tvLead'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'tvIntroduction'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.filmBg = Utils.findRequiredViewAsType(source, R.id.film_back_bg, "field 'filmBg'", FlexLayout.class);
    target.filmImg = Utils.findRequiredViewAsType(source, R.id.film_bg_im, "field 'filmImg'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageView.class);
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favorite_button, "field 'favoriteButton'", ImageView.class);
    // The back icon has no field on the target; it is kept here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'backClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    VodMovieView target = this.target;
    // The target is cleared before the fields, so a second unbind finds it null and throws instead
    // of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDirector = null;
    target.tvLead = null;
    target.tvIntroduction = null;
    target.tvDate = null;
    target.filmBg = null;
    target.filmImg = null;
    target.playButton = null;
    target.favoriteButton = null;

    // Removing the listeners drops the anonymous classes that hold target, so the view is no
    // longer reachable through these views.
    titleView.setOnClickListener(null);
    titleView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
