/*
 * Builds a home screen of one video tile and six cards from an inflated layout, binds them through
 * ButterKnife, and drives their look and D-pad navigation. One shared focus listener moves and
 * scales a card when its focus changes. One shared click listener maps the clicked view to an
 * index from 0 to 6 and reports it to the registered OnItemClickListener. dispatchKeyEvent
 * replaces the default D-pad moves between tiles by calling setFocusedItem with those same
 * indexes, which also records the index that getPosition returns. The views must be bound in
 * setupViews before any listener or key handling runs.
 */
package com.renratec.etsiptviptv.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

public class HomeView extends FrameLayout {

    @BindView(R.id.video_item)
    VideoItemView videoView;

    @BindView(R.id.live_item)
    CardItemView liveView;

    @BindView(R.id.vod_item)
    CardItemView vodView;

    @BindView(R.id.favorite_item)
    CardItemView favoriteView;

    @BindView(R.id.app_item)
    CardItemView appView;

    @BindView(R.id.game_item)
    CardItemView gameView;

    @BindView(R.id.setting_item)
    CardItemView settingView;

    @BindView(R.id.video_bgd)
    TextView videoBG;

    @BindView(R.id.ad_layout)
    VideoView adView;

    /**
     * Index of the last clicked or requested tile: 0 video, 1 live, 2 vod, 3 favorite, 4 app, 5
     * game, 6 setting. It stays -1 until one is set, and setFocusedItem stores any int it is
     * given, even one outside 0 to 6.
     */
    private int selectedIndex = -1;

