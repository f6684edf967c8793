/*
 * Inflates a small panel into this FrameLayout that shows a code and its expiry in two bound text
 * views. It implements Focusable, but getFocus and resumeFocus have empty bodies and getSelection
 * always returns 0.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

public class DaysRemainingView extends FrameLayout implements Focusable {
    @BindView(R.id.tv_code)
    TextView tvCode;

    @BindView(R.id.tv_expire)
    TextView tvExpire;

    public DaysRemainingView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Inflating with this view as the parent attaches the layout's children before ButterKnife
     * looks them up.
     */
    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.days_remaining_layout, this);
        ButterKnife.bind(this);
    }

    public void setInfo(String code, String expire) {
        tvCode.setText(code);
        tvExpire.setText(expire);
    }

    public int getSelection() {
        return 0;
    }

    @Override
    public void getFocus() {

    }

    @Override
    public void resumeFocus() {

    }
}
