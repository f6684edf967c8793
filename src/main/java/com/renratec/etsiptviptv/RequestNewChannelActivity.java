/*
 * Downloads channel, category and VOD data for the saved login each time the screen resumes, then
 * opens LXtreamActivity and closes itself. onResume picks one of five fetch methods by login type.
 * Each method chains its requests with concatArray, so they run one after another on an IO thread,
 * and the emitted items are discarded. Completion navigates on the main thread. The first error
 * stops the chain, sets loadFailed and shows a network toast, and only that state lets Back close
 * the screen.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import java.util.List;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RequestNewChannelActivity extends BaseActivity {

    /**
     * Only the latest subscription is held; onResume disposes a fetch still running before it
     * starts the next, and onDestroy disposes the last one.
     */
    private Disposable disposable;

    /** A request failed: the screen says so and Back may leave it. */
    private boolean loadFailed = false;

    /**

     初始化所有接口数据操作，先更新数据，然后再跳转。

     */

    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        // Shared by all five chains. Because of observeOn it runs on the main thread, so the Toast
        // can be shown directly. loadFailed is set before the toast.
        @Override
        public void accept(Throwable throwable) {

            AppLog.info("error:" + throwable);
            loadFailed = true;
            Toast.makeText(RequestNewChannelActivity.this, R.string.check_network, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * The Back key cannot close the screen while data is still loading, only once it failed.
     */
    @Override
    public void onBackPressed() {
        if (loadFailed) finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // No fetch starts here. onResume starts it, so it also reruns whenever the screen returns
        // to the foreground.
        setContentView(R.layout.activity_request_all_chan);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 活动关闭后停止获取数据
        if (disposable != null) {

            // Disposing stops the remaining requests and keeps navigateToXtream from starting an
            // activity from a destroyed screen.
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (disposable != null) {
            disposable.dispose();
        }
        // Reset so that an earlier failure does not let Back leave while the new fetch runs.
        loadFailed = false;

        // An empty value means no login was chosen, and then no fetch starts.
        String result = Prefs.getStringOrDefault("login server type select", "");

        AppLog.info("current json data: " + (TextUtils.isEmpty(result) ? "empty" : "loaded"));

        if (!TextUtils.isEmpty(result)) {



            LXtreamLoginEntry loginEntry = LoginTypeStore.getXtreamLoginInfo();

            // A null type would throw in equals below. Non-Xtream entries go through fetchByEntry,
            // which also demands a code.
            if (loginEntry != null && loginEntry.getType() != null) {

                if (loginEntry.getType().equals("xtream")) {

                    fetchXtream(loginEntry);

                } else {

                    fetchByEntry(loginEntry);

                }
            }
        }

        // Independent of the fetch: when an activation code is stored, only a start message is
        // logged.
        String activeCode = Prefs.getString("active_code");

        if (!TextUtils.isEmpty(activeCode)) {

            logActiveCode(activeCode);

        }
    }

    private void fetchByEntry(LXtreamLoginEntry loginEntry) {

        // Without a code, nothing is fetched.
        if (!TextUtils.isEmpty(loginEntry.getCode())) {

            fetchByType(loginEntry);
        }
    }

    private void fetchType003(String code) {

        // concatArray subscribes to each source only after the previous one completes, so the
        // requests run in the listed order. An error from any one ends the chain, and the later
        // sources are never subscribed.
        disposable = Observable.concatArray(new ObservableSource[]{

                ApiClient.fetchChanSubsAll(code),
                ApiClient.fetchCategorySync(code),

                ApiClient.fetchVodChansAll(code),

                ApiClient.syncCategoryList(code, 1L, 201L),
                ApiClient.syncCategoryList(code, 2L, 202L)

        })

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    // The completion action runs only if every request succeeds; on error,
                    // errorConsumer says so and the screen stays open until Back.
                    @Override
                    public void run() throws Exception {

                        navigateToXtream();

                    }

                })

                .subscribe(new Consumer<Object>() {
                    // Emitted items are discarded. Only completion, which navigates, or an error
                    // is acted on.
                    @Override
                    public void accept(Object list) {


                    }

                }, errorConsumer);

    }

    private void fetchByType(LXtreamLoginEntry loginEntry) {
        // These are the same four codes RegularActivity uses to choose its list. Any other type
        // starts no fetch.
        if (loginEntry.getType().equals("001")) {

            fetchType001(loginEntry.getCode());

        } else if (loginEntry.getType().equals("004")) {

            fetchType004(loginEntry.getCode());

        } else if (loginEntry.getType().equals("003")) {   //CHAN_SUB

            fetchType003(loginEntry.getCode());

        } else if (loginEntry.getType().equals("002")) {

            fetchType002(loginEntry.getCode());

        }

    }


    private void fetchType002(String code) {

        // Follows the pattern of fetchType003, with the login code as each request's only login
        // data.
        disposable = Observable.concatArray(new ObservableSource[]{

                ApiClient.fetchChansAll(code),
                ApiClient.fetchCategoryList(code),

                ApiClient.fetchVodChansIUD(code),

                ApiClient.syncCategoryIUD(code, 1L, 301L),
                ApiClient.syncCategoryIUD(code, 2L, 302L)

        })

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        navigateToXtream();

                    }

                })

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object list) {


                    }

                }, errorConsumer);

    }

    private void fetchXtream( LXtreamLoginEntry loginEntry) {

        // Every request gets the entry's server URL, user name and password plus its own action
        // string. Of the six requests, live streams run first and series last.
        disposable = Observable.concatArray(new ObservableSource[]{

                ApiClient.syncChansAllByCategory(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(), "get_live_streams"),

                ApiClient.fetchCategories(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(), "get_live_categories"),


                ApiClient.syncVodMovies(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(), "get_vod_streams"),


                ApiClient.fetchCategoryIUDs(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(), "get_vod_categories"),

                ApiClient.fetchVodCategoryIUDs(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(), "get_series_categories"),

                ApiClient.syncVodSeries(loginEntry.getUrl(),
                        loginEntry.getUserName(), loginEntry.getUserPwd(),
                        "get_series")

        })

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        AppLog.info("xtream get live data over");

                        // Reached only after all six requests complete without error.
                        navigateToXtream();
                    }

                })

                .subscribe(new Consumer<List<? extends Object>>() {
                    @Override
                    public void accept(List<? extends Object> list) throws Exception {

                    }
                }, errorConsumer);


    }

    private void fetchType001( String code) {

        // Unlike the 002 and 003 chains, none of these five sources takes extra numeric arguments.
        disposable = Observable.concatArray(new ObservableSource[]{

                ApiClient.fetchLiveChannels(code),
                ApiClient.fetchLivePackages(code),
                ApiClient.fetchVodChannels(code),
                ApiClient.fetchVodFilmPackages(code),
                ApiClient.fetchSeriesPackages(code)

        })

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        navigateToXtream();

                    }

                })

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object list) {


                    }

                }, errorConsumer);

    }

    private void fetchType004( String code) {

        // Same shape as fetchType001, but it uses the Raw calls and the VOD series packages call.
        disposable = Observable.concatArray(new ObservableSource[]{

                ApiClient.fetchLiveChannelsRaw(code),
                ApiClient.fetchLivePackagesRaw(code),
                ApiClient.fetchVodChannelsRaw(code),
                ApiClient.fetchVodFilmPackagesRaw(code),
                ApiClient.fetchVodSeriesPackages(code)

        })

                .subscribeOn(Schedulers.io())

                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {

                        navigateToXtream();

                    }

                })

                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object list) {


                    }

                }, errorConsumer);

    }

    private void logActiveCode(String activeCode) {

        AppLog.info("get all data start");

    }

    private void navigateToXtream() {

        // LXtreamActivity is opened for every login type, not only for Xtream logins.
        Intent intent=new Intent(RequestNewChannelActivity.this,LXtreamActivity.class);

        startActivity(intent);

        // finish removes this screen, so Back from LXtreamActivity does not return here and start
        // the download again.
        finish();

    }
}