    /**
     * Receives indexes from clicks; while it is null, clicks neither notify anyone nor update
     * selectedIndex.
     */
    private OnItemClickListener itemClickListener;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so every construction path inflates and binds the
     * children before returning.
     */
    public HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupViews();
    }

    /**
     * Target for a focused top-row card: same x, with y moved up by one sixth of the card height,
     * using integer division of the height. For a card at y 400 with height 120, the point is y
     * 380.
     */
    private PointF getRaisedPoint(CardItemView v) {
        PointF point = new PointF();
        point.y = v.getY() - (v.getHeight() / 6);
        point.x = v.getX();

        return point;
    }

    /**
     * Target for a focused bottom-row card: one sixth of the height lower, so a card at y 400 with
     * height 120 moves to y 420. Like getRaisedPoint, this reads the card's current y, so the
     * result depends on where any earlier animation left the card.
     */
    private PointF getLoweredPoint(CardItemView v) {
        PointF point = new PointF();
        point.y = (v.getY() + (v.getHeight() / 6));
        point.x = v.getX();

        return point;
    }

    /**
     * Resting target for a top-row card after it loses focus: the card's top lines up with the top
     * edge of videoView.
     */
    private PointF getVideoTopPoint(CardItemView v) {
        PointF point = new PointF();
        point.y = videoView.getY();
        point.x = v.getX();

        return point;
    }

    /**
     * Resting target for a bottom-row card after it loses focus: the card's bottom lines up with
     * videoView's bottom edge. With videoView at y 100 and height 500 and a card 120 high, y is
     * 100 + 500 - 120 = 480.
     */
    private PointF getVideoBottomPoint(CardItemView v) {
        PointF point = new PointF();
        point.y = videoView.getY() + videoView.getHeight() - v.getHeight();
        point.x = v.getX();

        return point;
    }

    /**
     * Inflates home_view into this FrameLayout before binding, because ButterKnife looks the ids
     * up among the inflated children; styling and listeners then need the bound fields.
     */
    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_view, this);
        ButterKnife.bind(this);

        setupCardStyles();
        setupListeners();
    }

    /**
     * Gives each card its icon, label text, label color, shadow color and unfocused drawable
     * through CardItemView's resource setters. It then clears each view's platform background
     * through ViewCompat.
     */
    private void setupCardStyles() {
        videoView.setBackground(R.drawable.video_normal_shape);
        ViewCompat.setBackground(videoView, null);

        liveView.setCardIcon(R.drawable.live_card_icon);
        liveView.setCardNick(R.string.live);
        liveView.setNickColor(R.color.live_tv_color);
        liveView.setTvShadow(R.color.live_shadow_color);
        liveView.setBackground(R.drawable.live_normal_shape);
        ViewCompat.setBackground(liveView, null);

        vodView.setCardIcon(R.drawable.vod_card_icon);
        vodView.setCardNick(R.string.vod);
        vodView.setNickColor(R.color.vod_tv_color);
        vodView.setTvShadow(R.color.vod_shadow_color);
        vodView.setBackground(R.drawable.vod_normal_shape);
        ViewCompat.setBackground(vodView, null);

        favoriteView.setCardIcon(R.drawable.favorite_card_icon);
        favoriteView.setCardNick(R.string.favorite);
        favoriteView.setNickColor(R.color.favorite_tv_color);
        favoriteView.setTvShadow(R.color.favorite_shadow_color);
        favoriteView.setBackground(R.drawable.favorite_normal_shape);
        ViewCompat.setBackground(favoriteView, null);

        appView.setCardIcon(R.drawable.app_card_icon);
        appView.setCardNick(R.string.app);
        appView.setNickColor(R.color.app_tv_color);
        appView.setTvShadow(R.color.app_shadow_color);
        appView.setBackground(R.drawable.app_normal_shape);
        ViewCompat.setBackground(appView, null);

        gameView.setCardIcon(R.drawable.game_card_icon);
        gameView.setCardNick(R.string.game);
        gameView.setNickColor(R.color.game_tv_color);
        gameView.setTvShadow(R.color.game_shadow_color);
        gameView.setBackground(R.drawable.game_normal_shape);
        ViewCompat.setBackground(gameView, null);

        settingView.setCardIcon(R.drawable.setting_card_icon);
        settingView.setCardNick(R.string.setting);
        settingView.setNickColor(R.color.setting_tv_color);
        settingView.setTvShadow(R.color.setting_shadow_color);
        settingView.setBackground(R.drawable.setting_normal_shape);
        ViewCompat.setBackground(settingView, null);
    }

    private void setupListeners() {
        // One listener instance serves all seven tiles. The video tile only shows or hides
        // videoBG; the six cards are animated.
        View.OnFocusChangeListener onFocusChangeListener =
                new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus calls animateFocusLoss, the method that scales from 1.0 up
                        // to 1.03. Top-row cards (live, vod, favorite) rise and bottom-row cards
                        // (app, game, setting) drop by a sixth of their height.
                        if (hasFocus) {
                            if (v == videoView) {
                                videoBG.setVisibility(View.VISIBLE);
                            } else if (v == liveView) {
                                animateFocusLoss(liveView, getRaisedPoint(liveView), R.drawable.live_focuse_shape);

                            } else if (v == vodView) {
                                animateFocusLoss(vodView, getRaisedPoint(vodView), R.drawable.vod_focus_shape);

                            } else if (v == favoriteView) {
                                animateFocusLoss(favoriteView, getRaisedPoint(favoriteView), R.drawable.favorite_focuse_shape);

                            } else if (v == appView) {
                                animateFocusLoss(appView, getLoweredPoint(appView), R.drawable.app_focuse_shape);

                            } else if (v == gameView) {
                                animateFocusLoss(gameView, getLoweredPoint(gameView), R.drawable.game_focus_shape);

                            } else if (v == settingView) {
                                animateFocusLoss(settingView, getLoweredPoint(settingView), R.drawable.setting_focus_shape);

                            }
                        } else {
                            // Losing focus calls animateFocusGain, which scales back to 1.0 and
                            // restores the normal drawable. It also aligns top-row cards with the
                            // video tile's top edge and bottom-row cards with its bottom edge.
                            if (v == videoView) {
                                videoBG.setVisibility(View.GONE);
                            } else if (v == liveView) {
                                animateFocusGain(liveView, getVideoTopPoint(liveView), R.drawable.live_normal_shape);

                            } else if (v == vodView) {
                                animateFocusGain(vodView, getVideoTopPoint(vodView), R.drawable.vod_normal_shape);

                            } else if (v == favoriteView) {
                                animateFocusGain(favoriteView, getVideoTopPoint(favoriteView), R.drawable.favorite_normal_shape);

                            } else if (v == appView) {
                                animateFocusGain(appView, getVideoBottomPoint(appView), R.drawable.app_normal_shape);

                            } else if (v == gameView) {
                                animateFocusGain(gameView, getVideoBottomPoint(gameView), R.drawable.game_normal_shape);

                            } else if (v == settingView) {
                                animateFocusGain(settingView, getVideoBottomPoint(settingView), R.drawable.setting_normal_shape);

                            }
                        }
                    }
                };

        // Maps the clicked view to its index, using the same table as setFocusedItem and
        // dispatchKeyEvent.
        View.OnClickListener onClickListener =
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            if (v == videoView) {
                                selectedIndex = 0;

                            } else if (v == liveView) {
                                selectedIndex = 1;

                            } else if (v == vodView) {
                                selectedIndex = 2;

                            } else if (v == favoriteView) {
                                selectedIndex = 3;

                            } else if (v == appView) {
                                selectedIndex = 4;

                            } else if (v == gameView) {
                                selectedIndex = 5;

                            } else if (v == settingView) {
                                selectedIndex = 6;

                            }

                            // selectedIndex is written before the callback, so a getPosition call
                            // made inside onItemClick already returns the clicked index.
                            itemClickListener.onItemClick(selectedIndex);
                        }
                    }
                };

        // The two listener instances are shared, and they tell tiles apart only by reference
        // comparison with the bound fields.
        videoView.setOnFocusChangeListener(onFocusChangeListener);
        liveView.setOnFocusChangeListener(onFocusChangeListener);
        vodView.setOnFocusChangeListener(onFocusChangeListener);
        favoriteView.setOnFocusChangeListener(onFocusChangeListener);
        appView.setOnFocusChangeListener(onFocusChangeListener);
        gameView.setOnFocusChangeListener(onFocusChangeListener);
        settingView.setOnFocusChangeListener(onFocusChangeListener);

        videoView.setOnClickListener(onClickListener);
        liveView.setOnClickListener(onClickListener);
        vodView.setOnClickListener(onClickListener);
        favoriteView.setOnClickListener(onClickListener);
        appView.setOnClickListener(onClickListener);
        gameView.setOnClickListener(onClickListener);
        settingView.setOnClickListener(onClickListener);
    }

    /**
     * Records the position first, then makes the matching tile focusable and requests focus, which
     * fires the shared focus listener and its animation. For a position outside 0 to 6, the index
     * is still stored but focus does not move.
     */
    public void setFocusedItem(int position) {
        selectedIndex = position;

        if (position == 0) {
            videoView.setFocusable(true);
            videoView.requestFocus();

        } else if (position == 1) {
            liveView.setFocusable(true);
            liveView.requestFocus();

        } else if (position == 2) {
            vodView.setFocusable(true);
            vodView.requestFocus();

        } else if (position == 3) {
            favoriteView.setFocusable(true);
            favoriteView.requestFocus();

        } else if (position == 4) {
            appView.setFocusable(true);
            appView.requestFocus();

        } else if (position == 5) {
            gameView.setFocusable(true);
            gameView.requestFocus();

        } else if (position == 6) {
            settingView.setFocusable(true);
            settingView.requestFocus();
        }
    }

    /**
     * Sets the given drawable, then over 300 ms animates y from its current value to p.y while
     * scaling both axes from 1.03 to 1.0. The focus listener calls it when a card loses focus. The
     * y animator has one value, so it starts from the current position, while the scale animators
     * start explicitly at 1.03.
     */
    public void animateFocusGain(final CardItemView view, PointF p, int resource) {
        view.setBackground(resource);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "y", p.y);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "scaleX", 1.03f, 1.0f);
        ObjectAnimator translationScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.03f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.setDuration(300);
        animatorSet.playTogether(translationY, translationX, translationScaleY);
        animatorSet.start();
    }

    /**
     * Mirrors animateFocusGain but scales from 1.0 to 1.03. The focus listener calls it when a
     * card gains focus, so the focused card ends slightly enlarged and shifted to p.y.
     */
    public void animateFocusLoss(final CardItemView view, final PointF p, int resource) {
        view.setBackground(resource);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "y", p.y);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.03f);
        ObjectAnimator translationScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.03f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });
        animatorSet.setDuration(300);
        animatorSet.playTogether(translationY, translationX, translationScaleY);
        animatorSet.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events and other keys go to the default
        // dispatch. Returning true consumes the key, so the framework's own focus search does not
        // also move focus.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Down moves from the top row to the bottom row column by column (1 to 4, 2 to 5, 3 to
            // 6) and up does the reverse, whatever the layout direction.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && liveView.isFocused()) {
                setFocusedItem(4);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && vodView.isFocused()) {
                setFocusedItem(5);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && favoriteView.isFocused()) {
                setFocusedItem(6);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && appView.isFocused()) {
                setFocusedItem(1);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && gameView.isFocused()) {
                setFocusedItem(2);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && settingView.isFocused()) {
                setFocusedItem(3);
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.info("homeview left");

                // In left-to-right layouts, left walks from video to live to vod to favorite and
                // from app to game to setting. The key is consumed even when favorite or setting
                // is focused, so focus stays where it is there.
                if (!LayoutUtils.isRtl(getContext())) {
                    if (videoView.isFocused()) {
                        setFocusedItem(1);
                    } else if (liveView.isFocused()) {
                        setFocusedItem(2);
                    } else if (vodView.isFocused()) {
                        setFocusedItem(3);
                    } else if (appView.isFocused()) {
                        setFocusedItem(5);
                    } else if (gameView.isFocused()) {
                        setFocusedItem(6);
                    }

                    return true;
                } else {
                    // In right-to-left layouts, left walks back toward the video tile: favorite to
                    // vod to live to video, and setting to game to app to video. From any other
                    // tile the event falls through to the default dispatch.
                    if (liveView.isFocused()) {
                        setFocusedItem(0);
                        return true;
                    } else if (vodView.isFocused()) {
                        setFocusedItem(1);
                        return true;
                    } else if (favoriteView.isFocused()) {
                        setFocusedItem(2);
                        return true;
                    } else if (settingView.isFocused()) {
                        setFocusedItem(5);
                        return true;
                    } else if (gameView.isFocused()) {
                        setFocusedItem(4);
                        return true;
                    } else if (appView.isFocused()) {
                        setFocusedItem(0);
                        return true;
                    }
                }
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("homeview right");

                // In left-to-right layouts, right follows the reverse of the left route and ends
                // at the video tile. It always consumes the key, including when video is focused.
                if (!LayoutUtils.isRtl(getContext())) {
                    if (favoriteView.isFocused()) {
                        setFocusedItem(2);
                    } else if (vodView.isFocused()) {
                        setFocusedItem(1);
                    } else if (liveView.isFocused()) {
                        setFocusedItem(0);
                    }
                    else if (settingView.isFocused()) {
                        setFocusedItem(5);
                        return true;
                    } else if (gameView.isFocused()) {
                        setFocusedItem(4);
                        return true;
                    } else if (appView.isFocused()) {
                        setFocusedItem(0);
                        return true;
                    }
                    return true;
                } else {
                    // In right-to-left layouts, right follows the route that left takes in
                    // left-to-right layouts. From favorite or setting it falls through to the
                    // default dispatch.
                    if (videoView.isFocused()) {
                        setFocusedItem(1);
                        return true;
                    } else if (liveView.isFocused()) {
                        setFocusedItem(2);
                        return true;
                    } else if (vodView.isFocused()) {
                        setFocusedItem(3);
                        return true;
                    } else if (appView.isFocused()) {
                        setFocusedItem(5);
                        return true;
                    } else if (gameView.isFocused()) {
                        setFocusedItem(6);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces any previous listener; passing null stops click reports and stops clicks from
     * updating selectedIndex.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Returns the last index set by a click or by setFocusedItem, or -1 if neither has happened;
     * focus changes made by other means do not update it.
     */
    public int getPosition() {
        return selectedIndex;
    }

    /**
     * Returns the bound ad_layout VideoView; nothing in this class drives it.
     */
    public VideoView getAdView() {
        return adView;
    }

    public VideoItemView getVideoView() {
        return videoView;
    }

    /**
     * Receives a tile index from 0 to 6, using the same mapping as selectedIndex.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
