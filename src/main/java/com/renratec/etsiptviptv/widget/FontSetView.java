/*
 * Offers four choices for the stored "tv_size" string, following the same pattern as DecodeSetView
 * but with a fourth row and button and no divider lines. init inflates and binds the layout, then
 * checks the button matching the saved value. A click updates selected, redraws the check images,
 * saves the index as text and notifies the listener. When focus lands on a button, selected moves
 * and its row is highlighted, and getFocus returns focus to the selected button.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.List;

public class FontSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable {

    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    @BindView(R.id.four)
    RelativeLayout four;
    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.extra_large_box)
    ImageButton mExtraLarge;

    /**
     * Index shared by buttons and rows, from 0 for small to 3 for extra large. It stays -1 if the
     * saved value is not recognised.
     */
    private int selected = -1;
    private List<ImageButton> buttons = new ArrayList<>();

    private List<RelativeLayout> rows = new ArrayList<>();
    private FontItemListener listener;


    public FontSetView(Context context) {
        this(context, null);
    }

    public FontSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.auto_start_layout, this);
        ButterKnife.bind(this);
        buttons.add(mSmall);
        buttons.add(mNormal);
        buttons.add(mLarge);
        buttons.add(mExtraLarge);
        rows.add(one);
        rows.add(two);
        rows.add(three);
        rows.add(four);
        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mExtraLarge.setOnClickListener(this);
        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        mExtraLarge.setOnFocusChangeListener(this);
        // A missing or empty value, or "1", selects normal, and "0", "2" and "3" select small,
        // large and extra large. Any other string returns early, leaving selected -1 and the
        // layout's own images.
        String sfont = Prefs.getStringOrDefault("tv_size", "1");
        ImageView check = null;
        if (TextUtils.isEmpty(sfont) || sfont.equals("1")) {
            check = mNormal;
        } else if (sfont.equals("0")) {
            check = mSmall;
        } else if (sfont.equals("2")) {
            check = mLarge;
        } else if (sfont.equals("3")) {
            check = mExtraLarge;
        } else {
            return;
        }
        setChecked(check);
    }

    private void updateImages() {
        AppLog.info("check id :" + selected);
        for (int i = 0; i < buttons.size(); i++) {
            if (i == selected) {
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
            } else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    /**
     * With focus true, only the row at selected gets item_chan_shape. Every other row, or every
     * row when focus is false, loses its background.
     */
    private void setBackgrounds(boolean focus) {
        for (int i = 0; i < rows.size(); i++) {
            if (i == selected && focus) {
                rows.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(rows.get(i), null);
            }
        }
    }

    /**
     * Matches by identity: the matching button gets cb_bg_f and its index becomes selected, so
     * mLarge gives 2.
     */
    private void setChecked(ImageView view) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) == view) {
                buttons.get(i).setImageResource(R.drawable.cb_bg_f);
                selected = i;
            } else {
                buttons.get(i).setImageResource(R.drawable.cb_bg_n);
            }
        }
    }

    @Override
    public void resumeFocus() {

    }

    /**
     * Focusing the selected button triggers onFocusChange, which highlights its row. When selected
     * is -1, nothing moves.
     */
    @Override
    public void getFocus() {
        AppLog.info("FontSize getfocus position " + selected);

        switch (selected) {
            case 0:
                mSmall.setFocusable(true);
                mSmall.requestFocus();
                break;
            case 1:
                mNormal.setFocusable(true);
                mNormal.requestFocus();
                break;
            case 2:
                mLarge.setFocusable(true);
                mLarge.requestFocus();
                break;
            case 3:
                mExtraLarge.setFocusable(true);
                mExtraLarge.requestFocus();
                break;
            default:
                return;
        }
    }

    public int getSelection() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // Only the four buttons register this listener, so the final 3 is mExtraLarge's index. The
        // index is saved as text, so 2 becomes "2", which matches what init reads back.
        selected = v == mSmall ? 0 : (v == mNormal ? 1 : (v == mLarge ? 2 : 3));
        updateImages();
        Prefs.putString("tv_size", String.valueOf(selected));
        if (listener != null) {
            listener.onItemClick(selected);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLog.info("FontSetView onFocusChange " + hasFocus);
        // Runs on both gain and loss and overwrites selected with this button's index, so
        // getSelection follows focus even without a click. The check images stay as last drawn.
        if (v == mSmall) {
            selected = 0;
        } else {
            selected = v == mNormal ? 1 : (v == mLarge ? 2 : 3);
        }

        setBackgrounds(hasFocus);
    }

    public void setOnItemClick(FontItemListener listener) {
        this.listener = listener;
    }

    public interface FontItemListener {
        void onItemClick(int position);
    }


}
