/*
 * Binds the view with id series_layout_vod to SeriesActivity.titleBarView and fails at bind time
 * if that view is missing or is not a TitleBarView; unbind clears the field, and a second unbind
 * throws IllegalStateException.
 */
package com.renratec.etsiptviptv;

import android.view.View;

import butterknife.Unbinder;

import com.renratec.etsiptviptv.widget.TitleBarView;
import com.renratec.protvbox.R;

public class SeriesActivity_ViewBinding implements Unbinder {
  private SeriesActivity target;

  public SeriesActivity_ViewBinding(SeriesActivity target, View source) {
    this.target = target;

    target.titleBarView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.series_layout_vod, "field 'titleBarView'", TitleBarView.class);
  }

  @Override
  public void unbind() {
    SeriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBarView = null;
  }
}
