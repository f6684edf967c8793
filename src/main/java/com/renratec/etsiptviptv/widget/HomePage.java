/*
 * Builds a home screen row of six cards (live, series, films, regular channels, favorites,
 * settings), gives each an icon and a label, and reports the clicked card to one registered
 * listener as an index from 0 to 5. A focused card is shown by swapping its background. The
 * position field holds the last clicked or programmatically chosen index. Left and right D-pad
 * presses are intercepted and move focus one card along the row through setPosition, with the
 * direction mirrored when the layout is right-to-left. All other keys fall through to the default
 * handling.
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
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.protvbox.R;

public class HomePage extends FrameLayout {


    /**
     * Single receiver for card clicks; while it is null, clicks are ignored and position is not
     * updated.
     */
    private  OnItemClickListener listener;

    @BindView(R.id.live_item)
    CardItemView liveView;

    @BindView(R.id.vod_series_item)
    CardItemView vodSeries;

    @BindView(R.id.vod_film_item)
    CardItemView vodFilms;

    @BindView(R.id.regular_item)
    CardItemView regularView;

    @BindView(R.id.favorite_item)
    CardItemView favoriteView;

    @BindView(R.id.setting_item)
    CardItemView settingView;

    /**
     * Index of the current card in the order live 0, series 1, films 2, regular 3, favorite 4,
     * settings 5; it stays -1 until a click with a listener set or a call to setPosition.
     */
    private int position = -1;


    public HomePage(Context context) {
        this(context, null);
    }

    public HomePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates and wires its cards during
     * construction.
     */
    public HomePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        // Inflation must come first because ButterKnife.bind looks up the card ids among the
        // children added here. bindCardData and setupListeners then dereference those fields,
        // which stay null until bind has run.
        LayoutInflater.from(getContext()).inflate(R.layout.home_page, this);
        ButterKnife.bind(this);

        bindCardData();
        setupListeners();
    }

    private void bindCardData() {
        liveView.setCardIcon(R.drawable.live_lxtream);
        liveView.setCardNick(R.string.live);
        vodSeries.setCardIcon(R.drawable.series_lxtream);
        vodSeries.setCardNick(R.string.vod_series);
        vodFilms.setCardIcon(R.drawable.film_lxtream);
        vodFilms.setCardNick(R.string.vod_film);
        regularView.setCardIcon(R.drawable.regular_lxtream);
        regularView.setCardNick(R.string.regular_chan);
        favoriteView.setCardIcon(R.drawable.favorite_lxtream);
        favoriteView.setCardNick(R.string.favorite);
        settingView.setCardIcon(R.drawable.setting_lxtream);
        settingView.setCardNick(R.string.setting);
    }

    private void   setupListeners() {

        // One listener is shared by all six cards. Gaining focus gives the card the highlight
        // drawable, and losing focus removes its background entirely, so an unfocused card has no
        // background of its own.
        final OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    if (v == liveView) {
                        liveView.setBackgroundResource(R.drawable.live_focuse_shape);
                    } else if (v == vodSeries) {
                        vodSeries.setBackgroundResource(R.drawable.live_focuse_shape);
                    } else if (v == vodFilms) {
                        vodFilms.setBackgroundResource(R.drawable.live_focuse_shape);
                    } else if (v == regularView) {
                        regularView.setBackgroundResource(R.drawable.live_focuse_shape);
                    } else if (v == favoriteView) {
                        favoriteView.setBackgroundResource(R.drawable.live_focuse_shape);
                    } else if (v == settingView) {
                        settingView.setBackgroundResource(R.drawable.live_focuse_shape);
                    }

                } else {
                    // clear the focus background
                    if (v == liveView) {
                        ViewCompat.setBackground(liveView, null);
                    } else if (v == vodSeries) {
                        ViewCompat.setBackground(vodSeries, null);
                    } else if (v == vodFilms) {
                        ViewCompat.setBackground(vodFilms, null);
                    } else if (v == regularView) {
                        ViewCompat.setBackground(regularView, null);
                    } else if (v == favoriteView) {
                        ViewCompat.setBackground(favoriteView, null);
                    } else if (v == settingView) {
                         ViewCompat.setBackground(settingView, null);
                    }
                }
            }
        };

        // Maps the clicked card to its index and passes it on; a view that is none of the six
        // leaves the previous position in place, and that value is reported instead.
        final OnClickListener listenerClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (v == liveView) {
                        position = 0;
                    } else if (v == vodSeries) {
                        position = 1;
                    } else if (v == vodFilms) {
                        position = 2;
                    } else if (v == regularView) {
                        position = 3;
                    } else if (v == favoriteView) {
                        position = 4;
                    } else if (v == settingView) {
                        position = 5;
                    }
                    listener.onItemSelected(position);
                }
            }
        };

        liveView.setOnFocusChangeListener(focusChangeListener);
        vodSeries.setOnFocusChangeListener(focusChangeListener);
        vodFilms.setOnFocusChangeListener(focusChangeListener);
        regularView.setOnFocusChangeListener(focusChangeListener);
        favoriteView.setOnFocusChangeListener(focusChangeListener);
        settingView.setOnFocusChangeListener(focusChangeListener);

        liveView.setOnClickListener(listenerClick);
        vodSeries.setOnClickListener(listenerClick);
        vodFilms.setOnClickListener(listenerClick);
        regularView.setOnClickListener(listenerClick);
        favoriteView.setOnClickListener(listenerClick);
        settingView.setOnClickListener(listenerClick);
    }

    /**
     * Records the index and moves focus to the card at that index. Negative input is clamped to 0,
     * so setPosition(-3) focuses the live card; an id above 5 is stored, but no card is focused.
     */
    public void setPosition(int id) {
        if (id < 0) {
            id = 0;
        }
        position = id;

        if (id == 0) {
            // The card is made focusable first because requestFocus has no effect on a view that
            // cannot take focus.
            liveView.setFocusable(true);
            liveView.requestFocus();
        } else if (id == 1) {
            vodSeries.setFocusable(true);
            vodSeries.requestFocus();
        } else if (id == 2) {
            vodFilms.setFocusable(true);
            vodFilms.requestFocus();
        } else if (id == 3) {
            regularView.setFocusable(true);
            regularView.requestFocus();
        } else if (id == 4) {
            favoriteView.setFocusable(true);
            favoriteView.requestFocus();
        } else if (id == 5) {
            settingView.setFocusable(true);
            settingView.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are intercepted, so each press moves focus once; key-up events
        // reach the default dispatch at the end.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN||event.getKeyCode()==KeyEvent.KEYCODE_DPAD_UP){
                // up and down keep the default handling
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    AppLog.info("homeview left");
                    boolean isRtl=LayoutUtils.isRtl(getContext());
                    // Right-to-left: LEFT steps the index down by one, e.g. settings (5) to
                    // favorites (4) or series (1) to live (0). With the live card focused nothing
                    // matches, and the key is passed on.
                    if (isRtl){


                        if (!liveView.isFocused()) {
                            if (settingView.isFocused()) {
                                setPosition(4);
                                return true;
                            } else if (favoriteView.isFocused()) {
                                setPosition(3);
                                return true;
                            }  else if (regularView.isFocused()) {
                                setPosition(2);
                                return true;
                            }  else if (vodFilms.isFocused()) {
                                setPosition(1);
                                return true;
                            }else if (vodSeries.isFocused()) {
                                setPosition(0);
                                return true;
                            }
                        }

                    }else{
                        // Left-to-right: LEFT steps the index up by one, e.g. live (0) to series
                        // (1). Returning true consumes the press so the framework's own focus
                        // search does not move focus a second time; with settings focused nothing
                        // matches.
                        if (liveView.isFocused()) {
                            setPosition(1);
                            return true;
                        }  else if (vodSeries.isFocused()) {
                            setPosition(2);
                            return true;
                        }

                        else if (vodFilms.isFocused()) {
                            setPosition(3);
                            return true;
                        }  else if (regularView.isFocused()) {
                            setPosition(4);
                            return true;
                        }  else if (favoriteView.isFocused()) {
                            setPosition(5);
                            return true;
                        }

                    }


            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("homeview right");
                boolean isRtl=LayoutUtils.isRtl(getContext());
                // RIGHT mirrors LEFT: in right-to-left layouts it steps the index up (favorites 4
                // to settings 5), otherwise it steps down (series 1 to live 0).
                if (isRtl){
                    if (liveView.isFocused()) {
                        setPosition(1);
                        return true;
                    }  else if (vodSeries.isFocused()) {
                        setPosition(2);
                        return true;
                    }
                    else if (vodFilms.isFocused()) {
                        setPosition(3);
                        return true;
                    }  else if (regularView.isFocused()) {
                        setPosition(4);
                        return true;
                    }  else if (favoriteView.isFocused()) {
                        setPosition(5);
                        return true;
                    }
                }else {
                    if (!liveView.isFocused()) {
                        if (settingView.isFocused()) {
                            setPosition(4);
                            return true;
                        } else if (favoriteView.isFocused()) {
                            setPosition(3);
                            return true;
                        }  else if (regularView.isFocused()) {
                            setPosition(2);
                            return true;
                        }  else if (vodFilms.isFocused()) {
                            setPosition(1);
                            return true;
                        }else if (vodSeries.isFocused()) {
                            setPosition(0);
                            return true;
                        }
                    }
                }
            }
        }

        // Reached for keys not handled above and for presses at either end of the row, where the
        // framework's default focus search decides what happens.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Last clicked or set index, or -1 before either has happened.
     */
    public int getPosition() {
        return position;
    }

    public void setOnItemClick( OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the index from 0 to 5 of the clicked card, in the same order as position.
     */
    public interface OnItemClickListener {
        void onItemSelected(int position);
    }
}
