/*
 * Shows the series section: after the window first gains focus it reads the saved login selection,
 * fills the title bar with tabs, and then fills a grid or a search list as the user picks tabs or
 * types. The login type string chooses a branch ("xtream", "001", "002", "003" or "004"), and that
 * same string travels as the vodType tag through setTabs, onTabSelected, the grid views and the
 * click listeners. Those listeners cast each ChannelCallback back to Package, Cat, CatIUD or
 * VodChanIUD and start a detail activity with "vod type" and "vod channel parcelable" extras. Most
 * RxJava chains query DBManager on the io scheduler and deliver results on the main thread, while
 * the grid methods query DBManager directly on the calling thread.
 */
package com.renratec.etsiptviptv;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.CatIUD;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.LXtreamLoginEntry;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.etsiptviptv.widget.TitleBarView;
import com.renratec.etsiptviptv.widget.VodChannelsView;
import com.renratec.etsiptviptv.widget.VodGridView;
import com.renratec.protvbox.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import io.reactivex.functions.Action;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class SeriesActivity extends BaseActivity {
    /**
     * Holds the stream started by the latest load or search; each such method overwrites it, and
     * onDestroy disposes whichever one is held at that moment.
     */
    private Disposable subscription;
    /**
     * Set in onCreate and cleared on the first focus gain, so initData runs once per activity
     * instance even though window focus can change many times.
     */
    private boolean pendingLoad = false;
    @BindView(R.id.series_layout_vod)
    TitleBarView titleBarView;

    /**
     * Shared error sink for every stream here; failures are only logged, so a failed query leaves
     * the tabs, grid or search list as they were.
     */
    Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.info(throwable.toString());
        }
    };

    /**
     * Reads the CatIUD rows for the fixed key 301 on the io thread and shows them as tabs tagged
     * "002", so onTabSelected routes a chosen tab to showFilmChannels. Neither argument affects
     * the query.
     */
    private void loadCatIUDs(String type, int parentId) {
        subscription = Observable.just(301L)
                .flatMap(new Function<Long, Observable<List<ChannelCallback>>>() {
                    @Override
                    public Observable<List<ChannelCallback>> apply(Long aLong) throws Exception {
                        List<CatIUD> cats = DBManager.getCatIUDs(aLong);
                        // The copy into a List<ChannelCallback> is needed because setTabs takes
                        // the interface type, and Java generics do not let a List<CatIUD> pass as
                        // one.
                        List<ChannelCallback> channelCallbacks = new ArrayList<>(cats);
                        return Observable.just(channelCallbacks);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChannelCallback>>() {
                    @Override
                    public void accept(List<ChannelCallback> packages) throws Exception {
                        // A null or empty result leaves the tab bar untouched instead of clearing
                        // it.
                        if (packages != null && packages.size() > 0) {
                            titleBarView.setTabs(packages, "002", 0);
                        }
                    }
                }, errorHandler);


    }

    /**
     * Same chain as loadCatIUDs but with key 601 and the "xtream" tag, so a chosen tab is routed
     * to showVodChannels instead.
     */
    private void loadXtreamCats(LXtreamLoginEntry xType, int parentId) {
        subscription = Observable.just(601L)
                .flatMap(new Function<Long, Observable<List<ChannelCallback>>>() {
                    @Override
                    public Observable<List<ChannelCallback>> apply(Long aLong) throws Exception {
                        List<CatIUD> cats = DBManager.getCatIUDs(aLong);
                        List<ChannelCallback> channelCallbacks = new ArrayList<>(cats);
                        return Observable.just(channelCallbacks);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChannelCallback>>() {
                    @Override
                    public void accept(List<ChannelCallback> packages) throws Exception {
                        if (packages != null && packages.size() > 0) {
                            titleBarView.setTabs(packages, "xtream", 0);
                        }
                    }
                }, errorHandler);
    }
    /**
     * Loads series packages under "101", with "103", "104" and "105" passed to the query, drops
     * the packages whose own ids are 103, 104 or 105, sorts the rest by ascending id and shows
     * them as tabs tagged with type. No subscribeOn or observeOn is set, so the whole chain runs
     * on the calling thread.
     */
    private void loadPackageSeries(String type, int parentId) {
        subscription = Observable.just("101")
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String s) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesByParentId(s, "103", "104", "105"));
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> packageFilms = new ArrayList<>();
                        for (int i = 0; i < packageSeries.size(); i++) {
                            PackageSeries packageItem = packageSeries.get(i);
                            long id = packageItem.getId();
                            // Example: packages with ids 103, 120, 104, 110 leave 120 and 110 for
                            // the next step.
                            if (id == 105L || id == 104L || id == 103L)
                                continue;
                            packageFilms.add(packageItem);
                        }
                        return Observable.just(packageFilms);
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageFilms) throws Exception {
                        List<com.renratec.etsiptviptv.DB.Package> list = PackageUtil.ListToPackage(packageFilms);
                        // The sort fixes the tab order; continuing the example, ids 120 and 110
                        // become tabs 110 then 120.
                        Collections.sort(list, new Comparator<com.renratec.etsiptviptv.DB.Package>() {
                            public int compareById(com.renratec.etsiptviptv.DB.Package p1, com.renratec.etsiptviptv.DB.Package p2) {
                                return p1.id > p2.id ? 1 : -1;
                            }

                            @Override
                            public int compare(com.renratec.etsiptviptv.DB.Package p1, com.renratec.etsiptviptv.DB.Package p2) {
                                return compareById(p1, p2);
                            }
                        });
                        // The sorted list is copied into the interface type that setTabs takes;
                        // parentId is passed through unchanged.
                        List<ChannelCallback> channelCallbacks = new ArrayList<>(list);
                        titleBarView.setTabs(channelCallbacks, type, parentId);
                    }
                }, errorHandler);
    }

    /**
     * Loads the Cat children of parentId on the io thread and shows them in the grid through
     * showCats.
     */
    private void loadCats(Long parentId, String vodType) {
        subscription = Observable.just(parentId)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long parentId) throws Exception {
                        List<Cat> cats = DBManager.getCats(parentId);
                        return Observable.just(cats);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> cats) throws Exception {
                        // An empty result keeps whatever the grid showed before.
                        if (cats != null && cats.size() > 0) {
                            showCats(cats, vodType);
                        }
                    }
                }, errorHandler);
    }

    /**
     * Searches Cat rows under the fixed key 201 for keyword and shows the matches in the title bar
     * search list.
     */
    private void searchCats(String keyword) {
        subscription = Observable.just(201L)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<Cat>> apply(Long aLong) throws Exception {
                        return Observable.just(DBManager.getSearchCats(aLong, keyword));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Cat>>() {
                    @Override
                    public void accept(List<Cat> categories) throws Exception {
                        // The list is set and its click listener rebound on every result, so the
                        // categories captured by the listener are the ones shown; a click hides
                        // the list, clears the search text and opens the chosen Cat.
                        titleBarView.getSearchList().setVodCat(categories);
                        if (titleBarView.getSearchList().getVisibility() == View.GONE) {
                            titleBarView.getSearchList().setVisibility(View.VISIBLE);
                        }
                        titleBarView.getSearchList().setOnAction(new VodChannelsView.ChannelActionListener() {
                            @Override
                            public void onChannelClick(int position) {
                                if (titleBarView.getSearchList().getVisibility() == View.VISIBLE) {
                                    titleBarView.getSearchList().setVisibility(View.GONE);
                                    titleBarView.setSearchContent("");
                                }
                                openCategory(categories, position);
                            }

                            @Override
                            public void onChannelLongClick(int position) {

                            }
                        });

                    }
                }, errorHandler);
    }

    /**
     * Picks the tab loader from the login type code; any other code loads nothing. "001" and "004"
     * share loadPackageSeries and differ only in the tag passed on to the tabs.
     */
    private void loadByType(LXtreamLoginEntry lXtreamEntry) {
        if (lXtreamEntry.getType().equals("001")) {
            loadPackageSeries("001", 0);
        } else if (lXtreamEntry.getType().equals("004")) {
            loadPackageSeries("004", 0);
        } else if (lXtreamEntry.getType().equals("003")) {
            showSeriesCategory(lXtreamEntry.getCode(), 0);
        } else if (lXtreamEntry.getType().equals("002")) {
            loadCatIUDs(lXtreamEntry.getCode(), 0);
        }
    }
    /**
     * Repeats the package filter of loadPackageSeries, then runs one getPackageSeriesLike query
     * per remaining package and gathers every match into list. Results arrive as one emission per
     * package, so the search list is filled only in doOnComplete, once the last emission has been
     * added.
     */
    private void searchPackageSeries(String keyword, String vodType) {
        // Accumulator written by the subscriber and read at completion; it is local, so each
        // search starts empty.
        List<PackageSeries> list = new ArrayList<>();
        subscription = Observable.just("101")
                .flatMap(new Function<String, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(String s) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesByParentId(s, "103", "104", "105"));

                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(List<PackageSeries> packageSeries) throws Exception {
                        List<PackageSeries> packageFilms = new ArrayList<>();
                        for (int i = 0; i < packageSeries.size(); i++) {
                            PackageSeries packageItem = packageSeries.get(i);
                            long id = packageItem.getId();
                            if (id == 105L || id == 104L || id == 103L)
                                continue;
                            packageFilms.add(packageItem);
                        }
                        return Observable.just(packageFilms);
                    }
                })
                .flatMap(new Function<List<PackageSeries>, Observable<PackageSeries>>() {
                    @Override
                    public Observable<PackageSeries> apply(List<PackageSeries> packageFilms) throws Exception {
                        // emits each package on its own
                        return Observable.fromIterable(packageFilms);
                    }
                })
                .flatMap(new Function<PackageSeries, Observable<List<PackageSeries>>>() {
                    @Override
                    public Observable<List<PackageSeries>> apply(PackageSeries packageSeries) throws Exception {
                        return Observable.just(DBManager.getPackageSeriesLike(packageSeries.getId(), keyword));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnComplete sits before subscribe, but each onNext has already reached
                        // the subscriber before completion arrives, so list holds all matches
                        // here.
                        titleBarView.getSearchList().setVodPackage(PackageUtil.ListToPackage(list));
                        if (titleBarView.getSearchList().getVisibility() == View.GONE) {
                            titleBarView.getSearchList().setVisibility(View.VISIBLE);
                        }
                        titleBarView.getSearchList().setOnAction(new VodChannelsView.ChannelActionListener() {
                            @Override
                            public void onChannelClick(int position) {
                                if (titleBarView.getSearchList().getVisibility() == View.VISIBLE) {
                                    titleBarView.getSearchList().setVisibility(View.GONE);
                                    titleBarView.setSearchContent("");
                                }
                                // The click position indexes a fresh conversion of the same
                                // accumulated list; openPackage ignores positions past its end.
                                openPackage(PackageUtil.ListToPackage(list), position, vodType);
                            }

                            @Override
                            public void onChannelLongClick(int position) {

                            }
                        });
                    }
                })
                .subscribe(new Consumer<List<PackageSeries>>() {
                    @Override
                    public void accept(List<PackageSeries> packageSeriesList) throws Exception {
                        // Empty per-package results are logged and skipped, so only packages with
                        // matches add rows.
                        AppLog.info("current search series :" + packageSeriesList.size());
                        if(packageSeriesList.size()>0){
                            list.addAll(packageSeriesList);
                        }
                    }
                }, errorHandler);

    }

    /**
     * Searches VodChanIUD rows with the fixed "series" argument for keyword. It serves both xtream
     * logins and type "002", and the vodType given here is what the opened detail screen receives.
     */
    private void searchVodChannels(String keyword, String vodType) {
        subscription = Observable.just("series")
                .flatMap(new Function<String, Observable<List<VodChanIUD>>>() {
                    @Override
                    public Observable<List<VodChanIUD>> apply(String s) throws Exception {
                        return Observable.just(DBManager.getVodChanIUDLike(s, keyword));

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<VodChanIUD>>() {
                    @Override
                    public void accept(List<VodChanIUD> vodCats) throws Exception {
                        titleBarView.getSearchList().setVodChanIUD(vodCats);
                        if (titleBarView.getSearchList().getVisibility() == View.GONE) {
                            titleBarView.getSearchList().setVisibility(View.VISIBLE);
                        }
                        titleBarView.getSearchList().setOnAction(new VodChannelsView.ChannelActionListener() {
                            @Override
                            public void onChannelClick(int position) {
                                if (titleBarView.getSearchList().getVisibility() == View.VISIBLE) {
                                    titleBarView.getSearchList().setVisibility(View.GONE);
                                    titleBarView.setSearchContent("");
                                }
                                openVodChannel(vodCats, position, vodType);
                            }

                            @Override
                            public void onChannelLongClick(int position) {

                            }

                        });
                    }
                }, errorHandler);
    }

    /**
     * Nothing loads when the saved preference is empty, when the entry or its type is null, or,
     * for types other than xtream, when its code is empty. The menu listener is still installed in
     * every case, so back keeps working.
     */
    private void initData() {
        titleBarView.setTitle(getString(R.string.vod_series));
        String json_update = Prefs.getStringOrDefault("login server type select", "");
        if (!TextUtils.isEmpty(json_update)) {
            LXtreamLoginEntry update = LoginTypeStore.getXtreamLoginInfo();
            if (update != null) {
                if (update.getType() != null) {
                    if (update.getType().equals("xtream")) {
                        loadXtreamCats(update, 0);
                    } else{
                        if (!TextUtils.isEmpty(update.getCode())) {
                            loadByType(update);
                        }
                    }

                }
            }
        }
        setupMenuListener();
    }

    /**
     * Wires the title bar callbacks: back closes the activity, a tab choice fills the grid
     * according to its vodType tag, and search input is routed by the saved login type.
     */
    private void setupMenuListener() {
        titleBarView.setLeftMenuViewClick(new TitleBarView.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onTabSelected(ChannelCallback channelCallback, String vodType) {
                if (vodType.equals("001")
                        || vodType.equals("004")) {
                    // The cast relies on tabs with these tags having been built from Package items
                    // in loadPackageSeries; a tag that does not match its item type would throw
                    // ClassCastException.
                    com.renratec.etsiptviptv.DB.Package packageItem = (com.renratec.etsiptviptv.DB.Package) channelCallback;
                    showPackages(packageItem.id, vodType);
                } else if (vodType.equals("003")) {
                    Cat cat = (Cat) channelCallback;
                    // Selecting the single tab from showSeriesCategory loads its child categories
                    // into the grid.
                    loadCats(cat.categoryId, vodType);
                } else if(vodType.equals("002")){
                    CatIUD catIUD = (CatIUD) channelCallback;
                    // "002" tabs fill a grid whose clicks open FilmDetailActivity, while "xtream"
                    // tabs below open SeriesDetailSUBActivity, although both show VodChanIUD rows.
                    showFilmChannels(catIUD.categoryId, vodType);
                }
                else if(vodType.equals("xtream")){
                    CatIUD catIUD = (CatIUD) channelCallback;
                    showVodChannels(catIUD.categoryId, vodType);
                }

            }

            @Override
            public void onSearchInput(String searchContent) {
                // Only text of two or more characters starts a search; shorter text, including a
                // cleared field, hides the search list. For example, "a" hides it and "ab"
                // searches.
                if (searchContent.length() > 1) {
                    AppLog.info("current series search :" + searchContent);
                    // The login entry is read again on each input rather than kept from initData.
                    String json_update = Prefs.getStringOrDefault("login server type select", "");
                    if (!TextUtils.isEmpty(json_update)) {
                        LXtreamLoginEntry update = LoginTypeStore.getXtreamLoginInfo();
                        if (update != null) {
                            if (update.getType() != null) {
                                if (update.getType().equals("xtream")) {
                                    searchVodChannels(searchContent, "xtream");
                                } else{
                                    if (!TextUtils.isEmpty(update.getCode())) {
                                        searchByType(update.getType(), searchContent);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (titleBarView.getSearchList().getVisibility() == View.VISIBLE) {
                        titleBarView.getSearchList().setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Mirrors loadByType for search: "001" and "004" search packages, "003" searches Cats, "002"
     * searches VodChanIUD rows, and any other code does nothing.
     */
    private void searchByType(String type, String searchContent) {
        if (type.equals("001")) {
            searchPackageSeries(searchContent, "001");
        } else if (type.equals("004")) {
            searchPackageSeries(searchContent, "004");
        } else if (type.equals("003")) {
            searchCats(searchContent);
        } else if (type.equals("002")){
            searchVodChannels(searchContent, "002");
        }
    }


    /**
     * Positions at or past the end of packages are ignored; for "001" and "004" the clicked
     * Package goes to SeriesDetailActivity.
     */
    private void openPackage(List<com.renratec.etsiptviptv.DB.Package> packages, int position, String vodType) {
        if (packages.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("vod type", vodType);
            if (vodType.equals("001")
                    || vodType.equals("004")) {
                com.renratec.etsiptviptv.DB.Package packageItem = packages.get(position);
                intent.setClass(this, SeriesDetailActivity.class);
                intent.putExtra("vod channel parcelable", packageItem);
            }
            startActivity(intent);
        }

    }

    /**
     * Opens SeriesDetailSUBActivity for the clicked Cat, always tagged "003"; positions past the
     * end are ignored.
     */
    private void openCategory(List<Cat> categories, int position) {
        if (categories.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("vod type", "003");
            Cat category = categories.get(position);
            intent.setClass(this, SeriesDetailSUBActivity.class);
            intent.putExtra("vod channel parcelable", category);
            startActivity(intent);
        }
    }

    /**
     * Opens SeriesDetailSUBActivity for the clicked VodChanIUD and passes vodType through
     * unchanged.
     */
    private void openVodChannel(List<VodChanIUD> vodChanIUDs, int position, String vodType) {
        Intent intent = new Intent();
        intent.putExtra("vod type", vodType);
        VodChanIUD vodChannel = vodChanIUDs.get(position);
        intent.setClass(this, SeriesDetailSUBActivity.class);
        intent.putExtra("vod channel parcelable", vodChannel);
        startActivity(intent);
    }

    /**
     * Queries the VodChanIUD rows of the category, fills the grid with them and rebinds the item
     * listener, so clicks act on the rows just shown.
     */
    private void showVodChannels(Long parentId, String vodType) {
        List<VodChanIUD> vodChanIUDs = DBManager.getVodChanIUD(parentId);
        titleBarView.getVodView().setVodChanIUDs(vodChanIUDs, vodType);
        titleBarView.getVodView().setOnAction(new VodGridView.ItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channelCallback) {
                AppLog.info("current film item click " + position);
                Intent intent = new Intent();
                intent.putExtra("vod type", type);
                // The type checked here is the one the grid reports for the clicked item, and it
                // is also written to the "vod type" extra.
                if (type.equals("002") || type.equals("xtream") ) {
                    VodChanIUD vodChanIUD = (VodChanIUD) channelCallback;
                    intent.setClass(SeriesActivity.this, SeriesDetailSUBActivity.class);
                    intent.putExtra("vod channel parcelable", vodChanIUD);
                }

                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Same query and grid fill as showVodChannels, but a click on a "002" or "xtream" item opens
     * FilmDetailActivity.
     */
    private void showFilmChannels(Long parentId, String vodType) {
        List<VodChanIUD> vodChanIUDs = DBManager.getVodChanIUD(parentId);
        titleBarView.getVodView().setVodChanIUDs(vodChanIUDs, vodType);
        titleBarView.getVodView().setOnAction(new VodGridView.ItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channelCallback) {
                AppLog.info("current film item click " + position);
                Intent intent = new Intent();
                intent.putExtra("vod type", type);
                if (type.equals("002") || type.equals("xtream")) {
                    VodChanIUD vodChanIUD = (VodChanIUD) channelCallback;
                    intent.setClass(SeriesActivity.this, FilmDetailActivity.class);
                    intent.putExtra("vod channel parcelable", vodChanIUD);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    /**
     * Converts the series packages under parentId to Package objects, shows them in the grid, and
     * opens SeriesDetailActivity when a "001" or "004" item is clicked.
     */
    private void showPackages(Long parentId, String vodType) {
        List<com.renratec.etsiptviptv.DB.Package> packages = PackageUtil.ListToPackage(DBManager.getPackagesSeries(parentId));
        titleBarView.getVodView().setPackages(packages, vodType);
        titleBarView.getVodView().setOnAction(new VodGridView.ItemActionListener() {
            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channelCallback) {
                AppLog.info("current film item click " + position);
                Intent intent = new Intent();
                intent.putExtra("vod type", type);
                if (type.equals("001")
                        || type.equals("004")) {
                    com.renratec.etsiptviptv.DB.Package packageItem = (com.renratec.etsiptviptv.DB.Package) channelCallback;
                    intent.setClass(SeriesActivity.this, SeriesDetailActivity.class);
                    intent.putExtra("vod channel parcelable", packageItem);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
    }

    /**
     * For type "003" the tab bar gets a single hard-coded Cat instead of a database list; both
     * arguments are unused.
     */
    private void showSeriesCategory(String code, int parentId) {
       Cat series = new Cat("series","null", 201L,0L, false, false);
        List<ChannelCallback> tabItem = new ArrayList<>();
        tabItem.add(series);
        titleBarView.setTabs(tabItem, "003", 0);
    }

    /**
     * Shows categories in the grid and rebinds the listener so that a "003" item click opens
     * SeriesDetailSUBActivity with the clicked Cat.
     */
    private void showCats(List<Cat> categories, String vodType) {
        titleBarView.getVodView().setCats(categories, vodType);
        titleBarView.getVodView().setOnAction(new VodGridView.ItemActionListener() {
            @Override
            public void onItemSelected(int position) {
            }

            @Override
            public void onItemClick(int position, String type, ChannelCallback channelCallback) {
                AppLog.info("current film item click " + position);
                Intent intent = new Intent();
                intent.putExtra("vod type", type);
                if (type.equals("003")) {
                    Cat cat = (Cat) channelCallback;
                    intent.setClass(SeriesActivity.this, SeriesDetailSUBActivity.class);
                    intent.putExtra("vod channel parcelable", cat);
                }
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position) {

            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // titleBarView is bound here, before any loading method touches it; loading waits until
        // the window first gains focus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        ButterKnife.bind(this);
        pendingLoad = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently stored stream is disposed, so a result that arrives after
        // destruction cannot reach that stream's subscriber.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pendingLoad) {
            // The flag is cleared before initData runs, so later focus changes never reload.
            pendingLoad = false;
            initData();
        }
    }

}
