/*
 * Signs a user in with a single code. login() first requires the statement preference to be 1,
 * then requestIpEntry fetches an IPEntry for the code, and dispatchLogin routes on its type string
 * to one of four ApiClient requests, each built from DBManager.getUserInfo(code). A successful
 * request builds an LXtreamLoginEntry, stores it as Gson JSON under the preference key "login
 * server type select", and opens RequestNewChannelActivity in place of this screen; request
 * failures show a toast. The disposable field holds the latest request, and the progress bar's
 * visibility serves as the busy flag that onKeyDown and onStop rely on.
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

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.IPEntry;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.AppManager;
import com.renratec.etsiptviptv.util.DimenUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.PrefKeys;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.EOFException;
import java.lang.reflect.Type;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.edit_code)
    EditText etCode;

    @BindView(R.id.btn_reset)
    Button btnReset;

    @BindView(R.id.btn_login)
    Button btnLogin;

    /**
     * Its visibility is the only busy flag: showLoading makes it VISIBLE, hideLoading makes it
     * GONE, and onKeyDown swallows keys while it is visible.
     */
    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.change_login)
    TextView changeLogin;

    /**
     * Mirrors the int preference STATEMENT_CHECKBOX_KEY, 1 for checked and 0 otherwise; login()
     * reads the preference, not this view.
     */
    @BindView(R.id.statement_check)
    AppCompatCheckBox statementCheck;

    /**
     * Null until the first request; each request assigns it anew, so after requestIpEntry hands
     * over to dispatchLogin it holds the second request's subscription, and onStop disposes only
     * that one.
     */
    private Disposable disposable;

    /**
     * Empties the field and writes an empty string to "active_code"; the entry saved under "login
     * server type select" is not touched here.
     */
    @OnClick(R.id.btn_reset)
    public void reset() {
        etCode.setText("");
        Prefs.putString("active_code", "");
    }

    /**
     * Without a saved 1 for the statement preference, a toast appears and nothing is sent. An
     * empty code is ignored with no toast and no spinner, and the code is not trimmed, so
     * surrounding spaces are sent as typed.
     */
    @OnClick(R.id.btn_login)
    public void login() {
        int isChecked = Prefs.getInt(PrefKeys.STATEMENT_CHECKBOX_KEY, 0);
        if(isChecked != 1) {
            Toast.makeText(LoginActivity.this, R.string.statent_alter, Toast.LENGTH_SHORT).show();
            return;
        }
        String code = etCode.getText().toString();

        if (!TextUtils.isEmpty(code)) {
            requestIpEntry(code);
        }
    }

    /**
     * A null entry or an empty type ends quietly, with the spinner hidden and no message; a
     * failure logs the throwable and shows check_network. For a usable type the spinner stays up,
     * because the request that dispatchLogin starts hides it when it finishes.
     */
    private void requestIpEntry(final String code) {
        showLoading();
        disposable = ApiClient.fetchIpEntry(code)
                .subscribe(
                        ipEntry -> {
                            if (ipEntry == null || TextUtils.isEmpty(ipEntry.type)) {
                                hideLoading();
                                return;
                            }

                            dispatchLogin(ipEntry, code);
                        },
                        throwable -> {
                            AppLog.info(throwable+"");
                            hideLoading();
                            showError(getString(R.string.check_network));
                        }
                );
    }

    // the entry type decides which authentication request checks the code
    private void dispatchLogin(IPEntry ipEntry, String code) {
        // Types are compared as exact strings, so "0010" and "0040" take the code-check path
        // rather than the "001"/"004" one. A type not listed here only hides the spinner.
        if (ipEntry.type.equals("001") || ipEntry.type.equals("004")) {
            loginWithAuthentication(code, ipEntry.type);
        } else if (ipEntry.type.equals("0010") || ipEntry.type.equals("0040")){
            loginWithCodeCheck(code, ipEntry.type);
        }else if (ipEntry.type.equals("003")) {
            loginWithRenewStatus(code, ipEntry.type);
        }else if (ipEntry.type.equals("002")) {
            loginWithCodeStatus(code, ipEntry.type);
        } else {
            hideLoading();
        }
    }


    /**
     * Success requires the first element of authentification to have status "001"; its msg is
     * stored along with the code and the unchanged type. Any other status shows code_error. The
     * showLoading call repeats the one made in requestIpEntry and changes nothing visible.
     */
    private void loginWithAuthentication(final String code, final String projectId) {
        showLoading();
        disposable = ApiClient.authenticate(DBManager.getUserInfo(code))
                .subscribe(
                        authentification -> {
                            if ("001".equals(authentification.authentification.get(0).status)) {
                                LXtreamLoginEntry loginEntry = new LXtreamLoginEntry();
                                loginEntry.setType(projectId);
                                loginEntry.setCode(code);
                                loginEntry.setMsg(authentification.authentification.get(0).msg);
                                onLoginSuccess(loginEntry);

                            } else {
                                showError(getString(R.string.code_error));
                            }
                        },
                        throwable -> {
                            AppLog.info(throwable+"");

                            // An EOFException while reading the response is reported as a wrong
                            // code; every other throwable is reported as a network problem.
                            int resId = R.string.check_network;
                            if (throwable instanceof EOFException) {
                                resId = R.string.code_error;
                            }
                            showError(getString(resId));
                        }
                );
    }

    /**
     * The entry is written before RequestNewChannelActivity starts, so it is already in
     * preferences when that screen opens; finish() keeps this screen off the back stack.
     */
    private void onLoginSuccess(LXtreamLoginEntry entry) {
        saveLoginEntry(entry);

        hideLoading();
        openRequestNewChannel();
    }

    /**
     * An explicit TypeToken for LXtreamLoginEntry drives serialization. The write replaces any
     * earlier entry under the same key, which LoginXtreamActivity also writes, so only the latest
     * login of either kind is kept.
     */
    private void saveLoginEntry(LXtreamLoginEntry entry) {
        Type type = new TypeToken<LXtreamLoginEntry>() {
        }.getType();
        String loginEntryValue = new Gson().toJson(entry, type);

        Prefs.putString("login server type select", loginEntryValue);
    }

    /**
     * Every error path passes through here, so the spinner is always hidden and keys work again.
     * An empty message falls back to "Login failed".
     */
    private void showError(String error) {
        hideLoading();

        Toast.makeText(LoginActivity.this, TextUtils.isEmpty(error) ? "Login failed" : error, Toast.LENGTH_SHORT).show();
    }
    /**
     * Same flow as loginWithAuthentication but through authenticateNeo. Only the stored type
     * differs: "0010" is saved as "001" and "0040" as "004", while a type of any other length is
     * kept as is. Errors map as in loginWithAuthentication.
     */
    private void loginWithCodeCheck(final String code, final String projectId) {
        showLoading();
        disposable = ApiClient.authenticateNeo(DBManager.getUserInfo(code))
                .subscribe(
                        authentification -> {
                            if ("001".equals(authentification.authentification.get(0).status)&&
                                    "001".equals(authentification.authentification.get(0).status)) {
                                LXtreamLoginEntry loginEntry = new LXtreamLoginEntry();
                                // four-character types are stored by their first three characters
                                loginEntry.setType(TextUtils.isEmpty(projectId) || projectId.length() != 4 ? projectId : projectId.substring(0, 3));
                                loginEntry.setCode(code);
                                loginEntry.setMsg(authentification.authentification.get(0).msg);
                                onLoginSuccess(loginEntry);

                            } else {
                                showError(getString(R.string.code_error));
                            }
                        },
                        throwable -> {
                            AppLog.info(throwable+"");

                            int resId = R.string.check_network;
                            if (throwable instanceof EOFException) {
                                resId = R.string.code_error;
                            }
                            showError(getString(resId));
                        }
                );
    }

    /**
     * Success means codeInfo.status == 1 from fetchAuthKey. Without renewInfo, msg is the expiry
     * timestamp alone. With renewInfo, for expTimestamp 12345, msg "m", link "l" and qrimg "q",
     * msg becomes "12345==m==l==q". Errors are logged with logException and mapped as in
     * loginWithAuthentication.
     */
    private void loginWithCodeStatus(final String code, final String projectId) {
        showLoading();
        disposable = ApiClient.fetchAuthKey(DBManager.getUserInfo(code))
                .subscribe(
                        authR -> {
                            if (authR.codeInfo.status == 1) {
                                // message: expiry timestamp, then renew message, link and QR image, joined by "=="
                                StringBuilder builder = new StringBuilder();

                                builder.append(authR.codeInfo.expTimestamp);

                                if(authR.renewInfo!=null) {
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.msg);
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.link);
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.qrimg);
                                }
                                LXtreamLoginEntry loginEntry = new LXtreamLoginEntry();
                                loginEntry.setType(projectId);
                                loginEntry.setCode(code);
                                loginEntry.setMsg(builder.toString());
                                onLoginSuccess(loginEntry);

                            } else {
                                showError(getString(R.string.code_error));
                            }
                        },
                        throwable -> {
                            AppLog.logException(throwable,"");

                            int resId = R.string.check_network;
                            if (throwable instanceof EOFException) {
                                resId = R.string.code_error;
                            }
                            showError(getString(resId));
                        }
                );
    }

    /**
     * Apart from calling fetchSubAuth, this matches loginWithCodeStatus step for step, including
     * the "==" message layout and the error mapping.
     */
    private void loginWithRenewStatus(final String code, final String projectId) {
        showLoading();
        disposable = ApiClient.fetchSubAuth(DBManager.getUserInfo(code))
                .subscribe(
                        authR -> {
                            if (authR.codeInfo.status == 1) {
                                // message: expiry timestamp, then renew message, link and QR image, joined by "=="
                                StringBuilder builder = new StringBuilder();

                                builder.append(authR.codeInfo.expTimestamp);

                                if(authR.renewInfo!=null) {
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.msg);
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.link);
                                    builder.append("==");
                                    builder.append(authR.renewInfo.renew.qrimg);
                                }
                                LXtreamLoginEntry loginEntry = new LXtreamLoginEntry();
                                loginEntry.setType(projectId);
                                loginEntry.setCode(code);
                                loginEntry.setMsg(builder.toString());
                                onLoginSuccess(loginEntry);

                            } else {
                                showError(getString(R.string.code_error));
                            }
                        },
                        throwable -> {
                            AppLog.logException(throwable,"");

                            int resId = R.string.check_network;
                            if (throwable instanceof EOFException) {
                                resId = R.string.code_error;
                            }
                            showError(getString(resId));
                        }
                );
    }

    /**
     * The box is set from the preference before the listener is attached, so restoring the state
     * writes nothing back. After that, each toggle stores 1 or 0, which is the value login()
     * checks.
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

    private void clearCache() {
        AppManager.getInstance().clearCache();
    }

    /**
     * While focused, each of the two views gets a highlight background; losing focus removes its
     * background entirely.
     */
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
     * Prefills only when the stored JSON is non-empty and the entry from LoginTypeStore has a
     * non-null type. Any type is accepted, including "xtream", in which case getCode() is whatever
     * that entry carries.
     */
    private void restoreSavedCode() {
        String serverTypeSelect = Prefs.getStringOrDefault("login server type select", "");
        // the saved entry holds credentials, so only its presence is logged
        AppLog.info("current json data: " + (TextUtils.isEmpty(serverTypeSelect) ? "none" : "present"));
        if (!TextUtils.isEmpty(serverTypeSelect)) {
            LXtreamLoginEntry entry = LoginTypeStore.getXtreamLoginInfo();

            if (entry != null && entry.getType() != null) {
                etCode.setText(entry.getCode());
            }
        }
    }

    private void openRequestNewChannel() {
        startActivity(new Intent(this, RequestNewChannelActivity.class));
        // Finishing here means back from the next screen does not return to the login form.
        finish();
    }

    /**
     * Switches to the server, account and password screen and finishes this one; that screen's
     * change_login returns here the same way.
     */
    @OnClick(R.id.change_login)
    public void changeLogin() {
        startActivity(new Intent(this, LoginXtreamActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Binding must come before the setup calls below, which all use the bound views.
        ButterKnife.bind(this);

        setupFocusListeners();
        restoreSavedCode();
        clearCache();
        setupStatementCheck();
    }

    /**
     * Pads the login button by 50dp on its start side, right when LayoutUtils reports RTL and left
     * otherwise. hideLoading sets all four paddings back to 0.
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
     * Disposing here drops a pending result once the screen is hidden, and the spinner goes with
     * it, so the screen takes keys again when it comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Null only if no request was ever started.
        if (disposable != null) {
            disposable.dispose();
        }
        hideLoading();
    }
}
