/*
 * Fills LoginView's eleven bound view fields from a source view and clears them again on unbind.
 * Each id is looked up and cast in one step, which fails with the quoted field name if the view is
 * missing or of another type.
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

public class LoginView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses its null state to detect a second
     * call.
     */
    private LoginView target;

    /**
     * The quoted description strings are used only in the error raised for a missing or mismatched
     * view, to say which field needed it.
     */
    public LoginView_ViewBinding(LoginView target, View source) {
        this.target = target;

        target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
        target.btReset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btReset'", Button.class);
        target.btLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btLogin'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
        target.beforeLayout = Utils.findRequiredViewAsType(source, R.id.befor_login_layout, "field 'beforeLayout'", FlexLayout.class);
        target.afterLayout = Utils.findRequiredViewAsType(source, R.id.after_layout, "field 'afterLayout'", FlexLayout.class);
        target.loginCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'loginCode'", TextView.class);
        target.expireMsg = Utils.findRequiredViewAsType(source, R.id.expire_msg, "field 'expireMsg'", TextView.class);
        target.welcomeMsg = Utils.findRequiredViewAsType(source, R.id.welcome_msg, "field 'welcomeMsg'", TextView.class);
        target.watchTV = Utils.findRequiredViewAsType(source, R.id.btn_watch_tv, "field 'watchTV'", Button.class);
        target.btLogout = Utils.findRequiredViewAsType(source, R.id.btn_login_out, "field 'btLogout'", Button.class);
    }

    @Override
    public void unbind() {
        LoginView target = this.target;
        // A second unbind throws instead of nulling the fields again. Clearing target before the
        // fields makes every later call hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCode = null;
        target.btReset = null;
        target.btLogin = null;
        target.progressBar = null;
        target.beforeLayout = null;
        target.afterLayout = null;
        target.loginCode = null;
        target.expireMsg = null;
        target.welcomeMsg = null;
        target.watchTV = null;
        target.btLogout = null;
    }
}
