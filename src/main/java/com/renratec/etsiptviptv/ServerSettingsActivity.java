/*
 * Lets the user pick one of five server slots from a radio group and log in to the chosen one. The
 * login data for every slot is kept as a JSON list in preferences. Slot 0 uses a LoginView, where
 * the leading digits of the typed code pick one of six ApiClient requests; slots 1–4 use an
 * XtreamView that takes a URL, user name and password. Each result updates a LoginTypeEntry in
 * loginTypes, and saveLoginTypes writes the whole list back. On start, onCreate loads the list
 * before initViews checks the saved slot, so the checked listener rebuilds that slot's view and
 * restores its stored login; switching slots clears two "last update date" preferences.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Auth;
import com.renratec.etsiptviptv.DB.AuthX;
import com.renratec.etsiptviptv.DB.Authentification;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.DateUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.LoginView;
import com.renratec.etsiptviptv.widget.XtreamView;
import com.renratec.protvbox.R;
import com.google.gson.Gson;

import java.io.EOFException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ServerSettingsActivity extends AppCompatActivity {


  /**
   * ButterKnife fills these views in onCreate's ButterKnife.bind call, so they are null until
   * then.
   */
  @BindView(R.id.selectGroup)
  RadioGroup selectGroup;
  @BindView(R.id.server1)
  RadioButton server1;
  @BindView(R.id.server2)
  RadioButton server2;
  @BindView(R.id.contentLogin)
  FrameLayout contentLogin;
  @BindView(R.id.server3)
  RadioButton server3;
  @BindView(R.id.server4)
  RadioButton server4;
  @BindView(R.id.server5)
  RadioButton server5;


  /**
   * Holds one entry per slot, keyed by getId() 0–4; state 0 marks the selected slot and state 1
   * the others. The list is loaded once in loadLoginTypes and written back whole by
   * saveLoginTypes.
   */
  private List<LoginTypeEntry> loginTypes;
  /**
   * Taken from the "from login location" extra. 0 shows the login result in the view, 1 opens
   * LiveActivity and 2 opens VodActivity after a successful login; any other value leaves the view
   * as it is.
   */
  private int fromLocation = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_server_settings);
    ButterKnife.bind(this);
    // loadLoginTypes must run before initViews, because checking a button there fires
    // checkedListener, which reads loginTypes through findEntry and showServer.
    fromLocation = getIntent().getIntExtra("from login location", 0);
    loadLoginTypes();
    initViews();
  }


  /**
   * Gives a server button a highlight drawable while it has focus and removes its background when
   * focus leaves.
   */
  View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      if (hasFocus) {
        v.setBackgroundResource(R.drawable.item_menu_bg_select);
      } else
        ViewCompat.setBackground(v, null);
    }
  };

  /**
   * Static, so it survives across instances of this activity in the same process; -1 means no slot
   * has been chosen yet, so the first selection never clears the update dates.
   */
  static int lastServerIndex = -1;
  /**
   * On each check it builds a fresh view for the slot and swaps it into contentLogin. The
   * callbacks read selectedIndex when they fire, not when they are created, so they act on
   * whichever slot was checked last.
   */
  RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
    int selectedIndex = -1;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
      if (server1.getId() == checkedId) {
        selectedIndex = 0;
        // The dates are cleared only when the slot really changes; for example, last 2 and now 0
        // clears them, while last -1 and now 0 does not.
        if (lastServerIndex != -1 && lastServerIndex != selectedIndex) {//clean date
          Prefs.putString("the last update date", "");
          Prefs.putString("the last update date vod", "");
        }
        lastServerIndex = selectedIndex;
        final LoginView loginView = new LoginView(ServerSettingsActivity.this);
        showServer(0, loginView);
        contentLogin.removeAllViews();
        contentLogin.addView(loginView);
        loginView.setOnLoginListener(new LoginView.LoginListener() {

          @Override
          public void onWatchTv() {
            openMainActivity();
          }

          @Override
          public void onLogin(String code) {
            // A code typed by the user always goes through dispatchLoginCode, which passes
            // cleanDate true.
            dispatchLoginCode(loginView, code);

          }

          @Override
          public void onLogout() {
            // Logging out clears both update dates and this slot's stored data, then saves the
            // list at once so the logout survives a restart.
            AppLog.info("deal Logout");
            Prefs.putString("the last update date", "");
            Prefs.putString("the last update date vod", "");
            LoginTypeEntry entry = findEntry(selectedIndex);
            if (entry != null) {
              entry.cleanData();
              saveLoginTypes();
            }
          }
        });

      } else {
        // If checkedId matches none of server2–server5, selectedIndex keeps its previous value.
        final XtreamView xtreamView = new XtreamView(ServerSettingsActivity.this);
        if (server2.getId() == checkedId) {
          selectedIndex = 1;
        } else if (server3.getId() == checkedId) {
          selectedIndex = 2;
        } else if (server4.getId() == checkedId) {
          selectedIndex = 3;
        } else if (server5.getId() == checkedId) {
          selectedIndex = 4;
        }
        if (lastServerIndex != -1 && lastServerIndex != selectedIndex) {//clean date
          Prefs.putString("the last update date", "");
          Prefs.putString("the last update date vod", "");
        }
        lastServerIndex = selectedIndex;
        contentLogin.removeAllViews();
        contentLogin.addView(xtreamView);
        showServer(selectedIndex, xtreamView);
        xtreamView.setOnLoginListener(new XtreamView.LoginActionListener() {
          @Override
          public void onWatchClick() {
            openMainActivity();
          }

          @Override
          public void onLoginSubmit(String pUrl, String pUsername, String pPwd) {
            // loginXtream hides the progress again in both its success and its error callback.
            xtreamView.showProgress();
            loginXtream(xtreamView, pUrl, pUsername, pPwd, selectedIndex);
          }

          @Override
          public void onLogoutClick() {
            AppLog.info("deal Logout");
            Prefs.putString("the last update date", "");
            Prefs.putString("the last update date vod", "");
            LoginTypeEntry entry = findEntry(selectedIndex);
            if (entry != null) {
              entry.cleanData();
              saveLoginTypes();
            }
          }
        });
      }
    }
  };

  /**
   * Marks this slot's entry as selected and restores its saved login into the view; if the slot
   * has no entry yet, a new one with this id and state 0 is added. All other entries are then set
   * to state 1 and the list is saved.
   */
  private void showServer(int index, View view) {
    LoginTypeEntry loginTypeEntry = findEntry(index);
    if (loginTypeEntry != null) {
      loginTypeEntry.setState(0);
      if (index == 0) {
        // getState() was just set to 0, so restoreLoginView always receives 0 here and branches
        // only on the kind prefix of the stored type.
        restoreLoginView((LoginView) view, loginTypeEntry.getMsg(), loginTypeEntry.getType(), loginTypeEntry.getState());
      } else {
        showXtreamEntry(loginTypeEntry, (XtreamView) view);
      }
    } else {
      LoginTypeEntry entry = new LoginTypeEntry();
      entry.setState(0);// select
      entry.setId(index);
      loginTypes.add(entry);
    }
    deselectOthers(index);
    saveLoginTypes();
  }

  /**
   * The activity argument is used only as the Intent's context; the launch itself goes through
   * this activity's startActivity.
   */
  private void launchActivity(Activity activity, Class<?> targetActivity) {
    Intent intent = new Intent(activity, targetActivity);
    startActivity(intent);
  }

  /**
   * setChecked fires the group's checkedListener only if the button was not already checked;
   * requestFocus lets focusListener draw the highlight.
   */
  private void selectButton(RadioButton button) {
    button.setChecked(true);
    button.requestFocus();
  }

  /**
   * A stored loginState of 0 shows the logged-in summary (expiry, user name, URL). Any other value
   * refills the form fields with the saved URL, user name and password so they can be submitted
   * again.
   */
  private void showXtreamEntry(LoginTypeEntry entry, XtreamView xtreamView) {
    if (entry != null) {
      if (entry.getLoginState() == 0) {
        xtreamView.showLoginState(true, false,
                getString(R.string.expires_time) + ": " + DateUtils.formatDate((entry.getExpireDate())),
                "UserName: " + entry.getUserName(), "URL: " + entry.getUrl());
      } else {
        xtreamView.fillFields(entry.getUrl(), entry.getUserName(), entry.getUserPwd());
      }
    }
  }

  // the leading digits of the code choose the login request
  private void dispatchLoginCode(final LoginView loginView, String code) {
    // Prefix 123 goes to loginByCode, 17 to loginByUserId, 19 to loginByRenewCode, 15 to
    // loginByUserCode, 31 to loginByTrialCode and 36 to loginByAccount; any other code does
    // nothing. For example, "17…" goes to loginByUserId, while "124…" matches nothing. Letters
    // give numeric values of 10 or more, so they fail every branch. The code needs at least two
    // characters, or three when it starts with 12.
    if (Character.getNumericValue(code.charAt(0)) == 1) {
      if (Character.getNumericValue(code.charAt(1)) == 2 && Character.getNumericValue(code.charAt(2)) == 3) {
        loginByCode(loginView, code, true);
      } else if (Character.getNumericValue(code.charAt(1)) == 7) {
        loginByUserId(loginView, code, true);
      } else if (Character.getNumericValue(code.charAt(1)) == 9) {
        loginByRenewCode(loginView, code, true);
      } else if (Character.getNumericValue(code.charAt(1)) == 5) {
        loginByUserCode(loginView, code, true);

      }
    } else if (Character.getNumericValue(code.charAt(0)) == 3) {
      if (Character.getNumericValue(code.charAt(1)) == 1) {
        loginByTrialCode(loginView, code, true);
      } else if (Character.getNumericValue(code.charAt(1)) == 6) {
        loginByAccount(loginView, code, true);
      }
    }
  }

  // type is stored as "<kind>@<code>"
  private void restoreLoginView(LoginView loginView, String msg, String type, int loginState) {
    // Kind 0 is written by loginByCode and loginByAccount, 1 by loginByUserId and loginByUserCode,
    // 2 by loginByRenewCode and 3 by loginByTrialCode. Each replay passes cleanDate false, so
    // restoring a login never clears the update dates.
    if (!TextUtils.isEmpty(type)) {
      String codeTmp = "";
      if (type.split("@")[0].equals("0") && loginState == 0) {
        codeTmp = type.split("@")[1];
        // Within kind 0, the code's own prefix picks the request again: 123 goes to loginByCode
        // and 36 to loginByAccount.
        if (Character.getNumericValue(codeTmp.charAt(0)) == 1 && Character.getNumericValue(codeTmp.charAt(1)) == 2 && Character.getNumericValue(codeTmp.charAt(2)) == 3) {
          loginByCode(loginView, codeTmp, false);
        } else if (Character.getNumericValue(codeTmp.charAt(0)) == 3 && Character.getNumericValue(codeTmp.charAt(1)) == 6) {
          loginByAccount(loginView, codeTmp, false);
        }
        codeTmp = type.split("@")[1];
        // The stored message is shown right after the request is started; the request's callback
        // may update the view again through onLoginResult.
        loginView.showLoginState(true, false, msg, codeTmp);
      } else if (type.split("@")[0].equals("1") && loginState == 0) {
        codeTmp = type.split("@")[1];
        // Within kind 1, prefix 17 replays loginByUserId and prefix 15 replays loginByUserCode.
        if (Character.getNumericValue(codeTmp.charAt(0)) == 1 && Character.getNumericValue(codeTmp.charAt(1)) == 7) {
          loginByUserId(loginView, codeTmp, false);
        } else if (Character.getNumericValue(codeTmp.charAt(0)) == 1 && Character.getNumericValue(codeTmp.charAt(1)) == 5) {
          loginByUserCode(loginView, codeTmp, false);
        }
        codeTmp = type.split("@")[1];
        loginView.showLoginState(true, false, msg, codeTmp);
      } else if (type.split("@")[0].equals("2") && loginState == 0) {
        // For kinds 2 and 3, msg starts with the expiry timestamp, possibly followed by
        // "=="-separated renew parts, so only the part before the first "==" is formatted. For
        // example, "100==m==l==q" formats "100".
        loginView.showLoginState(true, false, getResources().getString(R.string.expire_time) + "　" + formatTimestamp(msg.split("==")[0]), type.split("@")[1]);
        loginByRenewCode(loginView, type.split("@")[1], false);
      } else if (type.split("@")[0].equals("3") && loginState == 0) {
        loginView.showLoginState(true, false, getResources().getString(R.string.expire_time) + "　" + formatTimestamp(msg.split("==")[0]), type.split("@")[1]);
        loginByTrialCode(loginView, type.split("@")[1], false);
      } else {
        // Reached for an unknown kind or a nonzero loginState; it only puts the stored code back
        // into the field without logging in.
        loginView.setCode(type.split("@")[1]);
      }
    }
  }

  /**
   * Sends DBManager.getUserInfo(code) to ApiClient.authenticate and treats status "001" in the
   * first authentification element as success. Success stores "0@code", the message, state 0 and
   * loginState 0 on the slot-0 entry. Failure sets loginState 1 and clears the type, so
   * restoreLoginView later only refills the code. Both results go through onLoginResult, which
   * saves the list. On an error nothing is stored: an EOFException gives the code-error toast and
   * anything else gives the network toast.
   */
  private void loginByCode(final LoginView loginView, final String code, final boolean cleanDate) {
    loginView.showLoading();
    ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
      @Override
      public void accept(Authentification authentification) throws Exception {
        loginView.hideLoading();
        if ("001".equals(authentification.authentification.get(0).status)) {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(0 + "@" + code);
            defaultEntry.setMsg(authentification.authentification.get(0).msg);
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          onLoginResult(loginView, true, authentification.authentification.get(0).msg, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });
  }

  /**
   * cleanDate is true only for codes the user typed. The list is saved before the result is shown
   * or the screen is left, so the entry changes persist even when finish() follows. With
   * fromLocation 1 or 2, a failed login returns here and the user stays on this screen.
   */
  private void onLoginResult(LoginView loginView, boolean success, String expires, String code, boolean cleanDate) {
    if (cleanDate) {//clean date
      Prefs.putString("the last update date", "");
      Prefs.putString("the last update date vod", "");
    }
    saveLoginTypes();
    if (fromLocation == 0) {
      loginView.showLoginState(success, true, expires, code);
    } else {//直接进入
      Class<?> cls;
      if (fromLocation == 1) {//live
        if (!success) {
          return;
        }
        cls = LiveActivity.class;
      } else if (fromLocation == 2) {//vod
        if (!success) {
          return;
        }
        cls = VodActivity.class;
      } else {
        return;
      }
      launchActivity(this, cls);
      finish();
    }
  }

  /**
   * Calls ApiClient.fetchAuth and treats userInfo.auth == 1 as success. On success it stores the
   * expiry, URL, user name and password on this slot's entry, which showServer added when the slot
   * was checked. Otherwise it shows the code-error toast and leaves the entry unchanged and
   * unsaved; a thrown error is logged, then gets the code-error toast for an EOFException or the
   * network toast for anything else.
   */
  private void loginXtream(final XtreamView xtreamView, final String pUrl, final String pUsername, final String pPwd, final int selectedIndex) {
    ApiClient.fetchAuth(pUrl, pUsername, pPwd)
            .subscribe(new Consumer<AuthX>() {
              @Override
              public void accept(AuthX authX) throws Exception {
                if (authX.userInfo.auth == 1) {
                  AppLog.info("current authx :" + authX.userInfo.auth + "  date:" + DateUtils.formatDate(authX.userInfo.expDate));
                  //store data
                  LoginTypeEntry entry = findEntry(selectedIndex);
                  entry.setLoginState(0);
                  entry.setExpireDate(authX.userInfo.expDate);
                  entry.setUrl(pUrl);
                  entry.setUserName(pUsername);
                  entry.setUserPwd(pPwd);
                  //end store data
                  onXtreamLoginResult(xtreamView, true, getString(R.string.expires_time) + ": " + DateUtils.formatDate((authX.userInfo.expDate)), "UserName: " + authX.userInfo.username, "URL: " + pUrl);
                  xtreamView.hideProgress();
                } else {
                  xtreamView.hideProgress();
                  showToast(getString(R.string.code_error));
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                AppLog.info("current login faild authx :2" + throwable.getMessage());
                xtreamView.hideProgress();
                if (throwable instanceof EOFException) {
                  showToast(getString(R.string.code_error));
                } else {
                  showToast(getString(R.string.check_network));
                }
              }
            });
  }

  /**
   * Called only after a successful Xtream login, so success is always true here and, unlike
   * onLoginResult, no failure guard is needed before launching. The update dates are always
   * cleared.
   */
  private void onXtreamLoginResult(XtreamView xtreamView, boolean success, String expires, String userName, String url) {
    AppLog.info("current authx success");
    Prefs.putString("the last update date", "");
    Prefs.putString("the last update date vod", "");
    saveLoginTypes();
    if (fromLocation == 0) {
      xtreamView.showLoginState(success, true, expires, userName, url);
    } else {//直接进入
      Class<?> cls;
      if (fromLocation == 1) {//live
        cls = LiveActivity.class;
      } else if (fromLocation == 2) {//vod
        cls = VodActivity.class;
      } else {
        return;
      }
      launchActivity(this, cls);
      finish();
    }
  }


  /**
   * TextUtils.isEmpty also catches null, so the toast never shows a blank message.
   */
  private void showToast(String msg) {
    if (TextUtils.isEmpty(msg)) {
      msg = "Login failed";
    }
    Toast.makeText(ServerSettingsActivity.this, msg, Toast.LENGTH_SHORT).show();
  }


  /**
   * Reads the string as seconds since the epoch and formats it in the default locale and time
   * zone. For example, "60" becomes 60000 ms, which is 1970-01-01 00:01:00 in UTC. A non-numeric
   * string throws NumberFormatException.
   */
  private String formatTimestamp(String timestamp) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    Date date = new Date(Long.parseLong(timestamp) * 1000L);
    return sdf.format(date);
  }

  /**
   * Works like loginByCode but calls ApiClient.authenticateNeo; a success is stored as kind 0.
   */
  private void loginByAccount(final LoginView loginView, final String code, final boolean cleanDate) {
    loginView.showLoading();
    ApiClient.authenticateNeo(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
      @Override
      public void accept(Authentification authentification) throws Exception {
        loginView.hideLoading();
        if ("001".equals(authentification.authentification.get(0).status)) {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(0 + "@" + code);
            defaultEntry.setMsg(authentification.authentification.get(0).msg);
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          onLoginResult(loginView, true, authentification.authentification.get(0).msg, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });
  }

  /**
   * Maps slot index 0–4 to its button; any other index selects nothing.
   */
  private void selectServer(int i) {
    if (i == 0) {
      selectButton(server1);
    } else if (i == 1) {
      selectButton(server2);
    } else if (i == 2) {
      selectButton(server3);
    } else if (i == 3) {
      selectButton(server4);
    } else if (i == 4) {
      selectButton(server5);
    }
  }

  /**
   * Works like loginByCode but stores a success as kind 1; it logs the code before the request.
   */
  private void loginByUserId(final LoginView loginView, String code, final boolean cleanDate) {
    AppLog.info("current check id " + code);
    loginView.showLoading();
    ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
      @Override
      public void accept(Authentification authentification) throws Exception {
        loginView.hideLoading();
        if ("001".equals(authentification.authentification.get(0).status)) {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(1 + "@" + code);
            defaultEntry.setMsg(authentification.authentification.get(0).msg);
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          onLoginResult(loginView, true, authentification.authentification.get(0).msg, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });

  }

  /**
   * Linear search that returns the first entry with a matching id, or null when the list is null,
   * empty or has no such id.
   */
  final LoginTypeEntry findEntry(int id) {
    if (loginTypes != null && loginTypes.size() > 0) {
      for (int i = 0; i < loginTypes.size(); i++) {
        LoginTypeEntry entry = loginTypes.get(i);
        if (entry.getId() == id) {
          return entry;
        }
      }
    }
    return null;
  }

  /**
   * Calls ApiClient.authenticateNeo and stores a success as kind 1, the same kind as
   * loginByUserId.
   */
  private void loginByUserCode(final LoginView loginView, final String code, final boolean cleanDate) {
    loginView.showLoading();
    ApiClient.authenticateNeo(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
      @Override
      public void accept(Authentification authentification) throws Exception {
        loginView.hideLoading();
        if ("001".equals(authentification.authentification.get(0).status)) {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(1 + "@" + code);
            defaultEntry.setMsg(authentification.authentification.get(0).msg);
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          onLoginResult(loginView, true, authentification.authentification.get(0).msg, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });
  }

  /**
   * Sets state 1 on every entry whose id differs from currentIndex and leaves the current slot's
   * state to the caller, so at most one id stays selected.
   */
  private void deselectOthers(int currentIndex) {
    for (int i = 0; i < loginTypes.size(); i++) {
      if (loginTypes.get(i).getId() != currentIndex) {
        loginTypes.get(i).setState(1);//un select
      }
    }
  }

  /**
   * Calls ApiClient.fetchAuthKey and treats codeInfo.status == 1 as success. The stored msg is
   * expTimestamp, plus "==msg==link==qrimg" when renewInfo is present, which is why
   * restoreLoginView splits on "==". The text shown combines the expire_time string, a full-width
   * space and the formatted date. A success is stored as kind 2, and errors are also passed to
   * AppLog.logException.
   */
  private void loginByRenewCode(final LoginView loginView, String code, final boolean cleanDate) {
    loginView.showLoading();
    ApiClient.fetchAuthKey(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
      @Override
      public void accept(Auth auth) throws Exception {
        loginView.hideLoading();
        if (auth.codeInfo.status == 1) {
          StringBuilder expire = new StringBuilder();
          expire.append(auth.codeInfo.expTimestamp);
          if (auth.renewInfo != null) {
            expire.append("==");
            expire.append(auth.renewInfo.renew.msg);
            expire.append("==");
            expire.append(auth.renewInfo.renew.link);
            expire.append("==");
            expire.append(auth.renewInfo.renew.qrimg);
          }
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(2 + "@" + code);
            defaultEntry.setMsg(expire.toString());
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          String expString = getResources().getString(R.string.expire_time) + "　" + formatTimestamp(auth.codeInfo.expTimestamp);
          onLoginResult(loginView, true, expString, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }

      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        AppLog.logException(throwable, "");
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });
  }

  /**
   * Works like loginByRenewCode but calls ApiClient.fetchSubAuth and stores a success as kind 3.
   */
  private void loginByTrialCode(final LoginView loginView, final String code, final boolean cleanDate) {
    loginView.showLoading();
    ApiClient.fetchSubAuth(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
      @Override
      public void accept(Auth auth) throws Exception {
        loginView.hideLoading();
        if (auth.codeInfo.status == 1) {
          StringBuilder expire = new StringBuilder();
          expire.append(auth.codeInfo.expTimestamp);
          if (auth.renewInfo != null) {
            expire.append("==");
            expire.append(auth.renewInfo.renew.msg);
            expire.append("==");
            expire.append(auth.renewInfo.renew.link);
            expire.append("==");
            expire.append(auth.renewInfo.renew.qrimg);
          }
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setType(3 + "@" + code);
            defaultEntry.setMsg(expire.toString());
            defaultEntry.setState(0);//select
            defaultEntry.setLoginState(0);
          }
          String expString = getResources().getString(R.string.expire_time) + "　" + formatTimestamp(auth.codeInfo.expTimestamp);
          onLoginResult(loginView, true, expString, code, cleanDate);
        } else {
          LoginTypeEntry defaultEntry = findDefaultEntry();
          if (defaultEntry != null) {
            defaultEntry.setLoginState(1);
            defaultEntry.setType("");
          }
          onLoginResult(loginView, false, "", code, cleanDate);
          showToast(getString(R.string.code_error));
        }

      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
        loginView.hideLoading();
        AppLog.logException(throwable, "");
        if (throwable instanceof EOFException) {
          showToast(getString(R.string.code_error));
        } else {
          showToast(getString(R.string.check_network));
        }
      }
    });
  }

  /**
   * The raw JSON is read only to check whether it is empty and to log its length;
   * LoginTypeStore.getLoginTypes does the parsing. A missing or empty value gives a new empty
   * list, so the later loops and add calls work on a non-null list.
   */
  private void loadLoginTypes() {
    String json = Prefs.getStringOrDefault("login server type select", "");
    AppLog.info("current json data length: " + (json == null ? 0 : json.length()));
    List<LoginTypeEntry> entries = null;
    if (!TextUtils.isEmpty(json)) {
      entries = LoginTypeStore.getLoginTypes();
    } else {
      entries = new ArrayList<>();
    }
    loginTypes = entries;
  }

  /**
   * The checked listener is attached before any button is selected, so the selection below builds
   * the slot's view. Every entry with state 0 selects its slot, and the last one wins. With no
   * saved entries slot 0 is chosen; if entries exist but none has state 0, nothing is selected.
   */
  private void initViews() {
    server1.setOnFocusChangeListener(focusListener);
    server2.setOnFocusChangeListener(focusListener);
    server3.setOnFocusChangeListener(focusListener);
    server4.setOnFocusChangeListener(focusListener);
    server5.setOnFocusChangeListener(focusListener);
    selectGroup.setOnCheckedChangeListener(checkedListener);
    if (loginTypes != null && loginTypes.size() > 0) {
      for (int i = 0; i < loginTypes.size(); i++) {
        if (loginTypes.get(i).getState() == 0) {//select
          selectServer(loginTypes.get(i).getId());
        }
      }
    } else {
      selectServer(0);
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    event.getAction();
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Serializes the whole list with Gson under the same key that loadLoginTypes checks; the
   * TypeToken keeps the LoginTypeEntry element type. A change to any entry is kept across restarts
   * only once this method runs.
   */
  final void saveLoginTypes() {//save data after action
    Type collectionType = new com.google.gson.reflect.TypeToken<ArrayList<LoginTypeEntry>>() {
    }.getType();
    Gson gson = new Gson();
    String json = gson.toJson(loginTypes, collectionType);
    Prefs.putString("login server type select", json);
  }

  /**
   * Returns the first entry with id 0, the code-login slot, or null if that slot was never shown.
   * The code-login callbacks always write to this entry, whichever slot is checked.
   */
  private LoginTypeEntry findDefaultEntry() {
    for (int i = 0; i < loginTypes.size(); i++) {
      LoginTypeEntry entry = loginTypes.get(i);
      if (entry.getId() == 0) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Starts MainActivity without finishing, so going back returns to this screen.
   */
  final void openMainActivity() {
    startActivity(new Intent(this, MainActivity.class));
  }
}
