/*
 * Shows a dialog in the DialogTheme style, with its content inflated from the update list layout
 * as soon as it is built.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;

import com.renratec.protvbox.R;

public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.update_list_layout);
    }
}
