/*
 * Binds seven fields of the main activity to views looked up by id in the given source view, and
 * releases them again. The constructor resolves each required view and casts it to the field's
 * type. unbind clears the stored target before nulling the fields, so a second call throws instead
 * of running twice.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.HomeView;
import com.renratec.protvbox.R;
import com.sunfusheng.marqueeview.MarqueeView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field in the quoted string if the id is absent
    // from the layout or the view has another type.
    target.boxMsg = Utils.findRequiredViewAsType(source, R.id.tv_box, "field 'boxMsg'", TextView.class);
    target.currentDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'currentDate'", TextView.class);
    target.currentWifi = Utils.findRequiredViewAsType(source, R.id.im_wifi, "field 'currentWifi'", ImageView.class);
    target.mHomeView = Utils.findRequiredViewAsType(source, R.id.homeView, "field 'mHomeView'", HomeView.class);
    target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
    target.weatherCity = Utils.findRequiredViewAsType(source, R.id.weather_city, "field 'weatherCity'", TextView.class);
    target.weatherMV = Utils.findRequiredViewAsType(source, R.id.weather_mv, "field 'weatherMV'", MarqueeView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The target is the marker for whether unbinding already happened; nulling it first makes any
    // repeated call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boxMsg = null;
    target.currentDate = null;
    target.currentWifi = null;
    target.mHomeView = null;
    target.weatherIcon = null;
    target.weatherCity = null;
    target.weatherMV = null;
  }
}
