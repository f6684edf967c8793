/*
 * Connects LoginActivity's fields and click handlers to the views under a given root. The
 * constructor looks up each required id, casts it to the field's widget type, stores it in the
 * target's package-private fields, and attaches debouncing click listeners that call reset, login
 * and changeLogin. unbind reverses all of this and may run only once: a second call throws
 * IllegalStateException because target is already null.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners after the
   * target's fields are cleared.
   */
  private View viewReset;

  private View viewLogin;

  private View viewChangeLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Utils throws if an id is missing or has another type, and the quoted text names the field in
    // that error.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'reset'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    viewReset = view;
    // DebouncingOnClickListener drops repeat clicks until the first has been handled, so a fast
    // double press yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCode = null;
    target.btnReset = null;
    target.btnLogin = null;
    target.pb = null;
    target.changeLogin = null;
    target.statementCheck = null;

    // Removing the listeners drops the anonymous classes' hold on the target activity.
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewChangeLogin.setOnClickListener(null);
    viewChangeLogin = null;
  }
}
