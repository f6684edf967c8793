/*
 * Shows the live-TV browser: a left menu of packages or categories and, beside it, one list of
 * channels for the chosen entry. The login type from getData picks the mode: types 0 and 1 use
 * packages with Channel rows, 2 and 600 use categories with Chan rows, and 3 uses categories with
 * ChanSUB rows. loadCurrentTypeChannels fills the menu, and the left view's callbacks then load
 * the matching list. Every database query runs on an RxJava io thread and is delivered on the main
 * thread, and the single disposable field tracks it so resets and searches can cancel it. The list
 * on screen decides which of channels, chans or chanSubs is active, and the next, previous and
 * number methods step through that list and report to the ChannelSelectListener.
 */
package com.renratec.etsiptviptv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.ChanSUB;
import com.renratec.etsiptviptv.DB.Channel;
import com.renratec.etsiptviptv.DB.ChannelCallback;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.util.LayoutUtils;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.Prefs;
import com.renratec.protvbox.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LiveChannelView extends LinearLayout {

    @BindView(R.id.leftLiveChannelView)
    LeftLiveChannelView leftLiveChannelView;

    /**
     * Container that holds the left menu at index 0 and the current ChannelsView at index 1; the
     * key handling and resetChannelViews both rely on this order.
     */
    @BindView(R.id.liveChannelView)
    LinearLayout liveChannelView;

    /**
     * Holds only the most recent query, because each load or search overwrites it, so disposing it
     * cancels that one query and no earlier one.
     */
    private Disposable disposable;
    /**
     * At most one of these three lists is non-null, since each show method sets its own list and
     * clears the other two; the stepping methods test them in this order.
     */
    private List<Channel> channels = null;
    private List<Chan> chans = null;
    private List<ChanSUB> chanSubs = null;

    /**
     * -1 means nothing picked yet: selectNextChannel then computes (-1 + 1) % size = 0 and starts
     * at the first row.
     */
    private int currentIndex = -1;

    /**
     * Single receiver for selections; while it is null the stepping methods neither notify nor
     * move currentIndex.
     */
    private ChannelSelectListener channelSelectListener;

    public LiveChannelView(Context context) {
        this(context, null);
    }

    public LiveChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once for every way the view is
     * created, inflated or not.
     */
    public LiveChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Used as the error handler of every query below, so a database failure is only logged and the
     * screen keeps what it showed; without it RxJava would send the error to its default handler.
     */
    Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            AppLog.info(throwable.toString());
        }
    };


    /**
     * Fills only the left menu; an empty or unknown type leaves the view untouched, and channel
     * lists appear later through the left view's selection callbacks.
     */
    public void loadCurrentTypeChannels() {
        String type = getData();
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("0")) {
                loadPackages();
            } else if (type.equals("1")) {
                loadPackages();
            } else if (type.equals("2")) {
                loadCategoriesType300();
            } else if (type.equals("3")) {
                loadCategoriesType200();
            } else if (type.equals("600")) {
                loadCategoriesType600();
            }
        }
    }

    /**
     * Finds the menu row of the category that holds the last watched channel: the stored name is
     * looked up as a Chan and its catId is compared with each category id. It returns -1 when
     * nothing is stored, the name is unknown, or no category matches.
     */
    private int findCategoryIndexByChan(List<com.renratec.etsiptviptv.DB.Cat> cats) {
        String lastChannelName = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(lastChannelName)) {
            if (DBManager.getChan(lastChannelName) != null) {
                long categoryId = DBManager.getChan(lastChannelName).getCatId();
                for (int i = 0; i < cats.size(); i++) {
                    if (categoryId == cats.get(i).getCategoryId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Loads the Channel rows of one package and shows them with the last watched channel
     * preselected. The database call sits inside flatMap so it runs on the io thread; a null
     * result makes RxJava's just throw, which ends in errorConsumer.
     */
    private void loadChannelsByPackage(Long packId) {
        disposable = Observable.just(packId)
                .flatMap(new Function<Long, Observable<List<Channel>>>() {
                    @Override
                    public Observable<List<Channel>> apply(Long packId) throws Exception {
                        return Observable.just(DBManager.getQhdChannels(packId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> channels) throws Exception {
                        showChannels(channels, false);
                    }
                }, errorConsumer);
    }

    /**
     * Mode 0 and 1: loads every package into the left menu, then selects and focuses the package
     * of the last watched channel.
     */
    private void loadPackages() {
        disposable = Observable.just("1")
                .flatMap(new Function<String, Observable<List<com.renratec.etsiptviptv.DB.Package>>>() {
                    @Override
                    public Observable<List<com.renratec.etsiptviptv.DB.Package>> apply(String s) throws Exception {
                        return Observable.just(DBManager.getQhdAllPackages(s));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<com.renratec.etsiptviptv.DB.Package>>() {
                    @Override
                    public void accept(List<com.renratec.etsiptviptv.DB.Package> ps) throws Exception {
                        // setData must come first so the index computed next refers to the new
                        // list; setPosition gets -1 when no package matches.
                        leftLiveChannelView.setData(ps);
                        int position = findLastPackageIndex(ps);
                        leftLiveChannelView.pkgView.setPosition(position);
                        leftLiveChannelView.pkgView.getFocus();
                    }
                }, errorConsumer);
    }

    /**
     * Same search as findCategoryIndexByChan but for packages: the stored name is resolved as a
     * Channel and its packId is matched against package ids, giving -1 on no match.
     */
    private int findLastPackageIndex(List<com.renratec.etsiptviptv.DB.Package> ps) {
        String lastChannelName = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(lastChannelName)) {
            if (DBManager.getChannel(lastChannelName) != null) {
                long packageId = DBManager.getChannel(lastChannelName).getPackId();
                for (int i = 0; i < ps.size(); i++) {
                    if (packageId == ps.get(i).getId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Mode 3: loads the categories for 200 and preselects the one holding the last channel, looked
     * up among ChanSUB rows rather than Chan rows.
     */
    private void loadCategoriesType200() {
        disposable = Observable.just(200L)
                .flatMap(new Function<Long, Observable<List<Cat>>>() {
                    @Override
                    public Observable<List<com.renratec.etsiptviptv.DB.Cat>> apply(Long catId) throws Exception {
                        return Observable.just(DBManager.getCats(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<com.renratec.etsiptviptv.DB.Cat>>() {
                    @Override
                    public void accept(List<com.renratec.etsiptviptv.DB.Cat> cats) throws Exception {
                        leftLiveChannelView.setCatData(cats);
                        int position = findCategoryIndexByChanSub(cats);
                        leftLiveChannelView.pkgView.setPosition(position);
                        leftLiveChannelView.pkgView.getFocus();
                    }
                }, errorConsumer);
    }

    /**
     * Mode 3 search, fed by onSearchTextChanged only for keys of two or more characters.
     */
    private void searchChanSubs(String key) {
        // A query still pending, of a category or an earlier search, gives way to this one.
        if (disposable != null) disposable.dispose();
        disposable = Observable.just(key)
                .flatMap(new Function<String, Observable<List<ChanSUB>>>() {
                    @Override
                    public Observable<List<ChanSUB>> apply(String key) throws Exception {
                        return Observable.just(DBManager.searchChanSUBs(key));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChanSUB>>() {
                    @Override
                    public void accept(List<ChanSUB> chanSUBS) throws Exception {
                        // Clearing happens here on the main thread, when results arrive, so
                        // whatever list is showing at that moment is replaced rather than stacked.
                        resetChannelViews();
                        showChanSubs(chanSUBS, true);
                    }
                }, errorConsumer);
    }

    /**
     * Makes chans the active list, builds a ChannelsView for it and wires taps and long presses to
     * the listener using the same list, so positions from the view index straight into chans.
     */
    private void showChans(final List<Chan> chans, boolean fromSearch) {
        this.channels = null;
        this.chans = chans;
        this.chanSubs = null;
        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChans(chans);

        // The last watched channel is preselected and focused only for category loads; for search
        // results the list keeps its default position and focus is not taken from the search
        // field.
        int position = findLastChanIndex(chans);
        if (position != -1) {
            if (!fromSearch) {
                channelsView.setPosition(position);
                channelsView.getCircleFocus();
            }
        }
        // addView appends after the existing children, so callers must clear older lists first or
        // index 1 would still point at the old list.
        liveChannelView.addView(channelsView);
        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onChannelSelected(int position) {
                // Keeps currentIndex in step with taps so a following next or previous continues
                // from the tapped row.
                currentIndex = position;
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelSelected(chans.get(position));
                }
            }

            @Override
            public void onChannelLongClick(int position) {
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelClicked(chans.get(position));
                }
            }

            @Override
            public void onNext() {

            }
        });
    }

    /**
     * Index of the first Chan whose title equals the stored last channel name, or -1 when none is
     * stored or none matches.
     */
    private int findLastChanIndex(List<Chan> cs) {
        String lastChannelName = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(lastChannelName)) {
            for (int i = 0; i < cs.size(); i++) {
                if (lastChannelName.equals(cs.get(i).getChannelTitle())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * ChanSUB version of showChans: it clears channels and chans, restores the last channel unless
     * the list comes from a search, and reports taps from chanSubs.
     */
    private void showChanSubs(final List<ChanSUB> chanSubs, boolean fromSearch) {
        this.channels = null;
        this.chans = null;
        this.chanSubs = chanSubs;
        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChanSUBs(chanSubs);

        int position = findLastChanSubIndex(chanSubs);
        if (position != -1) {
            if (!fromSearch) {
                channelsView.setPosition(position);
                channelsView.getCircleFocus();
            }
        }
        liveChannelView.addView(channelsView);
        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onChannelSelected(int position) {
                currentIndex = position;
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelSelected(chanSubs.get(position));
                }
            }

            @Override
            public void onChannelLongClick(int position) {
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelClicked(chanSubs.get(position));
                }
            }

            @Override
            public void onNext() {

            }
        });
    }

    /**
     * Index of the first ChanSUB whose title equals the stored last channel name, or -1.
     */
    private int findLastChanSubIndex(List<ChanSUB> css) {
        String lastChannelName = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(lastChannelName)) {
            for (int i = 0; i < css.size(); i++) {
                if (lastChannelName.equals(css.get(i).getChannelTitle())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Like findCategoryIndexByChan, but the stored name is resolved through ChanSUB rows, which
     * matches the categories of mode 3.
     */
    private int findCategoryIndexByChanSub(List<com.renratec.etsiptviptv.DB.Cat> cats) {
        String lastChannelName = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(lastChannelName)) {
            if (DBManager.getChanSUB(lastChannelName) != null) {
                long categoryId = DBManager.getChanSUB(lastChannelName).getCatId();
                for (int i = 0; i < cats.size(); i++) {
                    if (categoryId == cats.get(i).getCategoryId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Mode 2: loads the categories for 300 and preselects the one holding the last channel,
     * resolved as a Chan.
     */
    private void loadCategoriesType300() {
        disposable = Observable.just(300L)
                .flatMap(new Function<Long, Observable<List<com.renratec.etsiptviptv.DB.Cat>>>() {
                    @Override
                    public Observable<List<com.renratec.etsiptviptv.DB.Cat>> apply(Long catId) throws Exception {
                        return Observable.just(DBManager.getCats(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<com.renratec.etsiptviptv.DB.Cat>>() {
                    @Override
                    public void accept(List<com.renratec.etsiptviptv.DB.Cat> cats) throws Exception {
                        leftLiveChannelView.setCatData(cats);
                        int position = findCategoryIndexByChan(cats);
                        leftLiveChannelView.pkgView.setPosition(position);
                        leftLiveChannelView.pkgView.getFocus();
                    }
                }, errorConsumer);
    }

    /**
     * Ignores a position past the end of the package list, for example position 4 with four
     * packages, so no query starts.
     */
    private void onPackageSelected(int position) {
        List<com.renratec.etsiptviptv.DB.Package> packages = leftLiveChannelView.getPackages();
        if (packages != null && packages.size() > position) {
            loadChannelsByPackage(packages.get(position).getId());
        }
    }

    /**
     * Mode 3: loads the ChanSUB rows of one category and shows them with the last channel
     * preselected.
     */
    private void loadChanSubsByCategory(Long catId) {
        disposable = Observable.just(catId)
                .flatMap(new Function<Long, Observable<List<ChanSUB>>>() {
                    @Override
                    public Observable<List<ChanSUB>> apply(Long catId) throws Exception {
                        return Observable.just(DBManager.getChanSUBs(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ChanSUB>>() {
                    @Override
                    public void accept(List<ChanSUB> chanSUBS) throws Exception {
                        showChanSubs(chanSUBS, false);
                    }
                }, errorConsumer);
    }

    /**
     * Search for modes 2 and 600; it cancels the pending query first so an older, slower result
     * cannot overwrite the newer one.
     */
    private void searchChans(String key) {
        if (disposable != null) disposable.dispose();
        disposable = Observable.just(key)
                .flatMap(new Function<String, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(String key) throws Exception {
                        return Observable.just(DBManager.searchChans(key));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
                        resetChannelViews();
                        showChans(chans, true);
                    }
                }, errorConsumer);
    }

    /**
     * Modes 2 and 600: loads the Chan rows of one category and shows them with the last channel
     * preselected.
     */
    private void loadChansByCategory(Long catId) {
        disposable = Observable.just(catId)
                .flatMap(new Function<Long, Observable<List<Chan>>>() {
                    @Override
                    public Observable<List<Chan>> apply(Long catId) throws Exception {
                        return Observable.just(DBManager.getChans(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Chan>>() {
                    @Override
                    public void accept(List<Chan> chans) throws Exception {
                        showChans(chans, false);
                    }
                }, errorConsumer);
    }

    /**
     * Turns a menu row into a category id for the Chan loader, used by modes 2 and 600; a position
     * beyond the list is ignored.
     */
    private void onCategorySelected(int position) {
        List<com.renratec.etsiptviptv.DB.Cat> cats = leftLiveChannelView.getCats();
        if (cats != null && cats.size() > position) {
            com.renratec.etsiptviptv.DB.Cat cat = cats.get(position);
            loadChansByCategory(cat.getCategoryId());
        }
    }

    /**
     * Same lookup as onCategorySelected but loads ChanSUB rows, for mode 3.
     */
    private void onCategoryChanSelected(int position) {
        List<Cat> cats = leftLiveChannelView.getCats();
        if (cats != null && cats.size() > position) {
            com.renratec.etsiptviptv.DB.Cat cat = cats.get(position);
            loadChanSubsByCategory(cat.getCategoryId());
        }
    }

    /**
     * The layout is inflated into this view before ButterKnife binds, so both bound fields exist
     * before they are sized and given a listener.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.channel_layout, this);
        ButterKnife.bind(this);
        // The menu gets the fixed width from menu_width and the full height, and the channel list
        // takes what is left of the row.
        leftLiveChannelView.setLayoutParams(new LinearLayout.LayoutParams(
                getResources().
                        getDimensionPixelOffset(R.dimen.menu_width), ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setupLeftViewListener();
    }

    /**
     * Routes the left view's events by login type; both selection callbacks use the same mapping
     * from type to loader.
     */
    private void setupLeftViewListener() {
        leftLiveChannelView.setLeftViewListener(new LeftLiveChannelView.OnLeftViewListener() {
            @Override
            public void onPackageSelected(int position) {
                AppLog.info("onItemSelect :" + position);
                // Clearing first removes the old list and cancels a pending query before the new
                // load starts, so the loaders never add a second list.
                resetChannelViews();
                String type = getData();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("0")) {
                        LiveChannelView.this.onPackageSelected(position);
                    } else if (type.equals("1")) {
                        LiveChannelView.this.onPackageSelected(position);
                    } else if (type.equals("2")) {
                        LiveChannelView.this.onCategorySelected(position);
                    } else if (type.equals("3")) {
                        onCategoryChanSelected(position);
                    } else if (type.equals("600")) {
                        LiveChannelView.this.onCategorySelected(position);
                    }
                }
            }

            @Override
            public void onSearchTextChanged(String key) {
                String type = getData();
                if (!TextUtils.isEmpty(type)) {
                    AppLog.info("current search :" + key);
                    if (type.equals("0")) {
                        // Keys shorter than two characters are ignored, so typing "a" runs no
                        // query and "ab" does; the current list then stays until results arrive.
                        if (!TextUtils.isEmpty(key) && key.length() > 1)
                            searchChannels(key);
                    } else if (type.equals("1")) {
                        if (!TextUtils.isEmpty(key) && key.length() > 1)
                            searchChannels(key);
                    } else if (type.equals("2")) {
                        if (!TextUtils.isEmpty(key) && key.length() > 1)
                            searchChans(key);
                    } else if (type.equals("3")) {
                        if (!TextUtils.isEmpty(key) && key.length() > 1)
                            searchChanSubs(key);
                    } else if (type.equals("600")) {
                        if (!TextUtils.isEmpty(key) && key.length() > 1)
                            searchChans(key);
                    }
                }
            }

            @Override
            public void onCategorySelected(int position) {
                resetChannelViews();
                String type = getData();
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("0")) {
                        LiveChannelView.this.onPackageSelected(position);
                    } else if (type.equals("1")) {
                        LiveChannelView.this.onPackageSelected(position);
                    } else if (type.equals("2")) {
                        LiveChannelView.this.onCategorySelected(position);
                    } else if (type.equals("3")) {
                        onCategoryChanSelected(position);
                    } else if (type.equals("600")) {
                        LiveChannelView.this.onCategorySelected(position);
                    }
                }
            }

            @Override
            public void onSearchRequested() {
                // Opening search drops the channel list and cancels any query still running.
                resetChannelViews();
            }
        });
    }

    /**
     * Picks a row by its 1-based number in the active list, so number 3 selects index 2. Numbers
     * below 1 or larger than the list are ignored, and nothing changes without a listener.
     */
    public void selectChannelNumber(int number) {
        if (number < 1) return;
        if (channels != null && channels.size() > 0 && channels.size() >= number) {
            if (channelSelectListener != null) {
                currentIndex = number - 1;
                channelSelectListener.onChannelSelected(channels.get(currentIndex));
            }
        } else if (chans != null && chans.size() > 0 && chans.size() >= number) {
            if (channelSelectListener != null) {
                currentIndex = number - 1;
                channelSelectListener.onChannelSelected(chans.get(currentIndex));
            }
        } else if (chanSubs != null && chanSubs.size() > 0 && chanSubs.size() >= number) {
            if (channelSelectListener != null) {
                currentIndex = number - 1;
                channelSelectListener.onChannelSelected(chanSubs.get(currentIndex));
            }
        }
    }

    /**
     * Steps back with wrap-around: with five rows and currentIndex 0, (0 - 1 + 5) % 5 = 4 selects
     * the last row. The modulo keeps the index in range even when currentIndex came from a longer
     * earlier list.
     */
    public void selectPreviousChannel() {
        if (channels != null && channels.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = (((currentIndex - 1) + channels.size()) % channels.size());
                channelSelectListener.onChannelSelected(channels.get(currentIndex));
            }
        } else if (chans != null && chans.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = (((currentIndex - 1) + chans.size()) % chans.size());
                channelSelectListener.onChannelSelected(chans.get(currentIndex));
            }
        } else if (chanSubs != null && chanSubs.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = (((currentIndex - 1) + chanSubs.size()) % chanSubs.size());
                channelSelectListener.onChannelSelected(chanSubs.get(currentIndex));
            }
        }
    }

    /**
     * Steps forward with wrap-around: with five rows and currentIndex 4, (4 + 1) % 5 = 0 returns
     * to the first row.
     */
    public void selectNextChannel() {
        if (channels != null && channels.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = ((currentIndex + 1) % channels.size());
                channelSelectListener.onChannelSelected(channels.get(currentIndex));
            }
        } else if (chans != null && chans.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = ((currentIndex + 1) % chans.size());
                channelSelectListener.onChannelSelected(chans.get(currentIndex));
            }
        } else if (chanSubs != null && chanSubs.size() > 0) {
            if (channelSelectListener != null) {
                currentIndex = ((currentIndex + 1) % chanSubs.size());
                channelSelectListener.onChannelSelected(chanSubs.get(currentIndex));
            }
        }
    }

    /**
     * Mode 600: loads the categories for 600 and preselects the one holding the last channel,
     * resolved as a Chan as in mode 2.
     */
    public void loadCategoriesType600() {
        disposable = Observable.just(600L)
                .flatMap(new Function<Long, Observable<List<com.renratec.etsiptviptv.DB.Cat>>>() {
                    @Override
                    public Observable<List<com.renratec.etsiptviptv.DB.Cat>> apply(Long catId) throws Exception {
                        return Observable.just(DBManager.getCats(catId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<com.renratec.etsiptviptv.DB.Cat>>() {
                    @Override
                    public void accept(List<com.renratec.etsiptviptv.DB.Cat> cats) throws Exception {
                        leftLiveChannelView.setCatData(cats);
                        int position = findCategoryIndexByChan(cats);
                        leftLiveChannelView.pkgView.setPosition(position);
                        leftLiveChannelView.pkgView.getFocus();
                    }
                }, errorConsumer);
    }

    /**
     * Index of the first Channel whose name field equals the stored last channel name, or -1.
     */
    private int findLastChannelIndex(List<Channel> allData) {
        String search = Prefs.getString("last_channel");
        if (!TextUtils.isEmpty(search)) {
            for (int i = 0; i < allData.size(); i++) {
                if (search.equals(allData.get(i).name)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Search for modes 0 and 1; it cancels the pending query and replaces the list with the
     * Channel rows found.
     */
    private void searchChannels(String key) {
        if (disposable != null) disposable.dispose();
        disposable = Observable.just(key)
                .flatMap(new Function<String, Observable<List<Channel>>>() {
                    @Override
                    public Observable<List<Channel>> apply(String key) throws Exception {
                        return Observable.just(DBManager.searchChannels(key));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> items) throws Exception {
                        resetChannelViews();
                        showChannels(items, true);
                    }
                }, errorConsumer);
    }

    /**
     * Channel version of showChans: it makes items the active list and reports taps and long
     * presses from items.
     */
    private void showChannels(final List<Channel> items, boolean fromSearch) {
        this.channels = items;
        this.chans = null;
        this.chanSubs = null;
        ChannelsView channelsView = new ChannelsView(getContext());
        channelsView.setChannel(items);
        int position = findLastChannelIndex(items);
        if (position != -1) {
            if (!fromSearch) {
                channelsView.setPosition(position);
                channelsView.getCircleFocus();
            }
        }
        liveChannelView.addView(channelsView);
        channelsView.setOnAction(new ChannelsView.ChannelActionListener() {
            @Override
            public void onPrevious() {

            }

            @Override
            public void onChannelSelected(int position) {
                currentIndex = position;
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelSelected(items.get(position));
                }
            }

            @Override
            public void onChannelLongClick(int position) {
                if (channelSelectListener != null) {
                    channelSelectListener.onChannelClicked(items.get(position));
                }
            }

            @Override
            public void onNext() {

            }
        });
    }

    // Keeps the left menu (child 0) and removes every channel list after it.
    private void resetChannelViews() {
        // Removing from the last child down to index 1 keeps the indexes of the children still to
        // be removed stable, and leaves the menu at index 0.
        int count = liveChannelView.getChildCount();
        if (count >= 2) {
            for (int i = (count - 1); i > 0; i--) {
                liveChannelView.removeViewAt(i);
            }
        }
        // Cancels a load still running so its result cannot add a list after the reset.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    // Type code of the first active login entry; "600" when that entry is not the default one.
    private String getData() {
        return LoginTypeStore.getActiveLoginType();
    }

    /**
     * Returns the text before the first "@" when the string has at least two parts: "3@abc" gives
     * "3". Both "3" and "3@" give "", because split drops trailing empty strings.
     */
    public String parseTypeCode(String type) {
        String code = "";
        if (!TextUtils.isEmpty(type)) {
            String[] objects = type.split("@");
            if (objects.length >= 2) {
                code = objects[0];
            }
        }
        return code;
    }

    // Left and right swap their roles in a right-to-left layout.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles only key-down of the left and right D-pad keys. The key that points toward the
        // channel list moves focus there from the menu or search field, and the key that points
        // back moves focus from the list to the menu.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AppLog.info("liveChannelView left");
                if (LayoutUtils.isRtl(getContext())) {
                    if (leftLiveChannelView.pkgView.listView.isFocused() ||
                            leftLiveChannelView.searchET.isFocused()) {
                        int count = liveChannelView.getChildCount();
                        AppLog.info("liveChannelView isFocused count " + count);
                        if (count > 1) {
                            // The cast relies on index 1 always being a ChannelsView, which holds
                            // while only the show methods add children after the menu.
                            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                            if (channelsView.hasChannels()) {
                                channelsView.getCircleFocus();
                            }
                        }
                        // The key is consumed even when no list exists, so focus does not leave
                        // the menu in that direction.
                        return true;
                    }

                } else {
                    int count = liveChannelView.getChildCount();
                    if (leftLiveChannelView.searchET.isFocused()) {
                        // The search field still gets the key through the parent handling, yet the
                        // event is reported as consumed.
                        super.dispatchKeyEvent(event);
                    } else if (count > 1) {
                        ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                        if (channelsView.listView.isFocused()) {
                            LeftLiveChannelView leftView = (LeftLiveChannelView) liveChannelView.getChildAt(0);
                            // Position -1 means no menu row is selected, so focus goes to the
                            // search field instead of restoring a row.
                            if (leftView.pkgView.getPosition() == -1) {
                                leftView.getSearchFocus();
                            } else {
                                leftView.pkgView.restoreFocus();
                            }
                        }
                    }
                    // Every left key in a left-to-right layout is consumed, including when focus
                    // is elsewhere, so the default focus search never runs for it.
                    return true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AppLog.info("liveChannelView right");
                if (LayoutUtils.isRtl(getContext())) {
                    int count = liveChannelView.getChildCount();
                    if (leftLiveChannelView.searchET.isFocused()) {
                        super.dispatchKeyEvent(event);
                    } else if (count > 1) {
                        ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                        if (channelsView.listView.isFocused()) {
                            LeftLiveChannelView leftView = (LeftLiveChannelView) liveChannelView.getChildAt(0);
                            if (leftView.pkgView.getPosition() == -1) {
                                leftView.getSearchFocus();
                            } else {
                                leftView.pkgView.restoreFocus();
                            }
                        }
                    }
                    return true;
                } else {
                    // In a left-to-right layout, right from the menu list or search field jumps
                    // into the channel list, but only when it has channels.
                    if (leftLiveChannelView.pkgView.listView.isFocused() ||
                            leftLiveChannelView.searchET.isFocused()) {
                        int count = liveChannelView.getChildCount();
                        AppLog.info("liveChannelView isFocused count " + count);
                        if (count > 1) {
                            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
                            if (channelsView.hasChannels()) {
                                channelsView.getCircleFocus();
                            }
                        }
                        return true;
                    }
                }
            }
        }
        // Key-up events, other keys, and the cases not consumed above get the normal handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks the shown ChannelsView to refresh; it does nothing when only the menu is present.
     */
    public void focusChannelList() {
        int count = liveChannelView.getChildCount();
        AppLog.info("liveChannelView isFocused count " + count);
        if (count > 1) {
            ChannelsView channelsView = (ChannelsView) liveChannelView.getChildAt(1);
            channelsView.refresh();
        }
    }

    /**
     * Puts focus in the menu: the search field with its query when no row is selected, otherwise
     * the selected row.
     */
    public void getLeftViewFocus() {
        if (leftLiveChannelView.pkgView.getPosition() == -1) {
            leftLiveChannelView.focusSearchWithQuery();
        } else {
            leftLiveChannelView.pkgView.getFocus();
        }
    }

    /**
     * Exposes the container so callers can reach the menu at index 0 and the channel list at index
     * 1.
     */
    public LinearLayout getParentView() {
        return liveChannelView;
    }


    /**
     * Reads the stored video login code and keeps the part before "@" under the same rule as
     * parseTypeCode, returning "" when it is missing.
     */
    public String getVideoType() {
        String code = "";
        String data = Prefs.getString("video login type code");
        if (!TextUtils.isEmpty(data)) {
            String[] objects = data.split("@");
            if (objects.length >= 2) {
                code = objects[0];
            }
        }
        return code;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops both reporting and index changes.
     */
    public void setOnChannelClick(ChannelSelectListener channelClick) {
        this.channelSelectListener = channelClick;
    }

    /**
     * Channel, Chan and ChanSUB rows all arrive as ChannelCallback. onChannelSelected fires for
     * taps, numbers, next and previous, and onChannelClicked fires only for long presses.
     */
    public interface ChannelSelectListener {
        void onChannelSelected(ChannelCallback channel);

        void onChannelClicked(ChannelCallback channel);
    }
}
