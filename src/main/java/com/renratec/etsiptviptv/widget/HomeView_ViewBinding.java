package com.renratec.etsiptviptv.widget;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;

import com.renratec.protvbox.R;

/**
 * Assigns each bound field of HomeView from the inflated hierarchy.
 */
public class HomeView_ViewBinding implements Unbinder
{
  private HomeView target;

  public HomeView_ViewBinding(HomeView paramHomeView, View paramView)
  {
    this.target = paramHomeView;
    // findRequiredViewAsType throws if the id is missing or the view is of another type, so every
    // listed id must exist in home_view.
    paramHomeView.videoBG = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.video_bgd, "field 'videoBG'", TextView.class);
    paramHomeView.videoView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.video_item, "field 'videoView'", VideoItemView.class);
    paramHomeView.adView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.ad_layout, "field 'adView'", VideoView.class);
    paramHomeView.liveView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.live_item, "field 'liveView'", CardItemView.class);
    paramHomeView.vodView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.vod_item, "field 'vodView'", CardItemView.class);
    paramHomeView.favoriteView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.favorite_item, "field 'favoriteView'", CardItemView.class);
    paramHomeView.appView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.app_item, "field 'appView'", CardItemView.class);
    paramHomeView.gameView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.game_item, "field 'gameView'", CardItemView.class);
    paramHomeView.settingView = butterknife.internal.Utils.findRequiredViewAsType(paramView, R.id.setting_item, "field 'settingView'", CardItemView.class);
  }

  /**
   * Nulls every bound field. A second call throws because target has already been cleared.
   */
  public void unbind()
  {
    HomeView localHomeView = this.target;
    if (localHomeView == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localHomeView.videoBG = null;
    localHomeView.videoView = null;
    localHomeView.adView = null;
    localHomeView.liveView = null;
    localHomeView.vodView = null;
    localHomeView.favoriteView = null;
    localHomeView.appView = null;
    localHomeView.gameView = null;
    localHomeView.settingView = null;
  }
}
