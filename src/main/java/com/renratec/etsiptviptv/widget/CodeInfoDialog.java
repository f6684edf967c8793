/*
 * Shows a dialog in the DialogTheme style with two text fields, a code and its expiry text, bound
 * through ButterKnife right after the content view is set.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

public class CodeInfoDialog extends Dialog {

    @BindView(R.id.code_info)
    TextView codeInfo;
    @BindView(R.id.expire_content)
    TextView expireContent;

    public CodeInfoDialog(Context context) {
        super(context, R.style.DialogTheme);
        setupView();
    }

    /**
     * Binding must follow setContentView, because the views to bind exist only once the layout is
     * set.
     */
    private void setupView() {
        setContentView(R.layout.code_info_layout);
        ButterKnife.bind(this);
    }

    /**
     * Works from construction on, since the constructor has already bound both views.
     */
    public void setInfo(String code, String expire) {
        codeInfo.setText(code);
        expireContent.setText(expire);
    }


}
