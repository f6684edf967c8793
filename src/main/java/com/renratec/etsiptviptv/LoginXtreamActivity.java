/*
 * Signs in against a user-supplied server with account and password. xtreamLogin checks the
 * statement preference and the three trimmed fields, then authenticateXtream calls
 * ApiClient.fetchAuth. When auth == 1, an LXtreamLoginEntry of type "xtream" holding url, name,
 * password and expiry date is stored as JSON under "login server type select" before
 * RequestNewChannelActivity replaces this screen. The progress bar's visibility is the busy flag
 * read by onKeyDown, and onStop disposes the pending request. The activity registers with the
 * default EventBus in onCreate, unregisters in onDestroy, and recreates itself on a true
 * FlagHolder.
 */
package com.renratec.etsiptviptv;

import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.DimenUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.PrefKeys;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.FlagHolder;
import com.renratec.protvbox.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.EOFException;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginXtreamActivity extends BaseActivity {
    @BindView(R.id.edit_server)
    EditText etServer;

    @BindView(R.id.edit_account)
    EditText etAccount;

    @BindView(R.id.edit_pwd)
    EditText etPwd;

    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.change_login)
    TextView changeLogin;

    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;

    /**
     * Null until the first login attempt; afterwards it holds the latest fetchAuth subscription.
     */
    private Disposable disposable;

    /**
     * Trimming comes before the emptiness check, so a field of only spaces counts as empty. If any
     * of the three fields is empty, nothing happens and no toast is shown.
     */
    @OnClick(R.id.btn_login)
    public void xtreamLogin() {
        int isChecked = Prefs.getInt(PrefKeys.STATEMENT_CHECKBOX_KEY, 0);
        if(isChecked != 1) {
            Toast.makeText(LoginXtreamActivity.this, R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }

        String server = etServer.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            authenticateXtream(server, account, pwd);
        }
    }
    /**
     * The stored url, name and password are the trimmed inputs; only the expiry date comes from
     * the response. Any auth value other than 1 shows code_error. The error handler logs nothing,
     * maps EOFException to code_error and everything else to check_network.
     */
    private void authenticateXtream(final String url, final String userName, final String userPwd) {
        showLoading();
        disposable = ApiClient.fetchAuth(url, userName, userPwd)
                .subscribe(authX -> {
                    if (authX.userInfo.auth == 1) {
                        LXtreamLoginEntry loginEntry = new LXtreamLoginEntry();
                        loginEntry.setType("xtream");
                        loginEntry.setUrl(url);
                        loginEntry.setUserName(userName);
                        loginEntry.setUserPwd(userPwd);
                        loginEntry.setExpireDate(authX.userInfo.expDate);

                        onLoginSuccess(loginEntry);



                    } else {
                        showError(getString(R.string.code_error));
                    }
                }, throwable -> {
                    int resId = R.string.check_network;
                    if (throwable instanceof EOFException) {
                        resId = R.string.code_error;
                    }
                    showError(getString(resId));
                });
    }

    /**
     * Saves first, then starts the next screen and finishes this one, in the same order as
     * LoginActivity.
     */
    private void onLoginSuccess(LXtreamLoginEntry entry) {
        saveLoginEntry(entry);

        hideLoading();
        openRequestNewChannel();
    }

    /**
     * Uses the same key LoginActivity writes, so a code login saved there is replaced by this
     * entry and the reverse.
     */
    private void saveLoginEntry(LXtreamLoginEntry entry) {
        Type type = new TypeToken<LXtreamLoginEntry>() {
        }.getType();
        String loginEntryValue = new Gson().toJson(entry, type);

        Prefs.putString("login server type select", loginEntryValue);
    }

    /**
     * Hiding the spinner here re-enables keys on every failure path; an empty message becomes
     * "Login failed".
     */
    private void showError(String error) {
        hideLoading();

        Toast.makeText(LoginXtreamActivity.this, TextUtils.isEmpty(error) ? "Login failed" : error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xtream_login);

        ButterKnife.bind(this);

        setupFocusListeners();
        restoreSavedLogin();
        setupStatementCheck();

        // onDestroy unregisters, which keeps registration balanced across the recreate() triggered
        // from fontChange.
        EventBus.getDefault().register(this);
    }

    /**
     * Shares its preference with LoginActivity, so checking the box on either screen carries over
     * to the other.
     */
    private void setupStatementCheck() {
        int isChecked = Prefs.getInt(PrefKeys.STATEMENT_CHECKBOX_KEY, 0);
        if(isChecked == 1) {
            statementCheck.setChecked(true);
        } else {
            statementCheck.setChecked(false);
        }
        statementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int val = isChecked ? 1 : 0;
                Prefs.putInt(PrefKeys.STATEMENT_CHECKBOX_KEY, val);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void setupFocusListeners() {
        changeLogin.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                changeLogin.setBackground(getResources().getDrawable(R.drawable.btn_bg_selected));
            } else {
                ViewCompat.setBackground(changeLogin, null);
            }
        });
        statementCheck.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                statementCheck.setBackgroundResource(R.drawable.btn_bg_selected_box);
            } else {
                ViewCompat.setBackground(statementCheck, null);
            }
        });

    }

    /**
     * Delivered on the main thread. Only a FlagHolder whose flag is true restarts the activity,
     * and the rerun onCreate fills the fields again through restoreSavedLogin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fontChange(FlagHolder holder) {
        if (holder.getFlag()) {
            recreate();
        }
    }

    private void openRequestNewChannel() {
        startActivity(new Intent(this, RequestNewChannelActivity.class));
        finish();
    }

    /**
     * Prefills the three fields only for an entry whose type is exactly "xtream"; entries saved by
     * the code screen leave them empty.
     */
    private void restoreSavedLogin() {
        String serverTypeSelect = Prefs.getStringOrDefault("login server type select", "");
        // the saved entry holds credentials, so only its presence is logged
        AppLog.info("current json data: " + (TextUtils.isEmpty(serverTypeSelect) ? "none" : "present"));
        if (!TextUtils.isEmpty(serverTypeSelect)) {
            LXtreamLoginEntry entry = LoginTypeStore.getXtreamLoginInfo();

            if (entry != null && entry.getType() != null && entry.getType().equals("xtream")) {
                etServer.setText(entry.getUrl());
                etAccount.setText(entry.getUserName());
                etPwd.setText(entry.getUserPwd());
            }
        }
    }

    @OnClick(R.id.change_login)
    public void changeLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Same 50dp start-side padding as LoginActivity, right in RTL and left otherwise; hideLoading
     * zeroes it.
     */
    private void showLoading() {
        pb.setVisibility(View.VISIBLE);
        if (LayoutUtils.isRtl(getApplicationContext())) {
            btnLogin.setPadding(0, 0, DimenUtils.dpToPx(50.0f), 0);
        } else {
            btnLogin.setPadding(DimenUtils.dpToPx(50.0f), 0, 0, 0);
        }
    }

    private void hideLoading() {
        pb.setVisibility(View.GONE);
        btnLogin.setPadding(0, 0, 0, 0);
    }

    // keys are swallowed while a login request is running
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pb.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Disposing drops a pending fetchAuth result once the screen is hidden. hideLoading then
     * clears the busy flag, so keys work when the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (disposable != null) {
            disposable.dispose();
        }
        hideLoading();
    }
}
