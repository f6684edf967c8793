/*
 * Binds the six setting cards of a SettingsView by resource id, checking that each is a
 * CardItemView, and nulls them all on unbind. SettingsView's initView relies on this binding
 * running before it configures the cards and attaches listeners.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class SettingsView_ViewBinding implements Unbinder {
  private SettingsView target;

  public SettingsView_ViewBinding(SettingsView target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here with an exception naming the field.
    target.languageSetting = Utils.findRequiredViewAsType(source, R.id.language_setting, "field 'languageSetting'", CardItemView.class);
    target.networkSetting = Utils.findRequiredViewAsType(source, R.id.network_setting, "field 'networkSetting'", CardItemView.class);
    target.screenSetting = Utils.findRequiredViewAsType(source, R.id.screen_setting, "field 'screenSetting'", CardItemView.class);
    target.serverSetting = Utils.findRequiredViewAsType(source, R.id.server_setting, "field 'serverSetting'", CardItemView.class);
    target.appSetting = Utils.findRequiredViewAsType(source, R.id.app_setting, "field 'appSetting'", CardItemView.class);
    target.boxSetting = Utils.findRequiredViewAsType(source, R.id.box_setting, "field 'boxSetting'", CardItemView.class);
  }

  @Override
  public void unbind() {
    SettingsView target = this.target;
    // Calling unbind a second time throws, because the target reference is dropped on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageSetting = null;
    target.networkSetting = null;
    target.screenSetting = null;
    target.serverSetting = null;
    target.appSetting = null;
    target.boxSetting = null;
  }
}
