/*
 * Wires a LiveChannelView to its inflated layout: the constructor finds the left channel panel and
 * the live layout by id and stores them in the target's fields, and unbind clears both fields and
 * then refuses a second call.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class LiveChannelView_ViewBinding implements Unbinder {
  private LiveChannelView target;

  public LiveChannelView_ViewBinding(LiveChannelView target, View source) {
    this.target = target;

    target.leftLiveChannelView = Utils.findRequiredViewAsType(source, R.id.left_channel_view, "field 'leftLiveChannelView'", LeftLiveChannelView.class);
    target.liveChannelView = Utils.findRequiredViewAsType(source, R.id.live_layout, "field 'liveChannelView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveChannelView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftLiveChannelView = null;
    target.liveChannelView = null;
  }
}
