/*
 * Fills and clears HomeView's view fields for ButterKnife: the constructor looks up each id under
 * the source view, and unbind sets them back to null.
 */
package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

public class HomeView_ViewBinding implements Unbinder
{
  private HomeView target;

  /**
   * Each lookup throws if its id is missing under the source view or the view is not of the given
   * class, so the layout HomeView inflates must contain all nine ids.
   */
  public HomeView_ViewBinding(HomeView target, View source)
  {
    this.target = target;
    target.videoBG = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_bgd, "field 'videoBG'", TextView.class);
    target.videoView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.video_item, "field 'videoView'", VideoItemView.class);
    target.adView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adView'", VideoView.class);
    target.liveView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.live_item, "field 'liveView'", CardItemView.class);
    target.vodView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vod_item, "field 'vodView'", CardItemView.class);
    target.favoriteView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_item, "field 'favoriteView'", CardItemView.class);
    target.appView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app_item, "field 'appView'", CardItemView.class);
    target.gameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.game_item, "field 'gameView'", CardItemView.class);
    target.settingView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_item, "field 'settingView'", CardItemView.class);
  }

  /**
   * Can run only once: the target reference is cleared first, so a second call throws
   * IllegalStateException. Afterwards HomeView's view fields are null, and any HomeView code that
   * reads them gets null.
   */
  public void unbind()
  {
    HomeView target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.videoBG = null;
    target.videoView = null;
    target.adView = null;
    target.liveView = null;
    target.vodView = null;
    target.favoriteView = null;
    target.appView = null;
    target.gameView = null;
    target.settingView = null;
  }
}
