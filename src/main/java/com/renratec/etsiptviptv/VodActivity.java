/*
 * Runs a TV-style video-on-demand screen. It refreshes the local catalogue from one of several
 * back ends at most once per calendar day, then fills an expandable category list and a grid of
 * titles from the local database. The active login type ("0", "1", "2", "3" or "600") decides
 * which authentication call, sync requests, list layout and search path run. A refresh flows from
 * checkUpdateDate through showLoading, refreshByServerType and an auth method into a
 * loadTypeNSources chain, whose completion saves the date, hides the loading dialog and calls
 * loadByServerType. The fields selectedGroup, selectedChild and gridPosition are shared by list
 * clicks, key handling, search and onResume to keep selection and focus consistent.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Auth;
import com.renratec.etsiptviptv.DB.Authentification;
import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.CatIUD;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LoginTypeEntry;
import com.renratec.etsiptviptv.DB.Package;
import com.renratec.etsiptviptv.DB.PackageFilm;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.VodChan;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.adapter.CatGroup;
import com.renratec.etsiptviptv.adapter.CatGroupAdapter;
import com.renratec.etsiptviptv.adapter.CatIUDGroup;
import com.renratec.etsiptviptv.adapter.CatIUDGroupAdapter;
import com.renratec.etsiptviptv.adapter.PackageGroup;
import com.renratec.etsiptviptv.adapter.PackageGroupAdapter;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.api.HttpHelper;
import com.renratec.etsiptviptv.util.ApiConfig;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.KeyboardUtils;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.etsiptviptv.widget.UpdateDialog;
import com.renratec.protvbox.R;
import com.github.mmin18.widget.FlexLayout;

import java.io.EOFException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import io.reactivex.functions.Action;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;
import com.bumptech.glide.Glide;

public class VodActivity extends AppCompatActivity {

    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.vod_list)
    ExpandableListView vodList;
    @BindView(R.id.vod_gridView)
    VodGridView vodGridView;
    @BindView(R.id.search_layout)
    FlexLayout searchLayout;

    /**
     * Each call to showRenewInfo or showRenewDialogAndFetch replaces this dialog. renewRunnable
     * reads the field when it posts its results, so it must be assigned before the background
     * thread starts.
     */
    private Dialog renewDialog;
    /**
     * This field is null whenever no loading dialog is up. hideLoading dismisses the dialog and
     * clears the field, and showLoading builds a new dialog when it finds null.
     */
    private UpdateDialog loadingDialog = null;
    /**
     * Every stream start overwrites this one handle, so onDestroy disposes only the subscription
     * started most recently.
     */
    private Disposable disposable;
    /**
     * Index of the group in vodList whose selected child fills the grid. A value of -1 means
     * search mode: clicking the search field or pressing DPAD_UP in the list sets it, and
     * DPAD_DOWN sets it back to 0. The group-building methods read it to choose between re-running
     * the search and restoring the list selection.
     */
    private int selectedGroup = 0;
    /**
     * Child index within selectedGroup. It is restored only while it is still smaller than the
     * rebuilt group's child count.
     */
    private int selectedChild = 0;
    /**
     * Position of the grid item clicked last, set in onItemClick and handed back to the grid in
     * onResume. It stays -1 until the first click.
     */
    private int gridPosition = -1;
    /**
     * Runs on a plain Thread started by showRenewDialogAndFetch because it does blocking network
     * I/O: it posts the active code, reads the "renew" object of the JSON reply and downloads its
     * image. A Message only carries the bitmap and the text to the UI step. If any step throws,
     * for example when the reply has no "renew" object, the exception is printed and the dialog
     * keeps its empty layout.
     */
    Runnable renewRunnable = new Runnable() {
        @Override
        public void run() {
            String json = HttpHelper.postSellerAd(ApiConfig.getSellerAdUrl("https://renew-service.example/apinew/api.code/"), DBManager.getUserInfo().activeCode);
            AppLog.info("from" + json);
            try {
                JSONObject object = new JSONObject(json);
                JSONObject adObject = object.getJSONObject("renew");
                final Message message = new Message();
                final Bundle bundle = new Bundle();
                // The dialog text is the message and the link joined as "msg, renew here: url".
                String adMsg = String.format("%s, renew here: %s", adObject.getString("renew_msg"), adObject.getString("renew_url"));
                message.obj = HttpHelper.downloadBitmap("https://" + adObject.getString("renew_img"));
                AppLog.info("Img https://" + adObject.getString("renew_img"));
                bundle.putString("seller", adMsg);

                message.setData(bundle);
                // Views can only be changed on the main thread, so the dialog is filled from a
                // posted runnable that reads the captured final message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("From", message.getData().getString("seller"));
                        TextView renew_msg_from = renewDialog.findViewById(R.id.renew_text_dialog);
                        ImageView renew_img = renewDialog.findViewById(R.id.renew_imgview);
                        renew_msg_from.setText(message.getData().getString("seller"));
                        renew_img.setImageBitmap((Bitmap) message.obj);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shared error sink for the sync and database streams. It logs the failure and dismisses the
     * loading dialog so a failed refresh does not leave the screen blocked. It skips
     * saveUpdateDate, so the next checkUpdateDate on the same day sees no stored date for today
     * and refreshes again.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            AppLog.logException(throwable, "");
            hideLoading();
        }
    };

    /**
     * concatArray subscribes to the three requests one after another on an io thread and starts
     * each only after the one before completes. The empty consumer discards what they emit, and
     * loadByServerType then reads the catalogue from DBManager. doOnComplete runs on the main
     * thread only after all three succeed. An error in any request skips it and goes to
     * errorHandler instead.
     */
    private void loadType2Sources() {
        disposable = Observable.concatArray(new ObservableSource[]{ApiClient.fetchVodChansIUD(DBManager.getUserInfo().activeCode),
                ApiClient.syncCategoryIUD(DBManager.getUserInfo().activeCode, 1L, 301L),
                ApiClient.syncCategoryIUD(DBManager.getUserInfo().activeCode, 2L, 302L)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        hideLoading();
                        loadByServerType();
                    }
                })
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object objects) {
                    }
                }, errorHandler);
    }

    /**
     * Checks the active code with fetchAuthKey, then takes one of three paths. Status 1 stores
     * type "2@code" and the expiry message on the selected login entry, then starts the sync. Any
     * other status opens ServerSettingsActivity and closes this screen. A thrown error still
     * starts the sync, so an unreachable auth server does not stop the catalogue refresh.
     */
    private void authType2() {
        String code = DBManager.getUserInfo().activeCode;
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        ApiClient.fetchAuthKey(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
            @Override
            public void accept(Auth authentification) throws Exception {
                if (authentification.codeInfo.status == 1) {
                    // The stored message is just the expiry timestamp when renewInfo is null.
                    // Otherwise it is "timestamp==msg==link==qrimg". showExpireDialog splits it on
                    // "==", and showRenewInfo takes parts 1 and 2 as text and part 3 as the image.
                    StringBuilder expiredMsg = new StringBuilder();
                    expiredMsg.append(authentification.codeInfo.expTimestamp);
                    if (null != authentification.renewInfo) {
                        expiredMsg.append("==").append(authentification.renewInfo.renew.msg).append("==").append(authentification.renewInfo.renew.link).append("==").append(authentification.renewInfo.renew.qrimg);
                    }
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        // The "type@code" form is what parseServerType splits back into the type.
                        entry.setType("2@" + code);
                        entry.setMsg(expiredMsg.toString());
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    // The sync starts only after the entry is saved, so a later checkExpireMessage
                    // reads the fresh message.
                    loadType2Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType2Sources();
            }
        });
    }

    /**
     * Same sequence as loadType2Sources, but using the full VOD channel fetch and category lists
     * with ids 201 and 202. The ids have to match the ones loadCatGroups and searchVodChans read
     * back.
     */
    private void loadType3Sources() {
        disposable = Observable.concatArray(new ObservableSource[]{ApiClient.fetchVodChansAll(DBManager.getUserInfo().activeCode),
                ApiClient.syncCategoryList(DBManager.getUserInfo().activeCode, 1L, 201L),
                ApiClient.syncCategoryList(DBManager.getUserInfo().activeCode, 2L, 202L)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        hideLoading();
                        loadByServerType();
                    }
                })
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object objects) {
                    }
                }, errorHandler);

    }

    /**
     * Same flow as authType2, using fetchSubAuth and storing type "3@code". An error falls through
     * to loadType3Sources in the same way.
     */
    private void authType3() {
        String code = DBManager.getUserInfo().activeCode;
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        ApiClient.fetchSubAuth(DBManager.getUserInfo(code)).subscribe(new Consumer<Auth>() {
            @Override
            public void accept(Auth authentification) throws Exception {
                if (authentification.codeInfo.status == 1) {
                    StringBuilder expiredMsg = new StringBuilder();
                    expiredMsg.append(authentification.codeInfo.expTimestamp);
                    if (null != authentification.renewInfo) {
                        expiredMsg.append("==").append(authentification.renewInfo.renew.msg).append("==").append(authentification.renewInfo.renew.link).append("==").append(authentification.renewInfo.renew.qrimg);
                    }
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        entry.setType("3@" + code);
                        entry.setMsg(expiredMsg.toString());
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    loadType3Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);
                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType3Sources();
            }
        });

    }

    /**
     * Type "1" sync: channels, film packages and series packages are fetched one after another. An
     * empty active code returns before anything is subscribed.
     */
    private void loadType1Sources() {
        String code = DBManager.getUserInfo().activeCode;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        disposable = Observable.concatArray(new ObservableSource[]{
                ApiClient.fetchVodChannels(code),
                ApiClient.fetchVodFilmPackages(code),
                ApiClient.fetchSeriesPackages(code)})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        hideLoading();
                        loadByServerType();
                    }
                })
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object objects) {
                    }
                }, errorHandler);
    }

    /**
     * Type "0" sync, using the raw channel and film-package fetches plus series packages. Apart
     * from that it behaves like loadType1Sources.
     */
    private void loadType0Sources() {
        String code = DBManager.getUserInfo().activeCode;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        disposable = Observable.concatArray(new ObservableSource[]{
                ApiClient.fetchVodChannelsRaw(code),
                ApiClient.fetchVodFilmPackagesRaw(code),
                ApiClient.fetchVodSeriesPackages(code)
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        saveUpdateDate();
                        hideLoading();
                        loadByServerType();
                    }
                })
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object objects) {
                    }
                }, errorHandler);

    }

    /**
     * Group 0 (series) puts the child categories of the picked Cat in the grid tagged "vod cat
     * type", which bindListeners opens in SeriesDetailSUBActivity. Group 1 (film) shows VodChan
     * rows tagged "vod Chan", which open in FilmDetailActivity. Any other group index leaves the
     * grid unchanged. The tag strings must match the branches in onItemClick exactly.
     */
    private void loadCatChannels(int groupPosition, Cat cat) {

        if (groupPosition == 0) {
            AppLog.info("current cate :" + cat.parentId);
            List<Cat> cats = DBManager.getCats(cat.categoryId);
            vodGridView.setCats(cats, "vod cat type");
        } else if (groupPosition == 1) {
            List<VodChan> vodChans = DBManager.getVodChan(cat.categoryId);
            vodGridView.setVodChans(vodChans, "vod Chan");
        }
    }

    /**
     * Both groups read VodChanIUD rows under the picked category; only the tag differs. Group 0
     * gives "series iud Chan", opened in SeriesDetailSUBActivity, and group 1 gives "vod iud
     * Chan", opened in FilmDetailActivity.
     */
    private void loadCatIUDChannels(int groupPosition, CatIUD cat) {

        if (groupPosition == 1 || groupPosition == 0) {
            List<VodChanIUD> vodChans = DBManager.getVodChanIUD(cat.categoryId);
            vodGridView.setVodChanIUDs(vodChans, groupPosition == 0 ? "series iud Chan" : "vod iud Chan");
        }
    }

    /**
     * Group 0 turns the series packages under pack.id into Package items tagged "package". Group 1
     * lists VodChannel rows tagged "vod Channel". This depends on loadSeriesGroups adding the
     * series group at index 0 before loadFilmPackages appends the film group.
     */
    private void loadPackageChannels(int groupPosition, Package pack) {
        if (groupPosition == 0) {
            List<PackageSeries> series = DBManager.getPackagesSeries(pack.id);
            List<Package> data = PackageUtil.ListToPackage(series);
            AppLog.info("vodGridView current data s: " + data.size() + " parentId : " + pack.id);
            vodGridView.setPackages(data, "package");
        } else if (groupPosition == 1) {
            List<VodChannel> data = DBManager.getVodChannels(pack.id);
            AppLog.info("vodGridView current data f: " + data.size() + " parentId : " + pack.id);
            vodGridView.setVodChannels(data, "vod Channel");
        }
    }

    /**
     * Reads both category lists on an io thread and assigns each non-empty list by the parent id
     * of its first entry: seriesId goes to the series group, filmId to the film group. An empty
     * list adds no group, so the group that remains moves to index 0. Each flatMap step is a
     * synchronous Observable.just, so the input order holds and series comes first when both
     * exist. Called with 301/302 for type "2" and 601/602 for "600".
     */
    private void loadCatIUDGroups(final long seriesId, final long filmId) {
        final List<CatIUDGroup> groups = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        ids.add(seriesId);
        ids.add(filmId);
        disposable = Observable.fromIterable(ids)
                .flatMap(new Function<Long, Observable<List<CatIUD>>>() {
                    @Override
                    public Observable<List<CatIUD>> apply(Long id) throws Exception {
                        return Observable.just(DBManager.getCatIUDs(id));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on the main thread only after both lists have been handled, so the
                        // adapter is built once with its final groups.
                        showCatIUDGroups(groups);
                    }
                })
                .subscribe(new Consumer<List<CatIUD>>() {
                    @Override
                    public void accept(List<CatIUD> cats) throws Exception {
                        if (cats != null && cats.size() > 0) {
                            long parentId = cats.get(0).getParentId();
                            if (parentId == seriesId) {
                                groups.add(new CatIUDGroup(getString(R.string.vod_series), cats));
                            } else if (parentId == filmId) {
                                groups.add(new CatIUDGroup(getString(R.string.vod_film), cats));
                            }
                        }

                    }
                }, errorHandler);
    }

    /**
     * Second stage after loadSeriesGroups. It reads the type "1" film packages on an io thread,
     * converts each to a Package and sorts them by ascending id. For example, ids 7, 3, 5 come out
     * as 3, 5, 7. It then appends the film group and builds the adapter over both groups. The
     * click listener is replaced every time the adapter is rebuilt.
     */
    private void loadFilmPackages(final List<PackageGroup> groups) {
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<List<PackageFilm>>>() {
                    @Override
                    public Observable<List<PackageFilm>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getPackagesFilmByType(parentId));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PackageFilm>>() {
                    @Override
                    public void accept(List<PackageFilm> filmList) throws Exception {
                        List<Package> packageList = new ArrayList<>();
                        for (int i = 0; i < filmList.size(); i++) {
                            PackageFilm film = filmList.get(i);
                            packageList.add(PackageUtil.FilmsToPackage(film));
                        }
                        Collections.sort(packageList, new Comparator<Package>() {
                            public int compareIds(Package s1, Package s2) {
                                if (s1.id > s2.id) {
                                    return 1;
                                }
                                return -1;
                            }

                            @Override
                            public int compare(Package o1, Package o2) {
                                return compareIds(o1, o2);
                            }
                        });

                        // The film group is appended after the series group already in groups,
                        // which puts it at index 1 and matches loadPackageChannels.
                        groups.add(new PackageGroup(getString(R.string.vod_film), packageList));
                        vodList.setAdapter(new PackageGroupAdapter(VodActivity.this, groups));
                        // In search mode the list rebuild does not touch the selection. Instead it
                        // re-runs the search with the field's current text when that text has at
                        // least two characters, so the grid keeps showing search results.
                        if (selectedGroup < 0) {
                            String searchContent = searchEt.getText().toString();
                            if (!TextUtils.isEmpty(searchContent) && searchContent.length() > 1) {
                                searchByServerType(searchContent);
                            }
                        } else if (selectedChild < groups.get(selectedGroup).children.size()) {
                            vodList.requestFocus();
                            vodList.expandGroup(selectedGroup, true);
                            vodList.setSelectedChild(selectedGroup, selectedChild, true);
                            Package pack = groups.get(selectedGroup).children.get(selectedChild);
                            loadPackageChannels(selectedGroup, pack);
                        }
                        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView parent, final View clickedView, int groupPosition, int childPosition, long id) {
                                selectedGroup = groupPosition;
                                selectedChild = childPosition;
                                Package pack = groups.get(selectedGroup).children.get(selectedChild);
                                loadPackageChannels(selectedGroup, pack);
                                return true;
                            }
                        });


                    }
                }, errorHandler);

    }

    /**
     * Second step of the IUD search. It queries the "series" rows that match the text and hands
     * them to the grid together with the movie matches found by searchVodChanIUDMovies.
     */
    private void searchVodChanIUD(List<VodChanIUD> preVodChanIUDs, final String searchContent) {
        disposable = Observable.just("series")
                .flatMap(new Function<String, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getVodChanIUDLike(parentId, searchContent));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {
                    @Override
                    public void accept(List<VodChanIUD> vodChannels) throws Exception {
                        vodGridView.appendVodChanIUDs(preVodChanIUDs, vodChannels);
                    }
                }, errorHandler);

    }

    private void showVodChans(List<VodChan> preVodChans, List<VodChan> vodChans) {
        vodGridView.setFilmsAndSeries(preVodChans, vodChans);
    }

    /**
     * Used for login types 2 and 3 with the parts split from the stored message. Entries 1 and 2,
     * joined by a space, become the text, and entry 3 is loaded by Glide as the image, so info
     * needs at least four entries.
     */
    private void showRenewInfo(String[] info) {
        renewDialog = new Dialog(this, R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        ImageView renew_img = renewDialog.findViewById(R.id.renew_imgview);
        TextView renew_msg_from = renewDialog.findViewById(R.id.renew_text_dialog);
        Glide.with(getApplicationContext()).load(info[3]).into(renew_img);
        renew_msg_from.setText(info[1] + " " + info[2]);
        // A DPAD_CENTER press dismisses the dialog; returning false for every other key leaves it
        // to the dialog's default handling.
        renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        renewDialog.show();
    }

    /**
     * Returns 2 once the epoch-seconds expiry has passed, 1 when less than 2,592,000 seconds (30 ×
     * 24 × 60 × 60) remain, and 0 otherwise. For example, a 1,000,000-second gap gives 1,
     * 3,000,000 gives 0 and -5 gives 2.
     */
    private int expiryState(String expiryDate) {
        long expiry = Long.valueOf(expiryDate);// expiryDate = epoch time in seconds
        long now = Calendar.getInstance().getTimeInMillis() / 1000L;
        long interval = expiry - now;
        if (interval < 0) {
            return 2;//active code expired
        } else {
            if (interval < 30 * 24 * 60 * 60) {
                return 1;//active code almost expired
            } else {
                return 0;//active code valid
            }
        }
    }

    /**
     * Rebuilds the list for types "2" and "600", then either repeats the search in search mode or
     * restores and loads the saved child. It reads groups.get(selectedGroup), so the selected
     * group index has to exist in groups.
     */
    private void showCatIUDGroups(final List<CatIUDGroup> groups) {
        vodList.setAdapter(new CatIUDGroupAdapter(this, groups));
        if (selectedGroup < 0) {
            String searchContent = searchEt.getText().toString();
            if (!TextUtils.isEmpty(searchContent) && searchContent.length() > 1) {
                searchByServerType(searchContent);
            }
        } else if (selectedChild < groups.get(selectedGroup).children.size()) {
            vodList.requestFocus();
            vodList.expandGroup(selectedGroup, true);
            vodList.setSelectedChild(selectedGroup, selectedChild, true);
            CatIUD cat = groups.get(selectedGroup).children.get(selectedChild);
            loadCatIUDChannels(selectedGroup, cat);
        }
        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, final View clickedView, int groupPosition, int childPosition, long id) {
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                CatIUD cat = groups.get(selectedGroup).children.get(selectedChild);
                loadCatIUDChannels(selectedGroup, cat);
                return true;
            }
        });
    }

    /**
     * Second step of the type "3" search. It finds categories under parent 201 that match the
     * text, turns them into VodChan items with PackageUtil and passes them with the earlier movie
     * matches to the grid. Both flatMaps run on an io thread, and the result arrives on the main
     * thread.
     */
    private void searchVodChans(List<VodChan> preVodChans, final String searchContent) {
        disposable = Observable.just(201L)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long aLong) throws Exception {
                        return Observable.just(DBManager.getSearchCats(aLong, searchContent));
                    }
                })
                .flatMap(new Function<List<Cat>, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(List<Cat> cats) throws Exception {
                        return Observable.just(PackageUtil.catsToVodChan(cats));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> vodChans) throws Exception {
                        showVodChans(preVodChans, vodChans);
                    }
                }, errorHandler);
    }

    private void showVodChannelPackages(List<VodChannel> vods, List<Package> packages) {
        vodGridView.setPackagesWithChannels(packages, vods);
    }

    /**
     * Re-authenticates type "0" and "1" logins on days without a sync, to refresh the stored
     * expiry message. Both branches handle the result the same way and differ only in the request.
     * Status "001" saves the message and "type@code", then showRenewIfNeeded reads the saved
     * message. Other statuses and EOFException show the code-error toast; any other failure shows
     * the network toast. activeCode needs at least two characters for the prefix check.
     */
    private void loginWithType(final String loginTypeName) {
        Observable<Authentification> observable;
        Consumer<Authentification> authentificationConsumer;
        Consumer<Throwable> errorConsumer;
        String activeCode = DBManager.getUserInfo().activeCode;
        //check if activation code 15x or 36x
        if ((Character.getNumericValue(activeCode.charAt(0)) == 1 && Character.getNumericValue(activeCode.charAt(1)) == 5) || (Character.getNumericValue(activeCode.charAt(0)) == 3 && Character.getNumericValue(activeCode.charAt(1)) == 6)) {
            observable = ApiClient.authenticateNeo(DBManager.getUserInfo());
            authentificationConsumer = new Consumer<Authentification>() {
                @Override
                public void accept(Authentification authentification) throws Exception {
                    if ("001".equals(authentification.authentification.get(0).status)) {
                        LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setType(loginTypeName + "@" + DBManager.getUserInfo().activeCode);
                        LoginTypeStore.saveLoginType(entry);
                        showRenewIfNeeded();
                    } else {
                        Toast.makeText(VodActivity.this, R.string.code_error, Toast.LENGTH_LONG).show();
                    }
                }
            };
            errorConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof EOFException) {
                        Toast.makeText(VodActivity.this, R.string.code_error, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(VodActivity.this, R.string.check_network, Toast.LENGTH_LONG).show();
                    }
                }
            };
        } else {
            observable = ApiClient.authenticate(DBManager.getUserInfo());
            authentificationConsumer = new Consumer<Authentification>() {
                @Override
                public void accept(Authentification authentification) throws Exception {
                    if ("001".equals(authentification.authentification.get(0).status)) {
                        LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setType(loginTypeName + "@" + DBManager.getUserInfo().activeCode);
                        LoginTypeStore.saveLoginType(entry);
                        showRenewIfNeeded();
                    } else {
                        Toast.makeText(VodActivity.this, R.string.code_error, Toast.LENGTH_LONG).show();
                    }
                }
            };
            errorConsumer = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable instanceof EOFException) {
                        Toast.makeText(VodActivity.this, R.string.code_error, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(VodActivity.this, R.string.check_network, Toast.LENGTH_LONG).show();
                    }
                }
            };
        }
        // Only this login stream is kept in disposable; the auth* methods subscribe without
        // storing a handle.
        disposable = observable.subscribe(authentificationConsumer, errorConsumer);
    }

    /**
     * Rebuilds the list for type "3". Unlike the IUD version, it loads grid content only for
     * groups 0 and 1 with a valid child index. In any other case it just expands the selected
     * group and leaves the grid as it is.
     */
    private void showCatGroups(final List<CatGroup> groups) {
        vodList.setAdapter(new CatGroupAdapter(this, groups));
        if (selectedGroup < 0) {
            String searchContent = searchEt.getText().toString();
            if (!TextUtils.isEmpty(searchContent) && searchContent.length() > 1) {
                searchByServerType(searchContent);
            }
        } else {
            if ((selectedGroup == 1 || selectedGroup == 0) && selectedChild < groups.get(selectedGroup).children.size()) {
                vodList.requestFocus();
                vodList.expandGroup(selectedGroup, true);
                vodList.setSelectedChild(selectedGroup, selectedChild, true);
                Cat cat = groups.get(selectedGroup).children.get(selectedChild);
                loadCatChannels(selectedGroup, cat);
            } else {
                vodList.expandGroup(selectedGroup, true);
            }
        }
        vodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, final View clickedView, int groupPosition, int childPosition, long id) {
                selectedGroup = groupPosition;
                selectedChild = childPosition;
                Cat cat = groups.get(selectedGroup).children.get(selectedChild);
                loadCatChannels(selectedGroup, cat);
                return true;
            }
        });
    }

    /**
     * Last stage of the type "0"/"1" search. It takes the series packages under "101", drops ids
     * 103, 104 and 105, runs a LIKE query for each remaining package and collects the matches in
     * seriesPackages. After every query completes, the film channels from searchFilmChannels and
     * these packages reach the grid in a single call.
     */
    private void searchSeries(final List<VodChannel> vodChannels, final String searchContent) {
        final List<Package> seriesPackages = new ArrayList<>();
        disposable = Observable.just("101")
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesByParentId(parentId, "103", "104", "105"));
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> series = new ArrayList<>();
                        for (int i = 0; i < packageSeries.size(); i++) {
                            PackageSeries pack = packageSeries.get(i);
                            // This drops ids 103, 104 and 105 from the rows the DBManager query
                            // returned, before any per-package query runs.
                            if (pack.getId() != 105 && pack.getId() != 104 && pack.getId() != 103) {
                                series.add(pack);
                            }
                        }
                        return Observable.just(series);
                    }
                })
                //change to series package
                .flatMap(new Function<List<PackageSeries>, Observable<PackageSeries>>() {
                    @Override
                    public Observable<PackageSeries> apply(List<PackageSeries> packages) throws Exception {
                        // fromIterable splits the list so each series package gets its own query
                        // in the next step.
                        return Observable.fromIterable(packages);
                    }
                })
                .flatMap(new Function<PackageSeries, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(PackageSeries packageSeries) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesLike(packageSeries.getId(), searchContent));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This runs on the main thread after all matches are collected; until then
                        // the grid keeps its previous content.
                        showVodChannelPackages(vodChannels, seriesPackages);
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageSeries) throws Exception {
                        List<Package> packages = PackageUtil.ListToPackage(packageSeries);
                        seriesPackages.addAll(packages);
                    }
                });

    }

    /**
     * Reads the days left from text such as "... after N days ...". startIndex skips the six
     * characters of "after ", and endIndex stops before the space in front of "days". For example,
     * in "Code expires after 12 days", "after" at 13 and "days" at 22 give substring(19, 21),
     * which is "12". Returns true only for 1 to 30 days, and false when either word is missing or
     * the span between them is empty.
     */
    private boolean isRenewRequired(String expiryMsg) {
        int afterIndex = expiryMsg.indexOf("after");
        int daysIndex = expiryMsg.indexOf("days");
        if (afterIndex != -1 && daysIndex != -1) {
            int startIndex = afterIndex + 6;
            int endIndex = daysIndex - 1;
            if (startIndex < endIndex && endIndex < expiryMsg.length()) {
                String remainDayStr = expiryMsg.substring(startIndex, endIndex);
                int remainDays = Integer.parseInt(remainDayStr);
                AppLog.debug("remain days %d", remainDays);
                if (remainDays <= 30 && remainDays >= 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Picks the search path for the login type. "0" and "1" search film channels and series
     * packages, "2" and "600" share the IUD search, and "3" uses the category search. Empty or
     * other types do nothing. Called from the text watcher and from list rebuilds in search mode.
     */
    private void searchByServerType(String searchContent) {
        String serverType = getLoginServerType();
        if (TextUtils.isEmpty(serverType)) {
            return;
        } else {
            if (serverType.equals("0") || serverType.equals("1")) {
                searchFilmChannels(searchContent);
            } else if (serverType.equals("2") || serverType.equals("600")) {
                searchVodChanIUDMovies(searchContent);
            } else if (serverType.equals("3")) {
                searchMovies(searchContent);
            }
        }

    }

    /**
     * First step of the type "3" search: it finds movie rows matching the text and then runs
     * searchVodChans. No scheduler is set, so the query runs on the thread that calls this method.
     */
    private void searchMovies(final String searchContent) {
        disposable = Observable.just("movie")
                .flatMap(new Function<String, Observable<List<VodChan>>>() {
                    @Override
                    public Observable<List<VodChan>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getSUBSearchContent(parentId, searchContent));

                    }
                })
                .subscribe(new Consumer<List<VodChan>>() {
                    @Override
                    public void accept(List<VodChan> preVodChans) throws Exception {
                        searchVodChans(preVodChans, searchContent);
                    }
                }, errorHandler);
    }

    /**
     * First step of the IUD search: it finds movie rows on an io thread and then chains the series
     * query in searchVodChanIUD.
     */
    private void searchVodChanIUDMovies(final String searchContent) {
        disposable = Observable.just("movie")
                .flatMap(new Function<String, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getVodChanIUDLike(parentId, searchContent));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {
                    @Override
                    public void accept(List<VodChanIUD> preVodChanIUDs) throws Exception {
                        searchVodChanIUD(preVodChanIUDs, searchContent);
                    }
                }, errorHandler);
    }

    /**
     * Type "0"/"1" search. It runs a LIKE query in each type "1" film package and collects the
     * matching VodChannel rows into vodChannels. On completion it starts searchSeries with them,
     * so films and series reach the grid together. No scheduler is set here, so these queries run
     * on the calling thread.
     */
    private void searchFilmChannels(final String searchContent) {
        final List<VodChannel> vodChannels = new ArrayList<>();
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<List<PackageFilm>>>() {
                    @Override
                    public Observable<List<PackageFilm>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getPackagesFilmByType(parentId));

                    }
                })
                .flatMap(new Function<List<PackageFilm>, Observable<PackageFilm>>() {
                    @Override
                    public Observable<PackageFilm> apply(List<PackageFilm> packageFilms) throws Exception {
                        return Observable.fromIterable(packageFilms);
                    }
                })
                .flatMap(new Function<PackageFilm, Observable<List<VodChannel>>>() {
                    @Override
                    public Observable<List<VodChannel>> apply(PackageFilm packageFilm) throws Exception {
                        return Observable.just(DBManager.getVodChannelsLikes(packageFilm.getId(), searchContent));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        searchSeries(vodChannels, searchContent);
                    }
                })
                .subscribe(new Consumer<List<VodChannel>>() {
                    @Override
                    public void accept(List<VodChannel> found) throws Exception {
                        vodChannels.addAll(found);
                    }
                }, errorHandler);
    }

    /**
     * Picks the auth call and the sync from the code's leading digits. Codes starting "123" or
     * "36" lead to the type "0" sync, and "17" or "15" to the type "1" sync; "15" and "36" go
     * through authenticateNeo. A code that matches none of these starts no request and no sync.
     */
    private void authByActiveCode(String serverType) {
        String code = DBManager.getUserInfo().activeCode;
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        if (Character.getNumericValue(code.charAt(0)) == 1) {
            //check if 123x, 17x or 15x
            if (Character.getNumericValue(code.charAt(1)) == 2 && Character.getNumericValue(code.charAt(2)) == 3) {
                authZeroCode123(code);
            } else if (Character.getNumericValue(code.charAt(1)) == 7) {
                authOneCode17(code);
            } else if (Character.getNumericValue(code.charAt(1)) == 5) {
                authOneCode15(code);
            }
        } else if (Character.getNumericValue(code.charAt(0)) == 3) {
            if (Character.getNumericValue(code.charAt(1)) == 6) {
                authZeroCode36(code);
            }
        }

    }

    /**
     * Status "001" stores "0@code" with the server message and starts loadType0Sources. Any other
     * status opens ServerSettingsActivity and closes this screen. A failed request still syncs.
     */
    private void authZeroCode36(final String code) {
        ApiClient.authenticateNeo(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
            @Override
            public void accept(Authentification authentification) throws Exception {
                if ("001".equals(authentification.authentification.get(0).status)) {
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        entry.setType("0@" + code);
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    loadType0Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);

                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType0Sources();
            }
        });

    }

    /**
     * Compares the stored "yyyy-MM-dd" string with today's date. A missing or different value
     * starts the full refresh behind the loading dialog; the same day loads from the database and
     * checks expiry. saveUpdateDate runs only after a successful sync, so this allows at most one
     * successful network refresh per day.
     */
    private void checkUpdateDate() {
        String lastUpdateDate = Prefs.getStringOrDefault("the last update date vod", "");
        Calendar now = Calendar.getInstance(Locale.getDefault());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.getTime());
        if (TextUtils.isEmpty(lastUpdateDate) || !currentDate.equals(lastUpdateDate)) {
            showLoading();
        } else {
            loadByServerType();
            checkExpireMessage();
        }

    }

    /**
     * Same as authZeroCode36, except that it stores "1@code" and runs the type "1" sync.
     */
    private void authOneCode15(final String code) {
        ApiClient.authenticateNeo(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
            @Override
            public void accept(Authentification authentification) throws Exception {
                if ("001".equals(authentification.authentification.get(0).status)) {
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        entry.setType("1@" + code);
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    loadType1Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);

                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType1Sources();
            }
        });
    }

    /**
     * Must use the same pattern and locale as checkUpdateDate, because the two strings are
     * compared for exact equality.
     */
    private void saveUpdateDate() {
        Calendar now = Calendar.getInstance(Locale.getDefault());
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.getTime());
        Prefs.putString("the last update date vod", currentDate);
    }

    /**
     * Uses the plain authenticate call. On success it stores "0@code" and syncs type "0"; any
     * other status goes back to server settings.
     */
    private void authZeroCode123(final String code) {
        if (code == null || TextUtils.isEmpty(code)) {
            return;
        }
        ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
            @Override
            public void accept(Authentification authentification) throws Exception {
                if ("001".equals(authentification.authentification.get(0).status)) {
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        entry.setType("0@" + code);
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    loadType0Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);

                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType0Sources();
            }
        });

    }

    /**
     * Types "0" and "1" fetch a fresh message online, types "2" and "3" read the one saved by
     * their auth step, and "600" shows nothing.
     */
    private void checkExpireMessage() {
        String type = LoginTypeStore.getActiveLoginType();
        if (TextUtils.isEmpty(type)) {
            return;
        } else {
            if (type.equals("0") || type.equals("1")) {
                loginWithType(type);
            } else if (type.equals("2") || type.equals("3")) {
                showExpireDialog();
            } else if (type.equals("600")) {
                //do nothing
            }
        }
    }

    /**
     * Same as authZeroCode123, except that it stores "1@code" and runs the type "1" sync.
     */
    private void authOneCode17(final String code) {
        ApiClient.authenticate(DBManager.getUserInfo(code)).subscribe(new Consumer<Authentification>() {
            @Override
            public void accept(Authentification authentification) throws Exception {
                if ("001".equals(authentification.authentification.get(0).status)) {
                    LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
                    if (entry != null) {
                        entry.setType("1@" + code);
                        entry.setMsg(authentification.authentification.get(0).msg);
                        entry.setState(0);
                        entry.setLoginState(0);
                        LoginTypeStore.saveLoginType(entry);
                    }

                    loadType1Sources();
                } else {
                    Intent intent = new Intent(VodActivity.this, ServerSettingsActivity.class);

                    intent.putExtra("from login location", 0);
                    startActivity(intent);
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadType1Sources();
            }
        });
    }

    /**
     * A message without "==" has no renew part, so nothing is shown. Otherwise part 0 is the
     * expiry timestamp: state 1 opens the renew dialog from the split parts, state 2 shows the
     * expired toast and state 0 does nothing.
     */
    private void showExpireDialog() {
        String expiredMsg = LoginTypeStore.getSelectedLoginType().getMsg();
        if (expiredMsg == null || TextUtils.isEmpty(expiredMsg)) {
            return;
        } else if (!expiredMsg.contains("==")) {
            return;
        } else {
            String[] subEx = expiredMsg.split("==");
            if (!TextUtils.isEmpty(subEx[0])) {
                if (expiryState(subEx[0]) == 1) {
                    //show seller ad
                    showRenewInfo(subEx);
                    AppLog.info("test active");
                } else if (expiryState(subEx[0]) == 2) {
                    //show active code expired message
                    Toast.makeText(this, R.string.code_expair, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Used for types "0" and "1", whose stored message is free text that isRenewRequired parses
     * for the number of days left.
     */
    private void showRenewIfNeeded() {
        String expiryMsg = LoginTypeStore.getSelectedLoginType().getMsg();
        if (isRenewRequired(expiryMsg)) {
            showRenewDialogAndFetch();
            Log.d("test", "test active");
        }
    }

    /**
     * The dialog is shown straight away with its empty layout. The background thread fills in the
     * text and image when the download finishes.
     */
    private void showRenewDialogAndFetch() {
        renewDialog = new Dialog(this, R.style.DialogTheme);
        renewDialog.setContentView(R.layout.renew_dialog);
        Thread adThread = new Thread(renewRunnable);
        adThread.start();
        renewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        renewDialog.show();
    }

    /**
     * Showing the dialog also starts refreshByServerType, so this call alone triggers the network
     * refresh.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new UpdateDialog(VodActivity.this);
        }
        loadingDialog.show();
        refreshByServerType();
    }

    /**
     * The dialog is cleared only if it is actually showing, so calling this twice or before any
     * dialog exists does nothing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void bindListeners() {
        // Clicking the search field hides the soft keyboard, moves focus to the field and switches
        // to search mode.
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.info("vod search on click");
                KeyboardUtils.hideKeyboard(v);
                searchEt.setFocusable(true);
                searchEt.requestFocus();
                selectedGroup = -1;
            }
        });

        // The search outline is drawn only while the field has focus.
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v == searchEt && hasFocus) {
                    searchLayout.setBackgroundResource(R.drawable.search_view_shape);
                } else if (v == searchEt && !hasFocus) {
                    ViewCompat.setBackground(searchLayout, null);
                }
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppLog.info("current search :" + s.toString());
                String searchContent = s.toString();
                // Searches only from two characters. Clearing the field, as DPAD_DOWN does, fires
                // this with empty text and starts nothing.
                if (!TextUtils.isEmpty(searchContent) && searchContent.length() >= 2) {
                    searchByServerType(searchContent);
                }
            }
        });
        vodList.setDivider(null);
        vodGridView.setOnAction(new VodGridView.ItemActionListener() {
            @Override
            public void onItemSelected(int lastPosition) {

            }

            // Saves the position for onResume, then opens a detail screen based on the tag set by
            // the load*Channels methods. The object is cast to the type that goes with its tag, so
            // a tag and its item type must stay paired.
            @Override
            public void onItemClick(int curPosition, String channelType, ChannelCallback channelObject) {
                AppLog.info(" gridView onItem click" + curPosition + " type :" + channelType);
                gridPosition = curPosition;
                Intent intent = new Intent();
                intent.putExtra("vod type", channelType);
                if (channelType.equals("package")) {
                    Package pack = (Package) channelObject;
                    intent.setClass(VodActivity.this, SeriesDetailActivity.class);
                    intent.putExtra("vod channel parcelable", pack);
                    startActivity(intent);
                } else if (channelType.equals("vod Channel")) {
                    VodChannel vodChannel = (VodChannel) channelObject;
                    intent.setClass(VodActivity.this, FilmDetailActivity.class);
                    intent.putExtra("vod channel parcelable", vodChannel);
                    startActivity(intent);
                } else if (channelType.equals("vod Chan")) {
                    VodChan vodChan = (VodChan) channelObject;
                    intent.setClass(VodActivity.this, FilmDetailActivity.class);
                    intent.putExtra("vod channel parcelable", vodChan);
                    startActivity(intent);
                } else if (channelType.equals("vod cat type")) {
                    Cat cat = (Cat) channelObject;
                    intent.setClass(VodActivity.this, SeriesDetailSUBActivity.class);
                    intent.putExtra("vod channel parcelable", cat);
                    startActivity(intent);
                } else if (channelType.equals("vod iud Chan")) {
                    VodChanIUD vodChanIUD = (VodChanIUD) channelObject;
                    intent.setClass(VodActivity.this, FilmDetailActivity.class);
                    intent.putExtra("vod channel parcelable", vodChanIUD);
                    startActivity(intent);
                } else if (channelType.equals("series iud Chan")) {
                    VodChanIUD vodChanIUD = (VodChanIUD) channelObject;
                    intent.setClass(VodActivity.this, SeriesDetailSUBActivity.class);
                    intent.putExtra("vod channel parcelable", vodChanIUD);
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * First stage of the type "0"/"1" list. It reads series packages under "101" without a
     * scheduler, drops ids 103, 104 and 105, sorts by id and adds the series group. A single list
     * is emitted, so the series group is added even when empty and always sits at index 0.
     * Completion then calls loadFilmPackages with the same list of groups.
     */
    private void loadSeriesGroups() {
        final List<PackageGroup> groups = new ArrayList<>();
        disposable = Observable.just("101")
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String parentId) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesByParentId(parentId, "103", "104", "105"));

                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> series = new ArrayList<>();
                        for (int i = 0; i < packageSeries.size(); i++) {
                            PackageSeries pack = packageSeries.get(i);
                            if (pack.getId() != 105 && pack.getId() != 104 && pack.getId() != 103) {
                                series.add(pack);
                            }
                        }
                        return Observable.just(series);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        loadFilmPackages(groups);
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> seriesList) throws Exception {
                        List<Package> packageList = PackageUtil.ListToPackage(seriesList);
                        Collections.sort(packageList, new Comparator<Package>() {
                            public int compareIds(Package s1, Package s2) {
                                if (s1.id > s2.id) {
                                    return 1;
                                }
                                return -1;
                            }

                            @Override
                            public int compare(Package o1, Package o2) {
                                return compareIds(o1, o2);
                            }
                        });
                        groups.add(new PackageGroup(getString(R.string.vod_series), packageList));
                    }
                }, errorHandler);
    }

    /**
     * Rebuilds the list from the local database only, with no network. It is called after each
     * sync, on same-day starts and by updateData.
     */
    private void loadByServerType() {
        String serverType = getLoginServerType();
        if (TextUtils.isEmpty(serverType)) {
            return;
        } else {
            if (serverType.equals("0") || serverType.equals("1")) {
                loadSeriesGroups();
            } else if (serverType.equals("2")) {
                loadCatIUDGroups(301L, 302L);
            } else if (serverType.equals("3")) {
                loadCatGroups();
            } else if (serverType.equals("600")) {
                loadCatIUDGroups(601L, 602L);
            }

        }
    }

    /**
     * Type "3" list. Categories with parent 201 are replaced by one made-up "Series" entry, while
     * those with parent 202 are kept as the film group. The adapter is built only when at least
     * one group exists.
     */
    private void loadCatGroups() {
        final List<CatGroup> groups = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        ids.add(201L);
        ids.add(202L);
        disposable = Observable.fromIterable(ids)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long id) throws Exception {
                        return Observable.just(DBManager.getCats(id));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (groups.size() > 0) {
                            showCatGroups(groups);
                        }
                    }
                })
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        if (cats != null && cats.size() > 0) {
                            long parentId = cats.get(0).getParentId();
                            if (parentId == 201) {
                                List<Cat> seriesFilterCats = new ArrayList<>();
                                seriesFilterCats.add(new Cat("Series", 201L, 1L, false, false));
                                groups.add(new CatGroup(getString(R.string.vod_series), seriesFilterCats));
                            } else if (parentId == 202) {
                                groups.add(new CatGroup(getString(R.string.vod_film), cats));
                            }
                        }

                    }
                }, errorHandler);

    }

    /**
     * Picks the network refresh for the login type: code-prefix auth for "0"/"1", authType2,
     * authType3 or loadXtreamData for "600". Empty or other types start nothing, so the loading
     * dialog stays open.
     */
    private void refreshByServerType() {
        String serverType = getLoginServerType();
        if (TextUtils.isEmpty(serverType)) {
            return;
        } else {
            if (serverType.equals("0") || serverType.equals("1")) {
                authByActiveCode(serverType);
            } else if (serverType.equals("2")) {
                authType2();
            } else if (serverType.equals("3")) {
                authType3();
            } else if (serverType.equals("600")) {
                loadXtreamData();
            }

        }
    }

    /**
     * Deletes the stored IUD rows first, then runs four requests one after another with the
     * entry's URL, user name and password: movies, VOD categories, series categories and series.
     * Completion saves the date, hides the dialog and rebuilds the list. The error consumer logs
     * the failure, with an extra line for a CompositeException.
     */
    private void loadXtreamData() {
        DBManager.deleteVodChanIUDX();
        LoginTypeEntry entry = getActiveLoginEntry();
        AppLog.info("get xtream start: " + entry.getUserName());
        if (entry != null) {
            disposable = Observable.concatArray(new ObservableSource[]{ApiClient.syncVodMovies(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_vod_streams"), ApiClient.fetchCategoryIUDs(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_vod_categories"), ApiClient.fetchVodCategoryIUDs(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_series_categories"), ApiClient.syncVodSeries(entry.getUrl(), entry.getUserName(), entry.getUserPwd(), "get_series")})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            AppLog.info("get xtream vod over" );
                            saveUpdateDate();
                            hideLoading();
                            loadByServerType();
                        }
                    })
                    .subscribe(new Consumer<List<? extends Object>>() {
                        @Override
                        public void accept(List<? extends Object> objects) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            AppLog.logException(throwable, "error");
                            if (throwable instanceof CompositeException) {
                                AppLog.info("current no data");
                            }
                        }
                    });
        }
    }

    private String getLoginServerType() {
        return LoginTypeStore.getActiveLoginType();
    }

    /**
     * Returns null when no entry is selected or the selected entry's id is 0.
     */
    private LoginTypeEntry getActiveLoginEntry() {
        LoginTypeEntry entry = LoginTypeStore.getSelectedLoginType();
        return entry != null && entry.getId() != 0 ? entry : null;
    }

    /**
     * Returns the part before the first "@" when at least one "@" is present, and "" otherwise.
     * For example, "2@12345" gives "2", while "2" or null gives "".
     */
    public String parseServerType(String typeStr) {
        if (!TextUtils.isEmpty(typeStr)) {
            String[] typeArray = typeStr.split("@");
            if (typeArray.length >= 2) {
                return typeArray[0];
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The views are bound before bindListeners uses them. EventBus is registered before
     * checkUpdateDate starts any loading, so updateData can receive events from then on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        ButterKnife.bind(this);
        bindListeners();
        EventBus.getDefault().register(this);
        checkUpdateDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate. Disposing stops only the stream
        // last stored in disposable.
        EventBus.getDefault().unregister(this);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Moves focus between the category list, the search field and the grid with the D-pad,
     * swapping left and right in RTL layouts. Moving toward the grid resets it to item 0 and
     * consumes the key. Moving back returns to the search field in search mode, or else to the
     * saved child, and returns false without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (LayoutUtils.isRtl(this)) {
                    if (this.vodGridView.hasFocus()) {
                        if (selectedGroup < 0) {
                            searchEt.setFocusable(true);
                            searchEt.requestFocus();
                        } else {
                            vodList.setSelectedChild(selectedGroup, selectedChild, true);
                            vodList.requestFocus();
                        }
                        return false;
                    }
                } else {
                    if (this.vodList.hasFocus() || searchEt.isFocused()) {
                        this.vodGridView.setPosition(0);
                        this.vodGridView.getFocus();
                        return true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (LayoutUtils.isRtl(this)) {
                    if (this.vodList.hasFocus() || searchEt.isFocused()) {
                        this.vodGridView.setPosition(0);
                        this.vodGridView.getFocus();
                        return true;
                    }
                } else {
                    if (this.vodGridView.hasFocus()) {
                        if (selectedGroup < 0) {
                            searchEt.setFocusable(true);
                            searchEt.requestFocus();
                        } else {
                            vodList.setSelectedChild(selectedGroup, selectedChild, true);
                            vodList.requestFocus();
                        }
                        return false;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Pressing up from the list jumps to the search field and enters search mode.
                if (this.vodList.hasFocus()) {
                    searchEt.setFocusable(true);
                    searchEt.requestFocus();
                    selectedGroup = -1;
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Any down press leaves search mode and clears the field; the cleared text is too
                // short to trigger a search.
                selectedGroup = 0;
                searchEt.setText("");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns focus to the grid item clicked before a detail screen was opened.
        this.vodGridView.setPosition(gridPosition);
        this.vodGridView.getFocus();
    }

    /**
     * Delivered on the main thread. A value of 1 rebuilds the list from the database without a
     * network refresh; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(ValueHolder event) {
        int eventNo = event.getValue();
        if (eventNo == 1) {
            AppLog.info("need to update data and screen");
            loadByServerType();
        }
    }
}
