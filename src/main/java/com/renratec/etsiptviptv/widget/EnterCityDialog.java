/*
 * Themed dialog with a city text field and cancel and OK buttons. The constructor sets the content
 * view and binds it. One shared click listener closes the dialog on either button and hands the
 * typed text to the CityListener only on OK.
 */
package com.renratec.etsiptviptv.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.protvbox.R;

public class EnterCityDialog extends Dialog {
    @BindView(R.id.edit_city)
    EditText editCity;
    @BindView(R.id.edit_cancel)
    Button cancel;
    @BindView(R.id.edit_ok)
    Button confirm;

    private CityListener listener;

    public EnterCityDialog(Context context) {
        super(context, R.style.DialogTheme);
        setup();
    }

    private void setup() {
        setContentView(R.layout.enter_city_layout);
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setup calls bindListeners.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancel) {
                dismiss();
            } else if (v == confirm) {
                dismiss();
                String city = editCity.getText().toString();
                // Empty text sends nothing. TextUtils.isEmpty checks only length, so
                // whitespace-only text is still passed on.
                if (listener != null && !TextUtils.isEmpty(city)) {
                    listener.onCitySubmitted(city);
                }
            }
        }
    };

    public void setListener(CityListener listener) {
        this.listener = listener;
    }

    public interface CityListener {
        void onCitySubmitted(String city);
    }


}
