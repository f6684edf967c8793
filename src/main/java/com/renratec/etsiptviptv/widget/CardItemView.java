/*
 * A home-screen card that inflates its layout into itself and binds the inner layout, icon and
 * name views. Its setters take resource ids and resolve them against the view's context. The
 * background setter styles the inner layout, not this frame, and overloads View.setBackground with
 * an int, so a Drawable passed to setBackground still lands on the frame itself.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

/**
 * A card of the home screens: an icon over a name, on an inner layout that carries the card's own
 * background.
 */
public class CardItemView extends FrameLayout {

    @BindView(R.id.card_layout)
    LinearLayout cardLayout;

    @BindView(R.id.card_icon)
    ImageView cardIcon;

    @BindView(R.id.card_nick)
    TextView cardNick;

    public CardItemView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the layout is inflated and
        // bound exactly once.
        this(context, null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.card_item_layout, this);
        ButterKnife.bind(this);
    }

    public void setCardIcon(@DrawableRes int iconResId) {
        cardIcon.setImageResource(iconResId);
    }

    public void setCardNick(@StringRes int nickResId) {
        cardNick.setText(nickResId);
    }

    public void setNickColor(@ColorRes int colorResId) {
        cardNick.setTextColor(ContextCompat.getColor(getContext(), colorResId));
    }

    public void setTvShadow(@ColorRes int colorResId) {
        // Draws the name's shadow with radius 4 px, offset 2 px right and 2 px down, in the given
        // colour.
        cardNick.setShadowLayer(4f, 2f, 2f, ContextCompat.getColor(getContext(), colorResId));
    }

    public void setBackground(@DrawableRes int bgResId) {
        cardLayout.setBackgroundResource(bgResId);
    }
}
