/*
 * Assigns VideoItemView's seven view fields from the required ids under source. unbind sets them
 * all back to null and throws if it has already run.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class VideoItemView_ViewBinding implements Unbinder {
  private VideoItemView target;

  public VideoItemView_ViewBinding(VideoItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // description strings only label that error.
    target.videoItemView = Utils.findRequiredViewAsType(source, R.id.vide_item_layout, "field 'videoItemView'", FlexLayout.class);
    target.playView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'playView'", FrameLayout.class);
    target.chanName = Utils.findRequiredViewAsType(source, R.id.chan_name, "field 'chanName'", TextView.class);
    target.vlView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'vlView'", VideoLoadingView.class);
    target.bigIcon = Utils.findRequiredViewAsType(source, R.id.big_icon, "field 'bigIcon'", ImageView.class);
    target.chanNum = Utils.findRequiredViewAsType(source, R.id.channel_num, "field 'chanNum'", TextView.class);
    // The focus frame is kept as a plain View, so no type cast is checked for it.
    target.videoStroke = Utils.findRequiredView(source, R.id.video_view_focus, "field 'videoStroke'");

  }

  @Override
  public void unbind() {
    VideoItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoItemView = null;
    target.playView = null;
    target.chanName = null;
    target.vlView = null;
    target.bigIcon = null;
    target.chanNum = null;
    target.videoStroke = null;
  }
}
