/*
 * A settings menu of six card items arranged in two rows of three. It reports clicks as positions
 * to a registered listener and moves focus itself on the remote's direction keys. After inflation
 * and binding, setupItems gives each card its icon, label, text color and normal background.
 * bindListeners then attaches one shared focus listener and one shared click listener to all six.
 * Clicks map a card to a position from 0 to 5, and dispatchKeyEvent and focusItem use the same
 * numbering, with left and right mirrored for right-to-left layouts.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.protvbox.R;

public class SettingsView extends FrameLayout {

    @BindView(R.id.language_setting)
    CardItemView languageSetting;
    @BindView(R.id.network_setting)
    CardItemView networkSetting;
    @BindView(R.id.screen_setting)
    CardItemView screenSetting;

    @BindView(R.id.server_setting)
    CardItemView serverSetting;

    @BindView(R.id.app_setting)
    CardItemView appSetting;
    @BindView(R.id.box_setting)
    CardItemView boxSetting;
    /**
     * Maps the clicked card to its position: language 0, network 1, screen 2, server 3, app 4, box
     * 5. Any other view leaves -1 and nothing is reported; nothing is reported either when no item
     * listener is set.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = -1;
            if (v == languageSetting) {
                position = 0;
            } else if (v == networkSetting) {
                position = 1;
            } else if (v == screenSetting) {
                position = 2;
            } else if (v == serverSetting) {
                position = 3;
            } else if (v == appSetting) {
                position = 4;
            } else if (v == boxSetting) {
                position = 5;
            }
            if (position != -1 && itemClickListener != null)
                itemClickListener.onItemClick(position);
        }
    };
    /**
     * Shared by all six cards: a card that gains focus gets the focus background, and one that
     * loses it gets the normal one. A view that is not one of the cards leaves tv null, so no
     * background changes.
     */
    OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CardItemView tv = null;
            int resId = 0;
            if (hasFocus) {
                resId = R.drawable.inner_setting_focus_shape;
                if (v == languageSetting) {
                    tv = languageSetting;
                } else if (v == networkSetting) {
                    tv = networkSetting;
                } else if (v == screenSetting) {
                    tv = screenSetting;
                } else if (v == serverSetting) {
                    tv = serverSetting;
                } else if (v == appSetting) {
                    tv = appSetting;
                } else if (v == boxSetting) {
                    tv = boxSetting;
                }
            } else {
                resId = R.drawable.inner_setting_normal_shape;
                if (v == languageSetting) {
                    tv = languageSetting;
                } else if (v == networkSetting) {
                    tv = networkSetting;
                } else if (v == screenSetting) {
                    tv = screenSetting;
                } else if (v == serverSetting) {
                    tv = serverSetting;
                } else if (v == appSetting) {
                    tv = appSetting;
                } else if (v == boxSetting) {
                    tv = boxSetting;
                }
            }
            if (tv != null) {
                tv.setBackground(resId);
            }
        }
    };

    public SettingsView(Context context) {
        this(context, null);
    }

    public SettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The views must be inflated and bound before setupItems and bindListeners touch the fields,
     * or those fields would still be null.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.settings_activity, this);
        ButterKnife.bind(this);
        setupItems();
        bindListeners();

    }

    private void bindListeners() {
        languageSetting.setOnFocusChangeListener(focusListener);
        networkSetting.setOnFocusChangeListener(focusListener);
        screenSetting.setOnFocusChangeListener(focusListener);
        serverSetting.setOnFocusChangeListener(focusListener);
        appSetting.setOnFocusChangeListener(focusListener);
        boxSetting.setOnFocusChangeListener(focusListener);

        languageSetting.setOnClickListener(clickListener);
        networkSetting.setOnClickListener(clickListener);
        screenSetting.setOnClickListener(clickListener);
        serverSetting.setOnClickListener(clickListener);
        appSetting.setOnClickListener(clickListener);
        boxSetting.setOnClickListener(clickListener);
    }

    /**
     * Every card is configured the same way with its own icon and label. The normal shape goes to
     * the card's int-taking setBackground, and then the view's own background is cleared through
     * ViewCompat as a separate call.
     */
    private void setupItems() {
        languageSetting.setCardIcon(R.drawable.language);
        languageSetting.setCardNick(R.string.language);
        languageSetting.setNickColor(R.color.white);
        languageSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(languageSetting, null);

        networkSetting.setCardIcon(R.drawable.network);
        networkSetting.setCardNick(R.string.network);
        networkSetting.setNickColor(R.color.white);
        networkSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(networkSetting, null);

        screenSetting.setCardIcon(R.drawable.tv_setting);
        screenSetting.setCardNick(R.string.more_setting);
        screenSetting.setNickColor(R.color.white);
        screenSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(screenSetting, null);

        serverSetting.setCardIcon(R.drawable.server_setting);
        serverSetting.setCardNick(R.string.server_setting);
        serverSetting.setNickColor(R.color.white);
        serverSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(serverSetting, null);

        appSetting.setCardIcon(R.drawable.app_center);
        appSetting.setCardNick(R.string.app_center);
        appSetting.setNickColor(R.color.white);
        appSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(appSetting, null);

        boxSetting.setCardIcon(R.drawable.about_box);
        boxSetting.setCardNick(R.string.about_box);
        boxSetting.setNickColor(R.color.white);
        boxSetting.setBackground(R.drawable.inner_setting_normal_shape);
        ViewCompat.setBackground(boxSetting, null);
    }

    /**
     * Makes the card focusable before requesting focus, so the request can take effect even if the
     * card was not focusable. Positions outside 0 to 5 do nothing.
     */
    public void focusItem(int position) {
        switch (position) {
            case 0:
                languageSetting.setFocusable(true);
                languageSetting.requestFocus();
                break;
            case 1:
                networkSetting.setFocusable(true);
                networkSetting.requestFocus();
                break;
            case 2:
                screenSetting.setFocusable(true);
                screenSetting.requestFocus();
                break;
            case 3:
                serverSetting.setFocusable(true);
                serverSetting.requestFocus();
                break;
            case 4:
                appSetting.setFocusable(true);
                appSetting.requestFocus();
                break;
            case 5:
                boxSetting.setFocusable(true);
                boxSetting.requestFocus();
                break;
        }
    }

    /**
     * Direction keys are handled only on key down. Up, left and right are always consumed here, so
     * the default focus search never sees them; down moves focus and then falls through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                //左
                if (LayoutUtils.isRtl(getContext())) {
                    if (screenSetting.isFocused()) {
                        focusItem(1);
                    } else if (networkSetting.isFocused()) {
                        focusItem(0);
                    } else if (boxSetting.isFocused()) {
                        focusItem(4);
                    } else if (appSetting.isFocused()) {
                        focusItem(3);
                    }
                } else {
                    // With a left-to-right layout, left moves language (0) to network (1), network
                    // to screen (2), server (3) to app (4) and app to box (5). Screen and box keep
                    // focus.
                    if (languageSetting.isFocused()) {
                        focusItem(1);
                    } else if (networkSetting.isFocused()) {
                        focusItem(2);
                    } else if (serverSetting.isFocused()) {
                        focusItem(4);
                    } else if (appSetting.isFocused()) {
                        focusItem(5);
                    }
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                //右
                if (LayoutUtils.isRtl(getContext())) {
                    if (languageSetting.isFocused()) {
                        focusItem(1);
                    } else if (networkSetting.isFocused()) {
                        focusItem(2);
                    } else if (serverSetting.isFocused()) {
                        focusItem(4);
                    } else if (appSetting.isFocused()) {
                        focusItem(5);
                    }
                } else {
                    // Right in a left-to-right layout takes the right-to-left steps of left: 2 to
                    // 1, 1 to 0, 5 to 4 and 4 to 3.
                    if (screenSetting.isFocused()) {
                        focusItem(1);
                    } else if (networkSetting.isFocused()) {
                        focusItem(0);
                    } else if (boxSetting.isFocused()) {
                        focusItem(4);
                    } else if (appSetting.isFocused()) {
                        focusItem(3);
                    }
                }
                return true;
            }
            // Up moves from the lower row to the card above: server 3 to language 0, app 4 to
            // network 1, box 5 to screen 2. A top-row card keeps focus, since the key is consumed
            // anyway.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (serverSetting.isFocused()) {
                    focusItem(0);
                } else if (appSetting.isFocused()) {
                    focusItem(1);
                } else if (boxSetting.isFocused()) {
                    focusItem(2);
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // the event still goes on to the default handling
                if (languageSetting.isFocused()) {
                    focusItem(3);
                } else if (networkSetting.isFocused()) {
                    focusItem(4);
                } else if (screenSetting.isFocused()) {
                    focusItem(5);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Receives the position computed by clickListener; it stays null until set, and clicks are
     * ignored until then.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
