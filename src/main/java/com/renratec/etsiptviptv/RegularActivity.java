/*
 * Shows the saved "regular" channel list for the stored login and opens the live player when an
 * entry is clicked. onCreate binds the views and calls initData. initData reads the saved login
 * and, by its type, loads one of three list kinds: Chan, Channel or ChanSUB. The load method hands
 * the list to regularView and then to a bind method whose click listener indexes that same list.
 * The chosen channel reaches LiveChannelActivity only through the "last_channel" preference, not
 * through the Intent.
 */
package com.renratec.etsiptviptv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.widget.ChannelsFavoriteView;
import com.renratec.protvbox.R;
import com.google.gson.Gson;

import java.util.List;

public class RegularActivity extends BaseActivity {


  /**
   * Filled by ButterKnife.bind in onCreate and null until then, so initData must run after
   * binding.
   */
  @BindView(R.id.regular_view)

  ChannelsFavoriteView regularView;

  @BindView(R.id.title_layout)

  TextView titleLayout;


  /**
   * Xtream logins share the Chan list and the click handling used for type "002".
   */
  private void loadXtreamChans(LXtreamLoginEntry loginEntry){

    List<Chan> Chans=DBManager.loadRegularChan();

    regularView.setChans(Chans);

    bindChans(Chans);

  }

  /**
   * Types "001" and "004" share the Channel list. Any other type loads nothing and sets no click
   * listener.
   */
  private void loadByType(String type) {

    if (type.equals("001") || type.equals("004")) {


      List<Channel> channels = DBManager.loadRegularChannels();

      regularView.setChannel(channels);

      bindChannels(channels);


    }else if (type.equals("003")){

      List<ChanSUB>  chanSUBS= DBManager.loadRegularChanSUB();

      regularView.setChanSUBs(chanSUBS);

      bindChanSubs(chanSUBS);


    }else if (type.equals("002")) {

       List<Chan> Chans=DBManager.loadRegularChan();

       regularView.setChans(Chans);

       bindChans(Chans);
    }

  }

  /**
   * A click saves the tapped entry's channelTitle under "last_channel" and starts
   * LiveChannelActivity with an empty Intent. pos indexes the list captured here, which is the one
   * given to the view, so both must be the same list. Long clicks do nothing.
   */
  private void bindChanSubs(final List<ChanSUB> chanSUBS) {

    regularView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
      @Override
      public void onChannelClick(int pos) {

        Prefs.putString("last_channel", chanSUBS.get(pos).channelTitle);

        Intent intent = new Intent(RegularActivity.this, LiveChannelActivity.class);

        startActivity(intent);

      }

      @Override
      public void onChannelLongClick(int pos) {

      }
    });

  }

  private void bindChans(final List<Chan> channels) {

    regularView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
      @Override
      public void onChannelClick(int pos) {

        Prefs.putString("last_channel", channels.get(pos).channelTitle);

        Intent intent = new Intent(RegularActivity.this, LiveChannelActivity.class);

        startActivity(intent);

      }

      @Override
      public void onChannelLongClick(int pos) {

      }
    });


  }

  private void bindChannels(final List<Channel> channels) {

    regularView.setOnAction(new ChannelsFavoriteView.OnActionListener() {
      @Override
      public void onChannelClick(int pos) {

         // Channel entries supply name where the other two list kinds supply channelTitle, but all
         // three write the same preference key.
         Prefs.putString("last_channel",channels.get(pos).name);

        Intent intent = new Intent(RegularActivity.this, LiveChannelActivity.class);

        startActivity(intent);

      }

      @Override
      public void onChannelLongClick(int pos) {

      }
    });


  }

  private void initData() {

    titleLayout.setText(getString(R.string.regular_chan));

    // An empty value means no server type was chosen, and no list is loaded.
    String result = Prefs.getStringOrDefault("login server type select", "");


    if (!TextUtils.isEmpty(result)) {

      LXtreamLoginEntry loginEntry = LoginTypeStore.getXtreamLoginInfo();

      // A null type would throw on equals, so it is checked first. Non-Xtream logins also need a
      // non-empty code before anything loads.
      if (loginEntry != null && loginEntry.getType() != null) {

        if (loginEntry.getType().equals("xtream")) {

          loadXtreamChans(loginEntry);

        } else if (!TextUtils.isEmpty(loginEntry.getCode())) {

          loadByType(loginEntry.getType());

        }
      }


    }

    // The focused title gets the highlight drawable. Losing focus clears the background entirely
    // rather than restoring an earlier one.
    titleLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          v.setBackgroundResource(R.drawable.item_xtream_bg_s);
        } else {
          ViewCompat.setBackground(v, null);
        }
      }
    } );


  }

  /**
   * Wired by RegularActivity_ViewBinding through a debounced click listener.
   */
  @OnClick(R.id.back_icon)
  public void onBackClick() {

    finish();

  }

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_regular);

    // Must come before initData, which uses regularView and titleLayout.
    ButterKnife.bind(this);

    initData();

  }

  // 上键把焦点从列表移到标题栏，下键把焦点移回列表
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (event.getAction() == KeyEvent.ACTION_DOWN) {

      if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

        if (regularView.hasFocus()) {

          // The title is made focusable here so requestFocus can succeed. Returning true keeps the
          // default handling from moving focus again.
          titleLayout.setFocusable(true);

          titleLayout.requestFocus();

          return true;

        }

      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

        if (titleLayout.isFocused()) {

          // The event is not consumed here, so it still reaches super.onKeyDown after the list
          // takes focus.
          regularView.getCircleFocus();

        }

      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

      } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

      }

    }

    return super.onKeyDown(keyCode, event);

  }

  /**
   * Clicking the title closes the screen, just as the back icon does.
   */
  @OnClick(R.id.title_layout)
  public void onTitleClick() {

    finish();

  }
}
