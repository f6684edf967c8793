/*
 * Connects LoginXtreamActivity's fields and its two click handlers, xtreamLogin and changeLogin,
 * to views found under the given root. The constructor requires each id to exist with the expected
 * widget type and stores it in the target's package-private fields. unbind clears those fields,
 * detaches both listeners and can run only once; a second call throws IllegalStateException.
 */
package com.renratec.etsiptviptv;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class LoginXtreamActivity_ViewBinding implements Unbinder {
  private LoginXtreamActivity target;

  /**
   * Kept so that unbind can remove the click listeners after the target's fields have been nulled.
   */
  private View viewLogin;

  private View viewChangeLogin;

  public LoginXtreamActivity_ViewBinding(final LoginXtreamActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has another widget type, and the quoted text names
    // the field in that error.
    target.etServer = Utils.findRequiredViewAsType(source, R.id.edit_server, "field 'etServer'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.edit_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'xtreamLogin'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    // Debounced like the code screen's login button, so a fast double press triggers one
    // xtreamLogin and one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xtreamLogin();
      }
    });
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.change_login, "field 'changeLogin' and method 'changeLogin'");
    target.changeLogin = Utils.castView(view, R.id.change_login, "field 'changeLogin'", TextView.class);
    viewChangeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeLogin();
      }
    });
    target.statementCheck = Utils.findRequiredViewAsType(source, R.id.statement_check, "field 'statementCheck'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    LoginXtreamActivity target = this.target;
    // target is nulled just below, which is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etServer = null;
    target.etAccount = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.pb = null;
    target.changeLogin = null;
    target.statementCheck = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewChangeLogin.setOnClickListener(null);
    viewChangeLogin = null;
  }
}
