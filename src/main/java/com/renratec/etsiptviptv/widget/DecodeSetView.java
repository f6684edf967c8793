/*
 * Offers three radio-style choices for the stored "decode_type" integer. init inflates and binds
 * the layout, then checks the button that matches the saved value. A click redraws the check
 * images, saves the index and notifies the listener. When focus lands on a button, selected moves
 * to it and that row is highlighted, and getFocus sends focus back to the selected button.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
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

public class DecodeSetView extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener, Focusable {

    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    RelativeLayout three;
    @BindView(R.id.small_box)
    ImageButton mSmall;
    @BindView(R.id.normal_box)
    ImageButton mNormal;
    @BindView(R.id.larg_box)
    ImageButton mLarge;
    @BindView(R.id.one_line)
    View oneLine;
    @BindView(R.id.two_line)
    View twoLine;
    @BindView(R.id.three_line)
    View threeLine;

    /**
     * Index shared by buttons and rows. It stays -1 when the stored value is outside 0 to 2.
     */
    private int selected = -1;
    /**
     * Filled in small, normal, large order, so a list index equals the stored preference value.
     */
    private List<ImageButton> buttons = new ArrayList<>();

    private List<RelativeLayout> rows = new ArrayList<>();
    private DecodeItemListener listener;


    public DecodeSetView(Context context) {
        this(context, null);
    }

    public DecodeSetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecodeSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the focused case changes the lines; with isFocus false every line keeps its last state.
     * For example, position 1 hides oneLine and twoLine and shows threeLine.
     */
    private void setLineVisibility(int position, boolean isFocus) {
        if (!isFocus) {
        } else {
            switch (position) {
                case 0:
                    oneLine.setVisibility(View.GONE);
                    twoLine.setVisibility(View.VISIBLE);
                    threeLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    oneLine.setVisibility(View.GONE);
                    twoLine.setVisibility(View.GONE);
                    threeLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    oneLine.setVisibility(View.VISIBLE);
                    twoLine.setVisibility(View.GONE);
                    threeLine.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.decode_set_layout, this);
        ButterKnife.bind(this);
        buttons.add(mSmall);
        buttons.add(mNormal);
        buttons.add(mLarge);
        rows.add(one);
        rows.add(two);
        rows.add(three);
        mSmall.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mLarge.setOnClickListener(this);
        mSmall.setOnFocusChangeListener(this);
        mNormal.setOnFocusChangeListener(this);
        mLarge.setOnFocusChangeListener(this);
        // Stored 0, 1 or 2 picks small, normal or large. Any other value leaves check null and
        // returns, so no image is set and selected stays -1.
        int decodeCheck = Prefs.getInt("decode_type", 0);
        ImageView check = null;
        switch (decodeCheck) {
            case 0:
                check = mSmall;
                break;
            case 1:
                check = mNormal;
                break;
            case 2:
                check = mLarge;
                break;
        }
        if (check == null) {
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
     * With focus true, only the row at selected gets item_chan_shape and its divider lines. Every
     * other row, or every row when focus is false, loses its background.
     */
    private void setBackgrounds(boolean focus) {
        for (int i = 0; i < rows.size(); i++) {
            if (i == selected && focus) {
                setLineVisibility(selected, focus);
                rows.get(i).setBackgroundResource(R.drawable.item_chan_shape);
            } else {
                ViewCompat.setBackground(rows.get(i), null);
            }
        }
    }

    /**
     * Matches by identity; the matching button gets cb_bg_f and its index becomes selected, and
     * all others get cb_bg_n.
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
     * Focusing the selected button fires onFocusChange, which highlights its row. When selected is
     * -1, focus stays where it is.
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
            default:
                return;
        }
    }

    public int getSelection() {
        return selected;
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons register this listener, so selected becomes 0, 1 or 2. It is
        // saved before the listener hears of it.
        selected = v == mSmall ? 0 : (v == mNormal ? 1 : (v == mLarge ? 2 : 3));
        updateImages();
        Prefs.putInt("decode_type", selected);
        if (listener != null) {
            listener.onItemClick(selected);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLog.info("FontSetView onFocusChange " + hasFocus);
        // Runs on both gain and loss and overwrites selected, so getSelection follows focus even
        // without a click. The check images are not redrawn here.
        if (v == mSmall) {
            selected = 0;
        } else {
            selected = v == mNormal ? 1 : (v == mLarge ? 2 : 3);
        }
        setBackgrounds(hasFocus);
    }

    public void setOnItemClick(DecodeItemListener listener) {
        this.listener = listener;
    }

    public interface DecodeItemListener {
        void onItemClick(int position);
    }

}
