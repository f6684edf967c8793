/*
 * Binds the eight views of a SoftwareUpdateView, from the status texts to the download button and
 * its bottom frame, by resource id with a type check, and nulls each on unbind.
 * SoftwareUpdateView's initView binds right after inflating its layout, so every field is set
 * before showUpdate or showError runs.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class SoftwareUpdateView_ViewBinding implements Unbinder {
  private SoftwareUpdateView target;

  public SoftwareUpdateView_ViewBinding(SoftwareUpdateView target, View source) {
    this.target = target;

    // Any absent id or mismatched type throws here, naming the field.
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.tvReleaseNote = Utils.findRequiredViewAsType(source, R.id.tv_release_note, "field 'tvReleaseNote'", TextView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'flRoot'", FlexLayout.class);
    target.llCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'llCheck'", LinearLayout.class);
    target.btnDownload = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'btnDownload'", Button.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SoftwareUpdateView target = this.target;
    // Unbinding twice throws, as the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNew = null;
    target.tvVersionName = null;
    target.tvPoint = null;
    target.tvReleaseNote = null;
    target.flRoot = null;
    target.llCheck = null;
    target.btnDownload = null;
    target.flBottom = null;
  }
}
