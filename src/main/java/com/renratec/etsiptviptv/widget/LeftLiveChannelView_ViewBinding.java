/*
 * Binds and clears LeftLiveChannelView's three view fields for ButterKnife; the constructor throws
 * if an id is missing under the source view or a view has another class.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class LeftLiveChannelView_ViewBinding implements Unbinder
{
  private LeftLiveChannelView target;

  public LeftLiveChannelView_ViewBinding(LeftLiveChannelView target, View source)
  {
    this.target = target;
    target.pkgView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pkg_view, "field 'pkgView'", PackageView.class);
    target.searchET = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchET'", EditText.class);
    target.searchLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", FlexLayout.class);
  }

  /**
   * A second call throws because the first call clears the target. After it, pkgView, searchET and
   * searchLayout are null, so the listeners that use them must no longer run.
   */
  public void unbind()
  {
    LeftLiveChannelView target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.pkgView = null;
    target.searchET = null;
    target.searchLayout = null;
  }
}
