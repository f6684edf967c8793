/*
 * Runs the launch screen: plays a bundled video, checks for a newer app version and for network
 * access, then restores the saved login and routes to channel loading or a login screen. onCreate
 * starts checkVersion and checkNetwork together; the version check can raise updateAvailable and
 * show an update dialog, while the network path fetches a country code and calls autoLogin.
 * autoLogin picks one request by the stored login type, and each result ends in onLoginSuccess,
 * which saves the entry as JSON in Prefs, or in gotoLoginByType. Each navigation waits until ten
 * seconds after the video is prepared and is skipped while updateAvailable is true.
 */
package com.renratec.etsiptviptv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Auth;
import com.renratec.etsiptviptv.DB.AuthX;
import com.renratec.etsiptviptv.DB.Authentification;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.IPEntry;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.VersionUpdateInfo;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.AppUtils;
import com.renratec.etsiptviptv.util.DelayedTask;
import com.renratec.etsiptviptv.util.NetworkUtils;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.EOFException;
import java.io.File;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    /**
     * Package-private so the generated SplashActivity_ViewBinding can assign it when
     * ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.splash)
    VideoView splash;
    /**
     * Posts the deferred navigation runnables built by runAfterSplashDelay.
     */
    DelayedTask scheduler =new DelayedTask();
    /**
     * Holds the latest network subscription; each request reassigns it, and onDestroy disposes
     * whichever one it holds at that time.
     */
    private Disposable loginSubscription;
    private String apkFileName;
    /**
     * Wall-clock time at which the splash video became prepared; it stays 0 until then, so
     * runAfterSplashDelay runs tasks at once before that point.
     */
    private long splashStartTime;
    /**
     * True while an update offer is pending; the goto methods read it when their delayed task
     * runs, so while it is set they do not leave the splash screen.
     */
    private boolean updateAvailable=false;
    private boolean unknownSourcesRequested=false;
    /**
     * Last percent drawn on the download bar; it is reset to -1 for each download so that the
     * first positive value is always drawn.
     */
    private int lastProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        ButterKnife.bind(this);

        // Plays the bundled raw video through its android.resource URI.
        splash.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bootsplash));
        splash.start();
        splash.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
        splash.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                 // Marks the start of the ten-second minimum splash window measured by
                 // runAfterSplashDelay.
                 splashStartTime=System.currentTimeMillis();
            }
        });
        // Both checks start at once and run independently; updateAvailable decides whether the
        // login path may navigate.
        checkVersion();
        checkNetwork();
    }

    /**
     * Compares the installed version code with the server's. A higher server value, for example
     * installed 12 against 13, sets updateAvailable and shows the update dialog. An equal or lower
     * value, or a request error, clears the flag so the login path can navigate.
     */
    private void checkVersion() {
        AppLog.debug("check version");
        // Fetch version
        loginSubscription = ApiClient.fetchVersionUpdateInfo().subscribe(new Consumer<VersionUpdateInfo>() {
            @Override
            public void accept(VersionUpdateInfo versionUpdateInfo) {
                if (AppUtils.getVersionCode(SplashActivity.this) <  versionUpdateInfo.versionCode) {
                    // create dialog and ask to download and install
                    AppLog.debug("show update dialog");
                    updateAvailable=true;
                    showUpdateDialog(versionUpdateInfo.releaseNote, versionUpdateInfo.versionName, versionUpdateInfo.url);
                }else
                    updateAvailable=false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                updateAvailable=false;
                AppLog.logException(throwable,"");
            }
        });


    }

    // Show update dialog
    private void showUpdateDialog(String releaseNote, final String versionName, final String url) {
        // Confirm starts the install path and leaves the dialog open until the download can begin.
        // Cancel clears updateAvailable and runs autoLogin again, because navigation from the
        // first login attempt may have been skipped while the flag was set.
        final Dialog d= new Dialog(this, R.style.DialogTheme);
        d.setContentView(R.layout.common_dialog);
        TextView content = d.findViewById(R.id.tv_content);
        View updateBtn = d.findViewById(R.id.btn_confirm);
        View cancelBtn = d.findViewById(R.id.btn_cancel);
        content.setText(releaseNote);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAndInstall(d,versionName,url);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                updateAvailable=false;
                autoLogin();
            }
        });
       d.show();

    }
    /**
     * On Android O and later, installing needs the per-app unknown-sources permission. Without it
     * the settings screen opens and the dialog stays, so the user can press confirm again after
     * granting it. Earlier versions download at once.
     */
    private void downloadAndInstall(Dialog d, String versionName, String url) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            boolean canInstall=getApplicationContext().getPackageManager().canRequestPackageInstalls();
            if(!canInstall){
                openUnknownSourcesSettings(getApplicationContext());
            }else {
                downloadApk(versionName, url);
                d.dismiss();
            }
        } else {
            downloadApk(versionName, url);
            d.dismiss();
        }

    }
    /**
     * Opens the system screen for this package only, selected through a package: URI, where the
     * user can allow it to install apps.
     */
    private void openUnknownSourcesSettings(Context context){
        unknownSourcesRequested=true;
        //Open unknown sources screen specific for application
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getApplicationContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops callbacks of the held request from running after the activity is gone.
        if (loginSubscription != null) {
            loginSubscription.dispose();
        }
    }

    // Check network status and try to auto-login
    private void checkNetwork() {

        // With no network the user can only exit: the dialog's single button finishes the activity
        // and ends the process.
        if (NetworkUtils.isNetworkAvailable()) {
            fetchCountryCode();

        } else {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage(getString(R.string.check_network));
            message.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            });
            message.create().show();
        }
    }


    // Request country code
    private void fetchCountryCode() {
        // Looks up the device's country from the IP service. A request error skips the country
        // check and goes straight to autoLogin. A null entry or an empty country code leads to no
        // further call.
        loginSubscription = ApiClient.fetchIpEntry("2345").subscribe(new Consumer<IPEntry>() {
            @Override
            public void accept(IPEntry ipEntry) throws Exception {

                if (ipEntry != null) {
                    String countryCode = ipEntry.countryCode;
                    if (!TextUtils.isEmpty(countryCode)) {
                        checkCountry(countryCode);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                autoLogin();
            }
        });

    }

    private void checkCountry(String country) {

        // Lower-casing with a fixed English locale keeps the comparison stable under any device
        // locale. The code cn, in any letter case, shows the not-supported dialog whose only
        // button exits; every other code continues to autoLogin.
        String countryCode = country.toLowerCase(Locale.ENGLISH);
        if (TextUtils.isEmpty(countryCode) || countryCode.equals("cn")) {
            AlertDialog.Builder message = new AlertDialog.Builder(this);
            message.setMessage(getString(R.string.not_support));
            message.setNegativeButton("EXIT", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    System.exit(0);
                }
            });
            message.create().show();
        } else {
            autoLogin();
        }
    }


    // Auto login
    private void autoLogin() {
        // The preference holds the JSON written by saveLoginEntry; an empty value means there is
        // no saved login and leads to the login screen.
        String type = Prefs.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(type)) {
            // The entry's type selects the request: 001 and 004 use loginByCode or
            // loginByCodeChecked, 003 uses loginByAuthCodeRetry, 002 uses loginByAuthCode, xtream
            // uses loginXtream, and anything else goes to the login screen. A null entry or null
            // type returns without navigating.
            LXtreamLoginEntry entryRet = LoginTypeStore.getXtreamLoginInfo();
            if (entryRet != null) {
                String loginType = entryRet.getType();
                if (loginType == null)
                    return;
                if (entryRet.getType().equals("001") && !TextUtils.isEmpty(entryRet.getCode())) {
                    String code = entryRet.getCode();
                    // The first two characters of the code choose the endpoint. For type 001, a
                    // code starting 15 gives fc 1 and sCode 5 and goes to loginByCodeChecked; any
                    // other start goes to loginByCode.
                    int fc = Character.getNumericValue(code.charAt(0));
                    int sCode = Character.getNumericValue(code.charAt(1));

                    if (fc == 1 && sCode == 5) {
                        loginByCodeChecked(entryRet.getCode(), entryRet.getType());
                    } else {
                        loginByCode(entryRet.getCode(), entryRet.getType());
                    }

                } else if (entryRet.getType().equals("004") && !TextUtils.isEmpty(entryRet.getCode())) {

                    String code = entryRet.getCode();
                    // Same split for type 004, where a code starting 36 uses loginByCodeChecked.
                    int fc = Character.getNumericValue(code.charAt(0));
                    int sCode = Character.getNumericValue(code.charAt(1));
                    if (fc == 3 && sCode == 6) {
                        loginByCodeChecked(entryRet.getCode(), entryRet.getType());
                    } else {
                        loginByCode(entryRet.getCode(), entryRet.getType());
                    }


                } else if (entryRet.getType().equals("003") && !TextUtils.isEmpty(entryRet.getCode())) {

                    loginByAuthCodeRetry(entryRet.getCode(), entryRet.getType());

                } else if (entryRet.getType().equals("002") && !TextUtils.isEmpty(entryRet.getCode())) {
                    loginByAuthCode(entryRet.getCode(), entryRet.getType());

                } else if (entryRet.getType().equals("xtream")) {
                    // If any xtream field is empty, the user goes to the xtream login screen and
                    // no request is sent.
                    if (TextUtils.isEmpty(entryRet.getUrl()) || TextUtils.isEmpty(entryRet.getUserName()) ||
                            TextUtils.isEmpty(entryRet.getUserPwd())) {
                        gotoXtreamLogin();
                    } else {
                        loginXtream(entryRet.getUrl(), entryRet.getUserName(), entryRet.getUserPwd());
                    }
                } else {
                    gotoLogin();
                }
            } else {
                return;
            }

        } else {
            gotoLogin();
        }

    }

    /**
     * Authenticates the user info built from the code. Status 001 in the first result saves the
     * type, the code and the server message, then proceeds to channels; any other status returns
     * to the login screen for that type.
     */
    private void loginByCode(final String code, final String type) {
        loginSubscription = ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {

            @Override
            public void accept(Authentification authentification) throws Exception {
                String status = authentification.authentification.get(0).status;

                if ("001".equals(status)) {
                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    entry.setType(type);
                    entry.setCode(code);
                    entry.setMsg(authentification.authentification.get(0).msg);
                    onLoginSuccess(entry);

                } else {
                    gotoLoginByType(type);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                AppLog.info(throwable + "");
                LXtreamLoginEntry entry = new LXtreamLoginEntry();
                entry.setType(type);
                entry.setCode(code);
                entry.setMsg("");
                onLoginSuccess(entry);

            }
        });

    }

    /**
     * Uses the other authenticate endpoint, the one reserved for the prefixed codes chosen in
     * autoLogin.
     */
    private void loginByCodeChecked(final String code, final String type) {
        loginSubscription = ApiClient.authenticateNeo(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
            @Override
            public void accept(Authentification authentification) throws Exception {
                if ("001".equals(authentification.authentification.get(0).status) &&
                        "001".equals(authentification.authentification.get(0).status)) {
                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    // A four-character type is cut to its first three characters, so 0041 is saved
                    // as 004; types of any other length are saved unchanged.
                    if (!TextUtils.isEmpty(type) && type.length() == 4) {
                        entry.setType(type.substring(0, 3));
                    } else {
                        entry.setType(type);
                    }
                    entry.setCode(code);
                    entry.setMsg(authentification.authentification.get(0).msg);
                    onLoginSuccess(entry);
                } else {
                    gotoLoginByType(getString(R.string.code_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLog.info(throwable + "");
                // A timeout still saves the code, with type 001 and an empty message, and proceeds
                // to channels. Other errors go through gotoLoginByType, with a different string
                // for an EOFException.
                if (throwable instanceof SocketTimeoutException) {
                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    entry.setType("001");
                    entry.setCode(code);
                    entry.setMsg("");
                    onLoginSuccess(entry);
                } else {

                    if (throwable instanceof EOFException) {
                        gotoLoginByType(getString(R.string.code_error));
                    } else {
                        gotoLoginByType(getString(R.string.check_network));
                    }

                }
            }
        });

    }



    /**
     * Status 1 from the code-auth endpoint means success. The saved message is the expiry
     * timestamp; when renew info exists, its msg, link and qrimg follow, each joined with ==, as
     * in E==M==L==Q. Any other status, or an error, returns to the login screen for the type.
     */
    private void loginByAuthCode(final String code, final String type) {
        loginSubscription = ApiClient.fetchCodeAuth(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {

            @Override
            public void accept(Auth auth) throws Exception {
                Integer status = auth.codeInfo.status;
                if (status == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(auth.codeInfo.expTimestamp);
                    if (auth.renewInfo != null) {
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.msg);
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.link);
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.qrimg);
                    }

                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    entry.setType(type);
                    entry.setCode(code);
                    entry.setMsg(builder.toString());
                    onLoginSuccess(entry);

                } else {
                    gotoLoginByType(type);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                gotoLoginByType(type);
            }
        });

    }

    /**
     * Same flow and message format as loginByAuthCode, sent to the sub-auth endpoint; errors are
     * also logged.
     */
    private void loginByAuthCodeRetry(final String code, final String type) {

        loginSubscription = ApiClient.fetchSubAuth(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
            @Override
            public void accept(Auth auth) throws Exception {
                Integer status = auth.codeInfo.status;
                if (status == 1) {


                    StringBuilder builder = new StringBuilder();
                    builder.append(auth.codeInfo.expTimestamp);
                    if (auth.renewInfo != null) {
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.msg);
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.link);
                        builder.append("==");
                        builder.append(auth.renewInfo.renew.qrimg);
                    }

                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    entry.setType(type);
                    entry.setCode(code);
                    entry.setMsg(builder.toString());
                    onLoginSuccess(entry);
                } else {
                    gotoLoginByType(type);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLog.logException(throwable, "");
                gotoLoginByType(type);
            }
        });

    }


    /**
     * Checks the server URL, user name and password. An auth value of 1 saves them, with the
     * expiry date, under type xtream; any other value or an error returns to the xtream login
     * screen.
     */
    private void loginXtream(final String url, final String userName, final String userPwd) {// 检查账号密码

        loginSubscription = ApiClient.fetchAuth(url, userName, userPwd).subscribe(new Consumer<AuthX>() {
            @Override
            public void accept(AuthX authx) throws Exception {

                if (authx.userInfo.auth == 1) {
                    LXtreamLoginEntry entry = new LXtreamLoginEntry();
                    entry.setType("xtream");
                    entry.setUrl(url);
                    entry.setUserName(userName);
                    entry.setUserPwd(userPwd);

                    entry.setExpireDate(authx.userInfo.expDate);

                    onLoginSuccess(entry);
                } else {
                    gotoLoginByType("xtream");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AppLog.info("current login faild authx :2" + throwable.getMessage());
                gotoLoginByType("xtream");
            }
        });
    }


    /**
     * Saving before navigating lets the next launch find this entry in autoLogin.
     */
    private void onLoginSuccess(LXtreamLoginEntry entry) {
        saveLoginEntry(entry);
        gotoRequestChannel();
    }

    /**
     * Stores the whole entry as JSON under the key that autoLogin reads, replacing any earlier
     * login.
     */
    private void saveLoginEntry(LXtreamLoginEntry entry) {
        Gson gson = new Gson();
        Type entryType = new TypeToken<LXtreamLoginEntry>() {}.getType();
        String type = gson.toJson(entry, entryType);
        Prefs.putString("login server type select", type);

    }

    /**
     * Only the exact string xtream selects the xtream screen; null, empty or any other value
     * selects the general login screen.
     */
    private void gotoLoginByType(String type) {
        if (!TextUtils.isEmpty(type) && type.equals("xtream")) {
            gotoXtreamLogin();
        } else {
            gotoLogin();
        }
    }


    /**
     * updateAvailable is checked when the delayed task runs, not when it is scheduled, so an
     * update dialog shown in between still blocks this navigation.
     */
    public void gotoLogin() {
        runAfterSplashDelay(new Runnable() {
            @Override
            public void run() {
                if (!updateAvailable) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Keeps the splash on screen for at least ten seconds after the video is prepared. If the
     * video was prepared at 1000 ms and this is called at 4000 ms, the task is posted with a delay
     * of 10000 - 4000 + 1000 = 7000 ms and runs at 11000 ms; later calls run the task at once.
     */
    private void runAfterSplashDelay(Runnable task) {
        long currentTime =System.currentTimeMillis();
        if((currentTime - splashStartTime)<10000){
            scheduler.postDelayed(task,10000-System.currentTimeMillis()+splashStartTime);
        } else{
            task.run();
        }

    }

    /**
     * Same delayed, update-gated navigation as gotoLogin, leading to the xtream login screen.
     */
    public void gotoXtreamLogin() {

        runAfterSplashDelay(new Runnable() {
            @Override
            public void run() {
                if (!updateAvailable) {
                    Intent intent = new Intent(SplashActivity.this, LoginXtreamActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    /**
     * Same delayed, update-gated navigation as gotoLogin, leading to the channel request screen
     * after a saved login succeeds.
     */
    public void gotoRequestChannel() {

        runAfterSplashDelay(new Runnable() {
            @Override
            public void run() {
                if (!updateAvailable) {
                    Intent intent = new Intent(SplashActivity.this, RequestNewChannelActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    // Download APK
    private void downloadApk(final String versionName, String url) {
        // Downloads the APK to a path derived from the version name while a progress dialog is
        // shown. On completion the file is checked and opened; on error updateAvailable is cleared
        // and autoLogin runs again.
        apkFileName = versionName;
        // Create and show progress dialog
        final Dialog d = new Dialog(this, R.style.DialogTheme);
        // Not cancelable, so the user cannot leave the dialog before the listener dismisses it.
        d.setCancelable(false);
        d.setContentView(R.layout.download_dialog);
        final ProgressBar pb = d.findViewById(R.id.pb);
        pb.setMax(100);
        lastProgress = -1;
        ApiClient.downloadFile(url,AppUtils.getApkPath(this, versionName), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long progress, long total) {
                // Integer percent of bytes received, so 512 of 2048 gives 25. Zero and a repeat of
                // the last value are skipped, so the bar updates at most once per percent.
                int progressPercent = (int) ((progress * 100) / total);
                if (progressPercent > 0 && progressPercent != lastProgress) {
                    lastProgress = progressPercent;
                    pb.setProgress(lastProgress);
                }
            }

            @Override
            public void onComplete() {
                d.dismiss();
                File fileToInstall;
                fileToInstall = new File(
                        AppUtils.getApkPath(SplashActivity.this, versionName));
                // The file is opened for install only if its package name and signing certificates
                // match this app; otherwise it is deleted and the login path resumes.
                if (!isSignedLikeThisApp(fileToInstall)) {
                    AppLog.info("downloaded apk does not match this app's package or signature");
                    fileToInstall.delete();
                    updateAvailable = false;
                    autoLogin();
                    return;
                }
                AppUtils.openFile(fileToInstall, SplashActivity.this);
            }

            @Override
            public void onError(Exception ex) {
                d.dismiss();
                updateAvailable = false;
                autoLogin();
            }
        });

        d.show();

    }

    // Checks that an APK carries this app's package name and signing certificates
    private boolean isSignedLikeThisApp(File apk) {
        // Reads the signatures of both the archive and the installed package. A missing archive,
        // missing signatures or a different package name fails the check. The signatures are
        // compared as sets, so their order does not matter but each certificate must appear on
        // both sides; a NameNotFoundException also returns false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || installed.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
