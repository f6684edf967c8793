/*
 * Fills ToobarView's three item fields from the required ids under source, and unbind nulls them
 * again; unbind may run only once. A missing id, or a view that is not a StrokeTextView, makes the
 * constructor throw.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class ToobarView_ViewBinding implements Unbinder {
  private ToobarView target;

  public ToobarView_ViewBinding(ToobarView target, View source) {
    this.target = target;

    target.liveItem = Utils.findRequiredViewAsType(source, R.id.live_item, "field 'liveItem'", StrokeTextView.class);
    target.vodFilm = Utils.findRequiredViewAsType(source, R.id.vod_film, "field 'vodFilm'", StrokeTextView.class);
    target.vodSeries = Utils.findRequiredViewAsType(source, R.id.vod_series, "field 'vodSeries'", StrokeTextView.class);

  }

  @Override
  public void unbind() {
    ToobarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveItem = null;
    target.vodFilm = null;
    target.vodSeries = null;
  }
}
