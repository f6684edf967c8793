/*
 * Binds the views of an XtreamView layout to its fields by resource id, and later releases them.
 * The constructor looks up each view in source and assigns it to the matching field on target.
 * unbind clears all of those fields and drops the reference to target. unbind may be called only
 * once per binding.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class XtreamView_ViewBinding implements Unbinder {
  private XtreamView target;

  public XtreamView_ViewBinding(XtreamView target, View source) {
    this.target = target;

    // Each lookup is required: if a view is missing or has another type, the constructor throws,
    // and the quoted field name appears in that error.
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", EditText.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwd'", EditText.class);
    target.btReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btReset'", Button.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btLogin'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.beforeLayout = Utils.findRequiredViewAsType(source, R.id.befor_login_layout, "field 'beforeLayout'", FlexLayout.class);
    target.afterLayout = Utils.findRequiredViewAsType(source, R.id.after_layout, "field 'afterLayout'", FlexLayout.class);
    target.loginUrl = Utils.findRequiredViewAsType(source, R.id.login_url, "field 'loginUrl'", TextView.class);
    target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", TextView.class);
    target.expireMsg = Utils.findRequiredViewAsType(source, R.id.expire_msg, "field 'expireMsg'", TextView.class);
    target.welcomeMsg = Utils.findRequiredViewAsType(source, R.id.welcome_msg, "field 'welcomeMsg'", TextView.class);
    target.watchTV = Utils.findRequiredViewAsType(source, R.id.btn_watch_tv, "field 'watchTV'", Button.class);
    target.btLogout = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btLogout'", Button.class);
  }

  @Override
  public void unbind() {
    XtreamView target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the bound views be garbage-collected even while the XtreamView
    // object itself is still referenced.
    target.editUrl = null;
    target.editUsername = null;
    target.editPwd = null;
    target.btReset = null;
    target.btLogin = null;
    target.progressBar = null;
    target.beforeLayout = null;
    target.afterLayout = null;
    target.loginUrl = null;
    target.loginCode = null;
    target.expireMsg = null;
    target.welcomeMsg = null;
    target.watchTV = null;
    target.btLogout = null;
  }
}
