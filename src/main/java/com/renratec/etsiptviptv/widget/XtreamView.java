/*
 * Inflates the Xtream login layout, binds its views and routes its four buttons through one click
 * listener. Login is forwarded only when all three fields are filled; watch and logout go to
 * LoginActionListener, and logout first switches back to the form. showLoginState swaps the two
 * FlexLayouts. dispatchKeyEvent moves focus with focusField, whose indexes 0 to 6 stand for URL,
 * user, password, reset, login, watch and logout.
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

import com.renratec.etsiptviptv.util.DimenUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

/**
 * Xtream login form on the TV. Before login (beforeLayout) it shows URL, user and password fields
 * with reset and login buttons. After login (afterLayout) it shows account info with watch and
 * logout. D-pad focus is routed by hand.
 */
public class XtreamView extends FrameLayout {

    @BindView(R.id.edit_xurl)
    EditText editUrl;
    @BindView(R.id.edit_xusername)
    EditText editUsername;
    @BindView(R.id.edit_xpassword)
    EditText editPwd;
    @BindView(R.id.bt_reset)
    Button btReset;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.login_info)
    TextView loginCode;

    @BindView(R.id.login_url)
    TextView loginUrl;

    @BindView(R.id.expired_test)
    TextView expireMsg;

    @BindView(R.id.welcome)
    TextView welcomeMsg;

    @BindView(R.id.watch_tv)
    Button watchTV;

    @BindView(R.id.before_layout)
    FlexLayout beforeLayout;

    @BindView(R.id.after_layout)
    FlexLayout afterLayout;

    @BindView(R.id.logout)
    Button btLogout;

    /**
     * One listener matches the clicked view by identity, so a button does nothing unless
     * bindListeners registers it here.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == btReset) {
                clearFields();
            } else if (view == btLogin) {
                onLoginClick();
            } else if (view == watchTV) {
                onWatchClick();
            } else if(view == btLogout) {
                onLogoutClick();
            }
        }
    };
    /**
     * Null until setOnLoginListener is called. While it is null every callback is skipped, and
     * clicks cause only the local UI changes.
     */
    private LoginActionListener loginListener = null;

    public XtreamView(Context context) {
        this(context, null);
    }

    public XtreamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XtreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.xtream_login_layout, this);
        // bind must come before bindListeners, because the buttons are null until it runs.
        ButterKnife.bind(this);

        bindListeners();
    }

    private void bindListeners() {
        btReset.setOnClickListener(clickListener);
        btLogin.setOnClickListener(clickListener);
        watchTV.setOnClickListener(clickListener);
        btLogout.setOnClickListener(clickListener);
    }

    public void clearFields() {
        editUrl.setText("");
        editUsername.setText("");
        editPwd.setText("");
    }

    /**
     * Prefills the form with the given values as they are, with no checks.
     */
    public void fillFields(String url, String user, String pass) {
        editUrl.setText(url);
        editUsername.setText(user);
        editPwd.setText(pass);
    }

    private void onLoginClick() {
        String url = editUrl.getText().toString();
        String username = editUsername.getText().toString();
        String password = editPwd.getText().toString();
        // Any empty field drops the click silently: a blank password gives no callback.
        // TextUtils.isEmpty checks only length, so a field of spaces counts as filled.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            if (loginListener != null) {
                loginListener.onLoginSubmit(url, username, password);
            }
        }
    }

    private void onWatchClick() {
        if (loginListener != null) {
            loginListener.onWatchClick();
        }
    }

    private void onLogoutClick() {
        // The form is shown and focus moved to the URL field before the listener runs, so the
        // listener finds the form visible.
        beforeLayout.setVisibility(VISIBLE);
        focusField(0);
        afterLayout.setVisibility(GONE);
        if(loginListener != null) {
            loginListener.onLogoutClick();
        }
    }

    /**
     * Code, URL and message are written only when logged in. If the account is expired, focus
     * moves to the watch button; otherwise focus is left where it is. When not logged in, only the
     * layouts are swapped and the fields keep their text.
     */
    public void showLoginState(boolean logged, boolean isExpired, String msg, String code, String url) {
        if (logged) {
            beforeLayout.setVisibility(View.GONE);
            afterLayout.setVisibility(View.VISIBLE);
            loginCode.setText(code);
            loginUrl.setText(url);
            expireMsg.setText(msg);
            if (isExpired) {
                focusField(5);
            }
        } else {
            beforeLayout.setVisibility(View.VISIBLE);
            afterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pairs with hideProgress; both set the login button's padding, with 50 dp on the right only
     * while the bar shows.
     */
    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        btLogin.setPadding(0, 0, DimenUtils.dpToPx(50.0F), 0);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        btLogin.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Up and Down are always consumed on key-down, even when no focus move matches, so
            // default focus search never runs for them; Down on the login button, for example,
            // does nothing. Down runs URL, user, password, then login, skipping reset.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {

                if (editUrl.isFocused()) {
                    focusField(1);
                } else if (editUsername.isFocused()) {
                    focusField(2);
                } else if (editPwd.isFocused()) {
                    focusField(4);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                // Up from either button returns to the password field, then goes to user, then to
                // URL.
                if (btLogin.isFocused() || btReset.isFocused()) {
                    focusField(2);
                } else if (editPwd.isFocused()) {
                    focusField(1);
                } else if (editUsername.isFocused()) {
                    focusField(0);
                }

                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {

                // Left and Right are mirrored for right-to-left layouts. Left to right, Left from
                // reset goes to login and Right from login to reset, while Left from watch goes to
                // logout and Right from logout to watch; right to left, the keys swap. Any other
                // focused view gets the default handling.
                if (LayoutUtils.isRtl(getContext())) {
                    if (btLogin.isFocused()) {
                        focusField(3);
                    } else if (btLogout.isFocused()) {
                        focusField(5);
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    if (btReset.isFocused()) {
                        focusField(4);
                    } else if (watchTV.isFocused()) {
                        focusField(6);
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (LayoutUtils.isRtl(getContext())) {
                    if (btReset.isFocused()) {
                        focusField(4);
                    } else if (watchTV.isFocused()) {
                        focusField(6);
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                } else {
                    if (btLogin.isFocused()) {
                        focusField(3);
                    } else if (btLogout.isFocused()) {
                        focusField(5);
                    } else {
                        return super.dispatchKeyEvent(event);
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each case makes its view focusable before requesting focus, because requestFocus fails on a
     * view that is not focusable. Unknown indexes are ignored.
     */
    private void focusField(int i) {
        switch (i) {
            case 0:
                editUrl.setFocusable(true);
                editUrl.requestFocus();
                break;
            case 1:
                editUsername.setFocusable(true);
                editUsername.requestFocus();
                break;
            case 2:
                editPwd.setFocusable(true);
                editPwd.requestFocus();
                break;
            case 3:
                btReset.setFocusable(true);
                btReset.requestFocus();
                break;
            case 4:
                btLogin.setFocusable(true);
                btLogin.requestFocus();
                break;
            case 5:
                watchTV.setFocusable(true);
                watchTV.requestFocus();
                break;
            case 6:
                btLogout.setFocusable(true);
                btLogout.requestFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnLoginListener(LoginActionListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * onLoginSubmit receives the field text untrimmed and only when no field is empty.
     */
    public interface LoginActionListener {
        void onLoginSubmit(final String url, final String username, final String password);
        void onWatchClick();
        void onLogoutClick();
    }
}
