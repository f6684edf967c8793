/*
 * Shows a code-entry login panel and, after login, a second panel with the code, an expiry message
 * and watch TV and logout buttons, with focus moved between them by a remote's D-pad. Construction
 * inflates the layout, binds the child views through the generated binding class, and only then
 * attaches the click listener, so every bound field is set before any handler can run. Clicks go
 * to one listener that clears the field, sends the lower-cased code, or reports watch and logout
 * to the LoginListener set by the host. The host switches panels and the progress indicator
 * through showLoginState, showLoading and hideLoading.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DimenUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

import java.util.Locale;

public class LoginView extends FrameLayout {

    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_reset)
    Button btReset;
    @BindView(R.id.btn_login)
    Button btLogin;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.befor_login_layout)
    FlexLayout beforeLayout;
    @BindView(R.id.after_layout)
    FlexLayout afterLayout;
    @BindView(R.id.login_code)
    TextView loginCode;
    @BindView(R.id.expire_msg)
    TextView expireMsg;
@BindView(R.id.welcome_msg)
    TextView welcomeMsg;
    @BindView(R.id.btn_watch_tv)
    Button watchTV;

    @BindView(R.id.btn_login_out)
    Button btLogout;


    /**
     * Stays null until setOnLoginListener is called, and each callback is skipped while it is
     * null.
     */
    private LoginListener listener = null;

    /**
     * Maps an index to a view and focuses it: 0 code field, 1 reset, 2 login, 3 watch TV, 4
     * logout; any other value does nothing. setFocusable(true) comes first because requestFocus
     * does nothing on a view that cannot take focus.
     */
    private void focusButton(int which) {
        switch (which) {
            case 0: {
                this.editCode.setFocusable(true);
                this.editCode.requestFocus();
                break;
            }
            case 1: {
                this.btReset.setFocusable(true);
                this.btReset.requestFocus();
                break;
            }
            case 2: {
                this.btLogin.setFocusable(true);
                this.btLogin.requestFocus();
                break;
            }
            case 3: {
                this.watchTV.setFocusable(true);
                this.watchTV.requestFocus();
                break;
            }case 4: {
                this.btLogout.setFocusable(true);
                this.btLogout.requestFocus();
                break;
            }
        }
    }

    /**
     * Inflating must come before ButterKnife.bind, which looks the child views up in this view's
     * own hierarchy and fails if one is missing; the click listeners then need those bound fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.login_layout, this);
        ButterKnife.bind(this);
        setClickListeners();
    }

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs once per instance whichever constructor
     * is used.
     */
    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void setClickListeners() {
        btReset.setOnClickListener(clickListener);
        btLogin.setOnClickListener(clickListener);
        watchTV.setOnClickListener(clickListener);
        btLogout.setOnClickListener(clickListener);
    }

    /**
     * Field initializers run after super() and before the constructor body calls init, so this
     * listener already exists when setClickListeners attaches it. The clicked view is matched by
     * identity against the bound fields.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btReset) {
                clearCode();

            } else if (v == btLogin)
                login();
            else if (v == watchTV) {
                watchTv();
            } else if (v == btLogout) {
                logout();
            }
        }
    };

    /**
     * The panel switches back and the code field gets focus before the listener is told, so the UI
     * changes even when no listener is set.
     */
    private void logout(){
        focusButton(0);
        beforeLayout.setVisibility(View.VISIBLE);
        afterLayout.setVisibility(View.GONE);
        if (listener != null) {
            listener.onLogout();
        }
    }

    private void watchTv() {
        if (listener != null) {
            listener.onWatchTv();
        }
    }

    /**
     * Lower-casing with Locale.US gives the same result on every device locale, so "AbC12" is
     * always sent as "abc12"; an empty field sends nothing.
     */
    private void login() {
        String s = editCode.getText().toString().toLowerCase(Locale.US);
        if (!TextUtils.isEmpty(s)&&listener!=null){
            listener.onLogin(s);
        }
    }

    public void clearCode() {
        editCode.setText("");
    }

    /**
     * Logged in shows the second panel with the code and expiry text and, if asked, focuses watch
     * TV. Logged out shows the entry panel and fills the field only with a non-empty code, so a
     * null or empty code leaves any typed text in place.
     */
    public void showLoginState(boolean isLogin, boolean focus_watch_tv, String expireMsgDesc, String code) {
        if (isLogin) {
            beforeLayout.setVisibility(View.GONE);
            afterLayout.setVisibility(View.VISIBLE);
            loginCode.setText(code);
            expireMsg.setText(expireMsgDesc);
            if (focus_watch_tv) {
                focusButton(3);
            }
        } else {
            // the login code is a credential, so it is masked in the log
            AppLog.info("current code :" + (TextUtils.isEmpty(code) ? "" : "***"));
            if (code != null && !TextUtils.isEmpty(code)) {
                editCode.setText(code);
            }
            beforeLayout.setVisibility(View.VISIBLE);
            afterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds 50dp of right padding to the login button while the progress bar shows; hideLoading
     * then sets all four paddings to zero.
     */
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        btLogin.setPadding(0, 0, DimenUtils.dpToPx(50.0F), 0);
    }

    public void hideLoading() {
        progressBar.setVisibility(GONE);
        btLogin.setPadding(0, 0, 0, 0);
    }

    /**
     * Every D-pad down and up press is consumed. Down moves only from the code field to reset, and
     * up only from reset or login back to the field, so focus never leaves this view by those
     * keys.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (editCode.isFocused()) {
                    focusButton(1);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                if (btLogin.isFocused() || btReset.isFocused()) {
                    focusButton(0);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // In right-to-left layouts, left goes from login to reset and from logout to watch
                // TV. The code field, reset and watch TV pass the key to super, so the code field
                // can still move its cursor.
                if (LayoutUtils.isRtl(getContext())) {
                    if (btLogin.isFocused()) {
                        focusButton(1);
                    } else if (editCode.isFocused() || btReset.isFocused() || watchTV.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (btLogout.isFocused()) {
                        focusButton(3);
                    }
                } else {
                    // In left-to-right layouts, left goes from reset to login and from watch TV to
                    // logout. Only the code field passes the key on, so left on login or logout is
                    // consumed with no change.
                    if (btReset.isFocused()) {
                        focusButton(2);
                    } else if (watchTV.isFocused()) {
                        focusButton(4);
                    } else if (editCode.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                }

                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right mirrors the left branch: the right-to-left moves match the left-to-right
                // left moves above, and the left-to-right ones match the right-to-left left moves.
                if (LayoutUtils.isRtl(getContext())) {
                    if (btReset.isFocused()) {
                        focusButton(2);
                    } else if (watchTV.isFocused()) {
                        focusButton(4);
                    } else if (editCode.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    if (btLogin.isFocused()) {
                        focusButton(1);
                    } else if (editCode.isFocused() || btReset.isFocused() || watchTV.isFocused()) {
                        return super.dispatchKeyEvent(event);
                    } else if (btLogout.isFocused()) {
                        focusButton(3);
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setCode(String code) {
        editCode.setText(code);
    }

    public void setOnLoginListener(LoginListener listener) {
        this.listener = listener;
    }


    /**
     * onLogin gets the non-empty lower-cased code. onWatchTv fires from its button, and onLogout
     * fires after the panel has already switched back.
     */
    public interface LoginListener {
        public void onLogin(String code);
        public void onWatchTv();
        public void onLogout();
    }

}
