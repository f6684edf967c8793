/*
 * Assigns VideoLoadingView's speed label and state image from the required ids under source,
 * throwing if either is missing or of the wrong class. unbind nulls both and throws if called a
 * second time.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;

public class VideoLoadingView_ViewBinding implements Unbinder {
  private VideoLoadingView target;

  public VideoLoadingView_ViewBinding(VideoLoadingView target, View source) {
    this.target = target;

    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    target.videoState = Utils.findRequiredViewAsType(source, R.id.video_state, "field 'videoState'", ImageView.class);

  }

  @Override
  public void unbind() {
    VideoLoadingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpeed = null;
    target.videoState = null;
  }
}
