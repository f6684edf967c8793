/*
 * Binds a LockPasswordView's two input fields, three buttons and arrow image from the inflated
 * layout by id, and fails at once if any is missing or has another type. unbind nulls those
 * fields, and a second call throws because target is already cleared. LockPasswordView wires its
 * own click behaviour, so this class sets and removes no listeners.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class LockPasswordView_ViewBinding implements Unbinder {
  private LockPasswordView target;

  public LockPasswordView_ViewBinding(LockPasswordView target, View source) {
    this.target = target;

    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnChangePwd = Utils.findRequiredViewAsType(source, R.id.btn_change_pwd, "field 'btnChangePwd'", Button.class);
    target.btnEnter = Utils.findRequiredViewAsType(source, R.id.btn_enter, "field 'btnEnter'", Button.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.resetBt = Utils.findRequiredViewAsType(source, R.id.reset_pwd, "field 'resetBt'", Button.class);
  }

  @Override
  public void unbind() {
    LockPasswordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPwd = null;
    target.etPwd = null;
    target.btnChangePwd = null;
    target.btnEnter = null;
    target.ivArrow = null;
    target.resetBt = null;
  }
}
