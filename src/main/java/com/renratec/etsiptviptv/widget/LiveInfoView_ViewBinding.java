/*
 * Connects a LiveInfoView to its inflated layout. The constructor finds each text, image and
 * button view by id and assigns it to the target's fields. The three button containers also get
 * debounced click listeners that call setting, favoriteAdd and lockAdd on the target. Those button
 * views are kept in fields so that unbind can remove the listeners later, and unbind also clears
 * every target field.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class LiveInfoView_ViewBinding implements Unbinder {
  private LiveInfoView target;

  private View setAddView;

  private View favoriteAddView;

  private View lockAddView;

  public LiveInfoView_ViewBinding(final LiveInfoView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a mismatched layout fails at bind time instead of later.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.tvCurrentName = Utils.findRequiredViewAsType(source, R.id.tv_current_name, "field 'tvCurrentName'", TextView.class);
    target.tvNextTime = Utils.findRequiredViewAsType(source, R.id.tv_next_time, "field 'tvNextTime'", TextView.class);
    target.tvNextName = Utils.findRequiredViewAsType(source, R.id.tv_next_name, "field 'tvNextName'", TextView.class);
    target.addFavorites = Utils.findRequiredViewAsType(source, R.id.favorite_adds, "field 'addFavorites'", ImageView.class);
    target.addLocks = Utils.findRequiredViewAsType(source, R.id.lock_adds, "field 'addLocks'", ImageView.class);
    // A view that has both a field and a click method is found once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.set_add, "field 'setAdd' and method 'setting'");
    target.setAdd = Utils.castView(view, R.id.set_add, "field 'setAdd'", LinearLayout.class);
    setAddView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so fast repeat
    // presses reach setting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.favorite_add, "field 'favoriteAdd' and method 'favoriteAdd'");
    target.favoriteAdd = Utils.castView(view, R.id.favorite_add, "field 'favoriteAdd'", LinearLayout.class);
    favoriteAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favoriteAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_add, "field 'lockAdd' and method 'lockAdd'");
    target.lockAdd = Utils.castView(view, R.id.lock_add, "field 'lockAdd'", LinearLayout.class);
    lockAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lockAdd();
      }
    });
  }

  @Override
  public void unbind() {
    LiveInfoView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvCurrentTime = null;
    target.tvCurrentName = null;
    target.tvNextTime = null;
    target.tvNextName = null;
    target.addFavorites = null;
    target.addLocks = null;
    target.setAdd = null;
    target.favoriteAdd = null;
    target.lockAdd = null;

    // The listeners are removed so the views stop holding the anonymous classes, which reference
    // the target.
    setAddView.setOnClickListener(null);
    setAddView = null;
    favoriteAddView.setOnClickListener(null);
    favoriteAddView = null;
    lockAddView.setOnClickListener(null);
    lockAddView = null;
  }
}
