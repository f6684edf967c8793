/*
 * Connects RegularActivity's two view fields to the inflated layout and routes clicks on the title
 * and the back icon to onTitleClick and onBackClick. The constructor keeps the two clicked views
 * so unbind can detach their listeners and clear every reference. unbind may be called only once.
 */
package com.renratec.etsiptviptv;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renratec.etsiptviptv.widget.ChannelsFavoriteView;
import com.renratec.protvbox.R;

public class RegularActivity_ViewBinding implements Unbinder {
  private RegularActivity target;

  private View viewTitleLayout;

  private View viewBackIcon;

  
  public RegularActivity_ViewBinding(final RegularActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is missing from the layout.
    target.regularView = Utils.findRequiredViewAsType(source, R.id.regular_view, "field 'regularView'", ChannelsFavoriteView.class);
    
    view = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout' and method 'onTitleClick'");
    target.titleLayout = Utils.castView(view, R.id.title_layout, "field 'titleLayout'", TextView.class);
    
    viewTitleLayout = view;
    // The debouncing listener ignores a click that arrives before the previous one was handled, so
    // a double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick();
      }
    });
    
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClick'");
    
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    }
    );
  }

  @Override
  public void unbind() {
    RegularActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regularView = null;
    target.titleLayout = null;

    viewTitleLayout.setOnClickListener(null);
    viewTitleLayout = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
