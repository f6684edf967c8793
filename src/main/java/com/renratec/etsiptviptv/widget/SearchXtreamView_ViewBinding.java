/*
 * Looks up the search field and its surrounding layout of a SearchXtreamView by resource id and
 * type, and nulls both on unbind.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class SearchXtreamView_ViewBinding implements Unbinder {
  private SearchXtreamView target;

  public SearchXtreamView_ViewBinding(SearchXtreamView target, View source) {
    this.target = target;

    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.sear_layout, "field 'searchLayout'", FlexLayout.class);
  }

  @Override
  public void unbind() {
    SearchXtreamView target = this.target;
    // A repeated unbind throws, as the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSearch = null;
    target.searchLayout = null;
  }
}
