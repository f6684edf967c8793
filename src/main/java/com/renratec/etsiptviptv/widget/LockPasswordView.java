/*
 * Lets the user unlock with a password or change it, comparing the input against the "lock_pwd"
 * value in Prefs. A mode field switches the same input fields between two screens. In mode 1 only
 * etPwd is read and Enter unlocks. In mode 2 etOldPwd is shown and Enter replaces the stored
 * password. The UnlockListener set through setAction hears only about a successful unlock, and
 * wrong input shows a toast.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

public class LockPasswordView extends FrameLayout {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_change_pwd)
    Button btnChangePwd;
    @BindView(R.id.btn_enter)
    Button btnEnter;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.reset_pwd)
    Button resetBt;

    /**
     * Null until setAction is called; a correct password with no listener set shows no error and
     * does nothing.
     */
    private UnlockListener unlockListener;

    /**
     * Starts at 1; only the change-password button and a successful change switch it.
     */
    private int mode = 1;
    //切换密码模式（1：正常模式，2：修改密码模式）

    public LockPasswordView(Context context) {
        this(context, null);
    }

    public LockPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.lock_pass_layout, this);
        ButterKnife.bind(this);
        // Switches modes. Going to mode 2 clears both fields, shows the old-password field, hides
        // reset and relabels this button Back. Going back to mode 1 undoes those changes.
        btnChangePwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    mode = 2;
                    btnChangePwd.setText(R.string.back);
                    resetBt.setVisibility(View.GONE);
                    etPwd.setText("");
                    etOldPwd.setText("");
                    etOldPwd.setVisibility(View.VISIBLE);
                    etPwd.setHint(R.string.new_password);
                } else if (mode == 2) {
                    mode = 1;
                    btnChangePwd.setText(R.string.change_password);
                    etOldPwd.setVisibility(View.GONE);
                    resetBt.setVisibility(View.VISIBLE);
                    etPwd.setHint("");
                    etPwd.setText("");
                }
            }
        });

        btnEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In mode 1 an empty entry is ignored without a message; otherwise the entry must
                // equal the stored password, or the built-in default when none is stored.
                if (mode == 1) {
                    String pwd = etPwd.getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        return;
                    }
                    if (pwd.equals(Prefs.getStringOrDefault("lock_pwd", "888888"))) {
                        if (unlockListener != null) {
                            unlockListener.onUnlocked();
                        }

                    } else {
                        Toast.makeText(getContext(), R.string.pwd_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else if (mode == 2) {
                    // Mode 2 needs both fields filled, and either one empty returns silently; the
                    // old entry must match the stored password before the new one is saved.
                    String password = etOldPwd.getText().toString();
                    String newPassword = etPwd.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        return;
                    } else if (TextUtils.isEmpty(newPassword)) {
                        return;
                    }
                    if (password.equals(Prefs.getStringOrDefault("lock_pwd", "888888"))) {
                        // After saving, the view goes back to mode 1 with the same resets as the
                        // Back path, so the next Enter checks against the new password.
                        Prefs.putString("lock_pwd", newPassword);
                        mode = 1;
                        btnChangePwd.setText(R.string.change_password);
                        etOldPwd.setVisibility(View.GONE);
                        resetBt.setVisibility(View.VISIBLE);
                        etPwd.setHint("");
                        etPwd.setText("");
                        Toast.makeText(getContext(), R.string.change_pwd_success, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(getContext(), R.string.old_pwd_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // Checks the text in etPwd against the stored password; only on a match is the stored
        // value replaced with an empty string and the success toast shown.
        resetBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back to the default password only for who types the current one.
                if (!etPwd.getText().toString().equals(Prefs.getStringOrDefault("lock_pwd", "888888"))) {
                    Toast.makeText(getContext(), R.string.pwd_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Prefs.putString("lock_pwd", "");
                Toast.makeText(getContext(), R.string.reset_pwd_success, Toast.LENGTH_SHORT).show();
            }
        });
        // The arrow image follows the Enter button's focus through its selected state.
        btnEnter.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivArrow.setSelected(true);
                } else {
                    ivArrow.setSelected(false);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void setAction(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public interface UnlockListener {
        void onUnlocked();
    }

}
