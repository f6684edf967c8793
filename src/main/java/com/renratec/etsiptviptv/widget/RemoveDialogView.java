/*
 * A themed confirm-or-cancel dialog whose content box is one third of the screen width wide. Its
 * two buttons share one click listener, which dismisses the dialog and then reports the choice to
 * the DeleteDialogListener set through setListener. While no listener is set, clicks on either
 * button do nothing.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

public class RemoveDialogView extends Dialog {

    @BindView(R.id.delete_title)
    TextView title;

    @BindView(R.id.tv_alter)
    TextView description;

    @BindView(R.id.delete_cancle)
    TextView cancel;

    @BindView(R.id.delete_true)
    TextView deleteConfirm;

    @BindView(R.id.delede_layout_out)
    FlexLayout deleteLayout;

    private DeleteDialogListener listener;

    /**
     * The dialog is dismissed before the callback runs; with no listener set, neither button
     * closes it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == cancel && listener != null) {
                dismiss();
                listener.onCancel();
            } else if (view == deleteConfirm && listener != null) {
                dismiss();
                listener.onConfirm();
            }
        }
    };

    public RemoveDialogView(Context context) {
        super(context, R.style.DialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.delete_app_dialog_layout);
        // Binding needs the content view set first so the ids can be found.
        ButterKnife.bind(this);

        final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        final ViewGroup.LayoutParams layoutParams = deleteLayout.getLayoutParams();
        // Uses integer division, so a display 1920 pixels wide gives a box 640 pixels wide; the
        // height follows the content.
        layoutParams.width = dm.widthPixels / 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        deleteLayout.setLayoutParams(layoutParams);

        cancel.setOnClickListener(clickListener);
        deleteConfirm.setOnClickListener(clickListener);
    }

    /**
     * Must be set before a button is clicked, or the click is ignored.
     */
    public void setListener(DeleteDialogListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String dialogTitle) {
        title.setText(dialogTitle);
    }

    public interface DeleteDialogListener {
        public void onConfirm();

        public void onCancel();
    }
}
