/*
 * Static data-access layer over a greenDAO SQLite database. It lazily opens one shared DaoMaster
 * and DaoSession, and the query, delete, save and sync methods reach the tables through
 * getDaoSession(). The sync methods take a freshly fetched list, copy the user's favorite and lock
 * flags over from stored rows matched by title, name or id, remove stale rows, and write the new
 * list with insert-or-replace. Three load methods build RxJava pipelines that fetch categories and
 * then channels over the network and emit the first results on the main thread. getUserInfo caches
 * a UserInfo built from the selected login code and device identifiers, and DbOpenHelper migrates
 * the listed tables on a schema upgrade.
 */
package com.renratec.etsiptviptv.DB;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.etsiptviptv.api.ApiClient;
import com.renratec.etsiptviptv.util.AppLog;
import com.renratec.etsiptviptv.util.DeviceInfo;
import com.renratec.etsiptviptv.util.LoginTypeStore;
import com.renratec.etsiptviptv.util.Prefs;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.database.Database;

public class DBManager {

    /**
     * Both handles are volatile so that the double-checked locking in getDaoMaster and
     * getDaoSession hands other threads a fully built object. Once created they are kept for the
     * life of the process, and nothing here closes them.
     */
    private static volatile DaoSession daoSession;
    private static volatile DaoMaster daoMaster;
    /**
     * Cached identity built by getUserInfo(String). Each call to that method replaces it, and
     * getUserInfo() returns it once it is set.
     */
    private static UserInfo userInfo;

    /**
     * Counts matching rows instead of loading them, so the only answer is whether any row has this
     * category id. checkChans and checkVodChans do the same for their own tables.
     */
    public static boolean checkChanSUB(Long catId) {
        long count = getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.CatId.eq(catId)).count();
        return count > 0;
    }

    public static boolean checkChans(Long catId) {
        long count = getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).count();
        return count > 0;
    }


    public static boolean checkVodChans(Long catId) {
        long count = getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId)).count();
        return count > 0;
    }

    /**
     * 清除全部数据
     */
    public static void clearData() {
        // Drops every generated table and recreates it empty, so the schema stays usable without
        // reopening the database. The true flags let both steps tolerate tables that are already
        // gone or already present.
        DaoMaster.dropAllTables(getDaoMaster().getDatabase(), true);
        DaoMaster.createAllTables(getDaoMaster().getDatabase(), true);
        // Clearing the session's identity scope after the tables are emptied stops it from handing
        // back cached entities for rows that no longer exist.
        getDaoSession().clear();
        // Preference state is wiped too, so it is reset together with the database.
        Prefs.clearAll();
    }

    private static void deleteAllVodChans() {
        getDaoSession().getVodChanDao().deleteAll();
    }

    private static void deleteAllVodChansIUD() {
        getDaoSession().getVodChanIUDDao().deleteAll();
    }

    private static void deleteAllVodChansIUD(String channelType) {
        // Loads every row of the given type and deletes them in one transaction. An empty list
        // deletes nothing.
        List<VodChanIUD> list = getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.ChannelType.eq(channelType)).list();
        getDaoSession().getVodChanIUDDao().deleteInTx(list);
    }

    public static void deleteAppEntry(AppEntry data) {
        // greenDAO delete removes the single row with the entity's key. The other single-entity
        // delete methods here use the same form.
        getDaoSession().getAppEntryDao().delete(data);
    }

    public static void deleteCat(Cat cat) {
        getDaoSession().getCatDao().delete(cat);
    }

    public static void deleteCatIUD(CatIUD cat) {
        getDaoSession().getCatIUDDao().delete(cat);
    }

    public static void deleteChan(Chan channel) {
        getDaoSession().getChanDao().delete(channel);
    }

    public static void deleteChanSUB(ChanSUB channel) {
        getDaoSession().getChanSUBDao().delete(channel);
    }

    public static void deleteChannel(Channel channel) {
        getDaoSession().getChannelDao().delete(channel);
    }

    public static void deleteChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().delete(channel);
    }

    private static void deleteDBChanSUBs() {
        getDaoSession().getChanSUBDao().deleteAll();
    }

    private static void deleteDBChans() {
        getDaoSession().getChanDao().deleteAll();
    }

    public static void deletePackage(Package p) {
        getDaoSession().getPackageDao().delete(p);
    }

    public static void deletePackageFilm(PackageFilm p) {
        getDaoSession().getPackageFilmDao().delete(p);
    }

    public static void deletePackageSeries(PackageSeries p) {
        getDaoSession().getPackageSeriesDao().delete(p);
    }

    public static void deleteVodChan(VodChan channel) {
        getDaoSession().getVodChanDao().delete(channel);
    }

    public static void deleteVodChanIUDX() {
        // Empties both the IUD channel table and the IUD category table, not only the channel
        // rows.
        getDaoSession().getVodChanIUDDao().deleteAll();
        getDaoSession().getCatIUDDao().deleteAll();
    }

    private static void deleteVodChannelByPackId(long id) {
        AppLog.info("delete packId: " + id);
        List<VodChannel> list = getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(id)).list();
        // Deletes only when the query found rows, so an unknown pack id just leaves the log line.
        if (list != null && list.size() > 0) {
            getDaoSession().getVodChannelDao().deleteInTx(list);
        }
    }

    public static List<AppEntry> getApps(long type) {
        return getDaoSession().getAppEntryDao().queryBuilder().where(AppEntryDao.Properties.Type.eq(type)).list();
    }

    /**
     * Returns the first match, or null when none is found. When several rows share the id and
     * parent, which one comes first is not defined here.
     */
    public static Cat getCat(long categoryId, String parentId) {
        List<Cat> list = getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.CategoryId.eq(categoryId), CatDao.Properties.ParentId.eq(parentId)).list();
        return list.size() >= 1 ? list.get(0) : null;
    }

    public static List<CatIUD> getCatIUDs(long parentId) {
        return getDaoSession().getCatIUDDao().queryBuilder().where(CatIUDDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<Cat> getCats(long parentId) {
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq(parentId)).list();
    }

    public static Chan getChan(String id) {
        // load() looks the row up by primary key and returns null when no row has that id.
        return getDaoSession().getChanDao().load(id);
    }

    public static ChanSUB getChanSUB(String id) {
        return getDaoSession().getChanSUBDao().load(id);
    }

    private static List<ChanSUB> getChanSUBs() {
        // Returns only rows the user has marked as favorite or locked. syncChansAllSUB uses this
        // set as the source of the flags it carries over.
        return getDaoSession().getChanSUBDao().queryBuilder().whereOr(ChanSUBDao.Properties.IsFavorite.eq(true), ChanSUBDao.Properties.IsLock.eq(true)).list();
    }

    public static List<ChanSUB> getChanSUBs(long catId) {
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.CatId.eq(catId)).list();
    }

    public static Channel getChannel(String id) {
        return getDaoSession().getChannelDao().load(id);
    }

    public static List<Channel> getChannels() {
        // Only favorite or locked channels are returned. syncChannels copies flags and open counts
        // from these rows.
        return getDaoSession().getChannelDao().queryBuilder().whereOr(ChannelDao.Properties.IsFavorite.eq(true), ChannelDao.Properties.IsLock.eq(true)).list();
    }

    public static List<Channel> getChannels(long packId) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packId)).list();
    }

    private static List<Chan> getChans() {
        return getDaoSession().getChanDao().queryBuilder().whereOr(ChanDao.Properties.IsFavorite.eq(true), ChanDao.Properties.IsLock.eq(true)).list();
    }

    public static List<Chan> getChans(long catId) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.CatId.eq(catId)).list();
    }

    /**
     * Only a selected entry whose id is 0 yields its type string. With no selection, or with any
     * other id, the result is the empty string, which getUserInfo() turns into an empty user code.
     */
    public static String getCode() {
        LoginTypeEntry data = LoginTypeStore.getSelectedLoginType();
        return data != null && data.getId() == 0 ? data.getType() : "";
    }

    public static DaoMaster getDaoMaster() {
        // The unsynchronized test keeps the usual path free of locking, and the second test inside
        // the lock stops two threads from both opening the database. getWritableDb opens or
        // creates the file and runs the helper's create or upgrade step when needed.
        if (daoMaster == null) {
            synchronized (DBManager.class) {
                if (daoMaster == null) {
                    daoMaster = new DaoMaster(new DbOpenHelper(AppContext.context, "lxtreambox.db").getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            synchronized (DBManager.class) {
                if (daoSession == null) {
                    // Calling getDaoMaster() while holding the lock is allowed, because Java
                    // monitors are reentrant for the same thread.
                    if (daoMaster == null) {
                        daoMaster = getDaoMaster();
                    }
                    // One session is shared by every caller, so its entity cache is shared too,
                    // which is why clearData() clears it.
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }

    public static List<Channel> getFavoriteChannels(boolean isFavorite) {
        // Passing false returns only the channels that are not favorites, not all channels.
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<ChanSUB> getFavoriteChanSUBs() {
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.IsFavorite.eq(true)).list();
    }

    public static List<Chan> getFavoriteChans() {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.IsFavorite.eq(true)).list();
    }

    public static List<PackageSeries> getFavoritePackagesSeries(boolean isFavorite) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<Cat> getFavoriteSeries(boolean isFavorite) {
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<VodChan> getFavoriteVodChan(boolean isFavorite, String channelType) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.IsFavorite.eq(isFavorite), VodChanDao.Properties.ChannelType.eq(channelType)).list();
    }

    public static List<Chan> getFirstChan() {
        // limit(1) gives a list with at most one row, or an empty list for an empty table. No
        // ordering is set, so which row comes back is not fixed here.
        return getDaoSession().getChanDao().queryBuilder().limit(1).list();
    }

    public static List<ChanSUB> getFirstChanSUB() {
        return getDaoSession().getChanSUBDao().queryBuilder().limit(1).list();
    }

    public static List<Channel> getFirstChannel() {
        return getDaoSession().getChannelDao().queryBuilder().limit(1).list();
    }

    public static Package getFirstPackage() {
        // unique() returns null on an empty table. With limit(1) there is never more than one row,
        // so it cannot fail on multiple results.
        return getDaoSession().getPackageDao().queryBuilder().limit(1).unique();
    }

    public static Package getPackage(long id) {
        return getDaoSession().getPackageDao().load(id);
    }

    public static long getPackageCountFromType(String type) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(type)).count();
    }

    public static List<PackageFilm> getPackageFilms() {
        return getDaoSession().getPackageFilmDao().queryBuilder().list();
    }

    public static List<PackageFilm> getPackageFilms(long parentId) {
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.ParentId.eq(parentId)).list();
    }

    public static PackageSeries getPackageSeries(long packageId) {
        // Queries on the id column instead of using load(), and returns null when nothing matches.
        List<PackageSeries> list = getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.Id.eq(packageId)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<PackageSeries> getPackageSeriesByParentId(String... packageId) {
        // Needs at least four arguments, because indexes 0 to 3 are read unconditionally. Fewer
        // throw ArrayIndexOutOfBoundsException, and any beyond the fourth are ignored. A row
        // matches when its parent id equals any of the four.
        return getDaoSession().getPackageSeriesDao().queryBuilder().whereOr(PackageSeriesDao.Properties.ParentId.eq(packageId[0]), PackageSeriesDao.Properties.ParentId.eq(packageId[1]), PackageSeriesDao.Properties.ParentId.eq(packageId[2]), PackageSeriesDao.Properties.ParentId.eq(packageId[3])).list();
    }


    public static List<PackageSeries> getPackageSeriesLike(long parentId, String seriesName) {
        // The text is wrapped in % for a substring match with SQLite LIKE, which ignores ASCII
        // case. A % or _ inside the text also acts as a wildcard. At most three rows come back.
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.ParentId.eq(parentId), PackageSeriesDao.Properties.Name.like("%" + seriesName + "%")).limit(3).list();
    }

    public static List<Package> getPackages() {
        return getDaoSession().getPackageDao().queryBuilder().whereOr(PackageDao.Properties.IsFavorite.eq(true), PackageDao.Properties.IsLock.eq(true)).list();
    }

    public static List<Package> getPackages(long parentId) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageFilm> getPackagesFilmByType(String type) {
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.Type.eq(type)).list();
    }

    public static List<PackageFilm> getPackagesFilmFromParentId(String parentId, String type) {
        // parentId is compared as a string here, while getPackageFilms(long) compares a number.
        return getDaoSession().getPackageFilmDao().queryBuilder().where(PackageFilmDao.Properties.ParentId.eq(parentId), PackageFilmDao.Properties.Type.eq(type)).list();
    }

    public static List<Package> getPackagesFromParentId(String parentId, String type) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.ParentId.eq(parentId), PackageDao.Properties.Type.eq(type)).list();
    }

    public static List<PackageSeries> getPackagesSeries() {
        return getDaoSession().getPackageSeriesDao().queryBuilder().whereOr(PackageSeriesDao.Properties.IsFavorite.eq(true), PackageSeriesDao.Properties.IsLock.eq(true)).list();
    }

    public static List<PackageSeries> getPackagesSeries(long parentId) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageSeries> getPackagesSeriesByParentId(long parentId) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.ParentId.eq(parentId)).list();
    }

    public static List<PackageSeries> getPackagesSeriesByType(String type) {
        return getDaoSession().getPackageSeriesDao().queryBuilder().where(PackageSeriesDao.Properties.Type.eq(type)).list();
    }

    public static List<Package> getQhdAllPackages(String type) {
        return getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(type)).list();
    }

    public static List<Channel> getQhdChannels(long packId) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static Package getQhdFirstPackages(String type) {
        List<Package> list = getDaoSession().getPackageDao().queryBuilder().where(PackageDao.Properties.Type.eq(type)).limit(1).list();
        // Returns null instead of an empty list when no package has this type.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<VodChan> getSUBSearchContent(String channelType, String title) {
        // Title substring search within one channel type, capped at 16 rows.
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.ChannelType.eq(channelType), VodChanDao.Properties.ChannelTitle.like("%" + title + "%")).limit(16).list();
    }

    public static List<Cat> getSearchCats(long parentId, String name) {
        // Category name substring search within one parent, capped at 10 rows.
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq(parentId), CatDao.Properties.CategoryName.like("%" + name + "%")).limit(10).list();
    }

    /**
     * The part of the stored code after "@" becomes the user code: "abc@123" gives "123". With no
     * matching entry getCode() returns "", and the user code is empty.
     */
    public static UserInfo getUserInfo() {
        // The first call builds and stores the UserInfo through getUserInfo(String). Later calls
        // return the stored object.
        if (userInfo == null) {
            String code = getCode();
            // indexOf returns -1 when there is no '@', so substring(0) keeps the whole code: "abc"
            // stays "abc".
            return getUserInfo(code.substring(code.indexOf('@') + 1));
        }
        return userInfo;
    }

    /**
     * 一旦手动调用了getUserInfo(String)。改变UserInfo,以后都使用getUserInfo()返回此用户信息。
     */
    public static UserInfo getUserInfo(String code) {
        // The MAC address, device id and Build.MODEL are read fresh on every call, so calling
        // again also refreshes the device details in the cached object.
        String macAddress = DeviceInfo.readMacAddress();
        String deviceID = DeviceInfo.getDeviceId(AppContext.context);
        userInfo = new UserInfo(code, macAddress, deviceID, Build.MODEL);
        return userInfo;
    }

    public static VodChan getVodChan(String id) {
        return getDaoSession().getVodChanDao().load(id);
    }

    public static List<VodChan> getVodChan(long catId) {
        // Fixed to the "movie" channel type. getVodChanSeries runs the same query for "series".
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq("movie")).list();
    }

    public static VodChanIUD getVodChanIUD(String id) {
        return getDaoSession().getVodChanIUDDao().load(id);
    }

    public static List<VodChanIUD> getVodChanIUD(long catId) {
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.CatId.eq(catId)).list();
    }

    public static List<VodChanIUD> getVodChanIUD(boolean isFavorite) {
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    public static List<VodChanIUD> getVodChanIUDByType(String channelType) {
        // Returns only favorite rows of the given type. Locked rows that are not favorites are
        // left out.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.IsFavorite.eq(true), VodChanIUDDao.Properties.ChannelType.eq(channelType)).list();
    }

    public static List<VodChanIUD> getVodChanIUDLike(String channelType, String title) {
        // Title substring search within one type, capped at 20 rows.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.ChannelType.eq(channelType), VodChanIUDDao.Properties.ChannelTitle.like("%" + title + "%")).limit(20).list();
    }

    public static List<VodChan> getVodChanSeries(long catId) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId), VodChanDao.Properties.ChannelType.eq("series")).list();
    }

    public static VodChannel getVodChannel(String name) {
        // Returns the first row with exactly this name, or null. Rows that share a name are not
        // told apart.
        List<VodChannel> list = getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.Name.eq(name)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public static List<VodChannel> getVodChannels() {
        return getDaoSession().getVodChannelDao().queryBuilder().whereOr(VodChannelDao.Properties.IsFavorite.eq(true), VodChannelDao.Properties.IsLock.eq(true)).list();
    }

    public static List<VodChannel> getVodChannels(long packId) {
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId)).list();
    }

    public static List<VodChannel> getVodChannelsFL(long packId) {
        // The where and whereOr conditions are combined with AND, so this returns rows of this
        // pack that are also favorite or locked.
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId)).whereOr(VodChannelDao.Properties.IsFavorite.eq(true), VodChannelDao.Properties.IsLock.eq(true)).list();
    }

    public static List<VodChannel> getVodChannelsLikes(long id, String name) {
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(id), VodChannelDao.Properties.Name.like("%" + name + "%")).limit(3).list();
    }

    private static List<VodChan> getVodChans() {
        return getDaoSession().getVodChanDao().queryBuilder().whereOr(VodChanDao.Properties.IsFavorite.eq(true), VodChanDao.Properties.IsLock.eq(true)).list();
    }

    private static List<VodChan> getVodChans(Long catId) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.CatId.eq(catId)).list();
    }

    private static List<VodChanIUD> getVodChansSUB() {
        return getDaoSession().getVodChanIUDDao().queryBuilder().whereOr(VodChanIUDDao.Properties.IsFavorite.eq(true), VodChanIUDDao.Properties.IsLock.eq(true)).list();
    }

    private static List<VodChanIUD> getVodChansX(String channelType) {
        // Rows of one type that are favorite or locked. syncVodChansIUDAll(list, type) uses them
        // as its source of flags.
        return getDaoSession().getVodChanIUDDao().queryBuilder().where(VodChanIUDDao.Properties.ChannelType.eq(channelType)).whereOr(VodChanIUDDao.Properties.IsFavorite.eq(true), VodChanIUDDao.Properties.IsLock.eq(true)).list();
    }

    public static List<VodChannel> getVodFavoriteChannels(long packId, boolean isFavorite) {
        return getDaoSession().getVodChannelDao().queryBuilder().where(VodChannelDao.Properties.PackId.eq(packId), VodChannelDao.Properties.IsFavorite.eq(isFavorite)).list();
    }

    /**
     * Network calls are subscribed on the io scheduler and items are delivered on the Android main
     * thread, so subscribers can update views directly.
     */
    public static Observable<Chan> loadFirstChanIUD() {
        // Each category list is flattened into single categories. throttleFirst lets the first one
        // through and drops others arriving in the next 10 seconds, so usually only one category's
        // channels are fetched. The second throttleFirst does the same to channels. Example:
        // categories A, B and C arrive together, so only A is fetched; its channels x, y and z
        // arrive together, so only x is emitted.
        return ApiClient.fetchNullCategories(null)
                .flatMap(new Function<CatList, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(CatList data) throws Exception {
                        return Observable.fromIterable(data.category);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<Chans>>() {
                    @Override
                    public Observable<Chans> apply(Cat data) throws Exception {
                        return ApiClient.fetchChansSim(data.categoryId, null);
                    }
                }).flatMap(new Function<Chans, ObservableSource<Chan>>() {
                    @Override
                    public ObservableSource<Chan> apply(Chans data) throws Exception {
                        return Observable.fromIterable(data.channels);
                    }
                }).throttleFirst(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Chan> loadFirstChanIUDX() {
        // A login type must be selected. A null entry throws NullPointerException at the first
        // getUrl() call. The entry is read once, and every stage below uses its URL and
        // credentials.
        LoginTypeEntry loginTypeEntry = LoginTypeStore.getSelectedLoginType();
        // Same shape as loadFirstChanIUD. Categories are flattened and throttled, then streams are
        // fetched per category and converted to Chan objects by PackageUtil with the server URL
        // and credentials, then throttled again.
        return ApiClient.fetchNeoCategories(loginTypeEntry.getUrl(), loginTypeEntry.getUserName(), loginTypeEntry.getUserPwd(), "get_live_categories")
                .flatMap(new Function<List<Cat>, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(List<Cat> data) throws Exception {
                        return Observable.fromIterable(data);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<List<ChanX>>>() {
                    @Override
                    public Observable<List<ChanX>> apply(Cat data) throws Exception {
                        // The numeric category id is sent as a string parameter.
                        return ApiClient.fetchStreamsByCategory(loginTypeEntry.getUrl(), loginTypeEntry.getUserName(), loginTypeEntry.getUserPwd(), "get_live_streams", String.valueOf(data.categoryId));
                    }
                })
                .flatMap(new Function<List<ChanX>, ObservableSource<Chan>>() {
                    @Override
                    public ObservableSource<Chan> apply(List<ChanX> data) throws Exception {
                        return Observable.fromIterable(PackageUtil.ChanXList2ChanList(data, loginTypeEntry.getUrl(), loginTypeEntry.getUserName(), loginTypeEntry.getUserPwd()));
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pipeline as loadFirstChanIUD, run against the sub endpoints and yielding ChanSUB items.
     */
    public static Observable<ChanSUB> loadFirstChanSUB() {
        return ApiClient.fetchSubCategories(null)
                .flatMap(new Function<CatList, Observable<Cat>>() {
                    @Override
                    public Observable<Cat> apply(CatList data) throws Exception {
                        return Observable.fromIterable(data.category);
                    }
                })
                .throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Cat, Observable<ChanSUBs>>() {
                    @Override
                    public Observable<ChanSUBs> apply(Cat data) throws Exception {
                        return ApiClient.fetchChanSubsSim(data.categoryId, null);
                    }
                }).flatMap(new Function<ChanSUBs, ObservableSource<ChanSUB>>() {
                    @Override
                    public ObservableSource<ChanSUB> apply(ChanSUBs data) throws Exception {
                        return Observable.fromIterable(data.channels);
                    }
                }).throttleFirst(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Channel> loadFirstChannelQHD() {
        return ApiClient.fetchPackageList(null, null)
                .flatMap(new Function<PackageList, Observable<Package>>() {
                    @Override
                    public Observable<Package> apply(PackageList data) {
                        return Observable.fromIterable(data.bouquets);
                    }
                }).filter(new Predicate<Package>() {
                    @Override
                    public boolean test(Package packages) throws Exception {
                        // Filtering before throttleFirst means the first package of this type is
                        // chosen, not the first package overall. A package with a null type throws
                        // from equals and ends the stream with an error.
                        return packages.type.equals("1");
                    }
                }).throttleFirst(10, TimeUnit.SECONDS)
                .flatMap(new Function<Package, Observable<Channels>>() {
                    @Override
                    public Observable<Channels> apply(Package pack) {
                        return ApiClient.fetchChannels(pack.id, null);
                    }
                }).flatMap(new Function<Channels, Observable<Channel>>() {
                    @Override
                    public Observable<Channel> apply(Channels data) {
                        return Observable.fromIterable(data.channels);
                    }
                }).throttleFirst(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static List<Chan> loadRegularChan() {
        // Most-opened channels: rows opened at least once, sorted by open count descending, at
        // most 15. The two methods below do the same for their tables.
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.OpenTimes.gt(0)).orderDesc(ChanDao.Properties.OpenTimes).limit(15).list();
    }

    public static List<ChanSUB> loadRegularChanSUB() {
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.OpenTimes.gt(0)).orderDesc(ChanSUBDao.Properties.OpenTimes).limit(15).list();
    }

    public static List<Channel> loadRegularChannels() {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.OpenTimes.gt(0)).orderDesc(ChannelDao.Properties.OpenTimes).limit(15).list();
    }

    public static void saveApps(AppEntry data) {
        // The two where calls are joined with AND, so a row counts only when both type and package
        // match. An app already saved with that pair is left unchanged, not replaced.
        long appCount = getDaoSession().getAppEntryDao().queryBuilder().where(AppEntryDao.Properties.Type.eq(data.getType())).where(AppEntryDao.Properties.AppPackage.eq(data.getAppPackage())).count();
        if (appCount <= 0) {
            getDaoSession().getAppEntryDao().insertOrReplace(data);
        }
    }

    public static void saveCat(Cat cat) {
        // update writes the entity into the row with its primary key and does not insert, so the
        // entity must already be stored. The other single-entity save methods below work the same
        // way.
        getDaoSession().getCatDao().update(cat);
    }

    public static void saveCatIUD(CatIUD cat) {
        getDaoSession().getCatIUDDao().update(cat);
    }

    public static void saveChannel(Chan chan) {
        getDaoSession().getChanDao().update(chan);
    }

    public static void saveChannel(ChanSUB channel) {
        getDaoSession().getChanSUBDao().update(channel);
    }

    public static void saveChannel(Channel channel) {
        getDaoSession().getChannelDao().update(channel);
    }

    public static void saveChannels(List<Channel> channels) {
        getDaoSession().getChannelDao().insertOrReplaceInTx(channels);
    }

    public static void saveChans(List<Chan> list) {
        // Plain insert in one transaction, not insert-or-replace, so the list must not repeat keys
        // already in the table.
        getDaoSession().getChanDao().insertInTx(list);
    }

    public static void savePackage(Package p) {
        getDaoSession().getPackageDao().update(p);
    }

    public static void savePackageSeries(PackageSeries p) {
        getDaoSession().getPackageSeriesDao().update(p);
    }

    public static void saveVodChan(VodChan chan) {
        getDaoSession().getVodChanDao().update(chan);
    }

    public static void saveVodChanIUD(VodChanIUD chan) {
        getDaoSession().getVodChanIUDDao().update(chan);
    }

    public static void saveVodChannel(VodChannel channel) {
        getDaoSession().getVodChannelDao().update(channel);
    }

    public static List<Cat> searchCats(String name) {
        // Searches only categories under the fixed parent id "201", matching the name as a
        // substring, at most 15 rows.
        return getDaoSession().getCatDao().queryBuilder().where(CatDao.Properties.ParentId.eq("201"), CatDao.Properties.CategoryName.like("%" + name + "%")).limit(15).list();
    }

    public static List<ChanSUB> searchChanSUBs(String name) {
        // Title substring search capped at 30 rows. The three search methods below use the same
        // cap, and searchVodChans keeps only "movie" rows.
        return getDaoSession().getChanSUBDao().queryBuilder().where(ChanSUBDao.Properties.ChannelTitle.like("%" + name + "%")).limit(30).list();
    }

    public static List<Channel> searchChannels(String name) {
        return getDaoSession().getChannelDao().queryBuilder().where(ChannelDao.Properties.Name.like("%" + name + "%")).limit(30).list();
    }

    public static List<Chan> searchChans(String title) {
        return getDaoSession().getChanDao().queryBuilder().where(ChanDao.Properties.ChannelTitle.like("%" + title + "%")).limit(30).list();
    }

    public static List<VodChan> searchVodChans(String title) {
        return getDaoSession().getVodChanDao().queryBuilder().where(VodChanDao.Properties.ChannelTitle.like("%" + title + "%"), VodChanDao.Properties.ChannelType.eq("movie")).limit(30).list();
    }

    public static void syncVodChans(List<VodChan> chans, Long catId) {
        // Incoming rows are first assigned to this category and cleared, so any row without a
        // stored match starts with favorite, lock and adult all false.
        for (VodChan chan : chans) {
            chan.catId = catId;
            chan.isFavorite = false;
            chan.isLock = false;
            chan.adult = false;
        }
        List<VodChan> vodChans = getVodChans(catId);
        Set<String> nameSet = new HashSet();
        // For each stored row, the first incoming row with the same title takes its favorite and
        // lock flags, and the title is recorded in nameSet. A stored row whose title is already
        // recorded skips every comparison, so when stored titles repeat, only the first copy
        // passes its flags on.
        for (VodChan v : vodChans) {
            for (VodChan c : chans) {
                if (nameSet.contains(v.channelTitle)) {
                    continue;
                }
                if (v.channelTitle.equals(c.channelTitle)) {
                    nameSet.add(v.channelTitle);
                    c.isFavorite = v.isFavorite;
                    c.isLock = v.isLock;
                    break;
                }
            }
            // Stored rows whose title is absent from the new list are deleted one by one. Example:
            // stored A and B with incoming A and C: B is deleted, incoming A keeps stored A's
            // flags, and C is added unflagged.
            if (!nameSet.contains(v.channelTitle)) {
                deleteVodChan(v);
            }
        }
        // One transaction writes the whole incoming list, replacing any row that shares an
        // incoming key.
        getDaoSession().getVodChanDao().insertOrReplaceInTx(chans);
    }

    public static void syncCat(List<Cat> cats, long parentId) {
        for (Cat cat : cats) {
            cat.parentId = parentId;
            cat.isFavorite = false;
            cat.isLock = false;
        }
        List<Cat> origCats = getCats(parentId);
        Set<String> nameSet = new HashSet();
        for (Cat v : origCats) {
            for (Cat c : cats) {
                // Here the skip test reads the incoming row's name, so an incoming category
                // already matched by an earlier stored row is passed over and never takes flags
                // twice.
                if (nameSet.contains(c.categoryName)) {
                    continue;
                }
                if (v.categoryName.equals(c.categoryName)) {
                    nameSet.add(v.categoryName);
                    c.isFavorite = v.isFavorite;
                    c.isLock = v.isLock;
                    break;
                }
            }
            // A stored category with no same-named incoming category is deleted. A stored
            // duplicate of an already recorded name is kept, because this test also reads nameSet.
            if (!nameSet.contains(v.categoryName)) {
                deleteCat(v);
            }
        }
        getDaoSession().getCatDao().insertOrReplaceInTx(cats);
    }

    /**
     * Same merge as syncCat, applied to the IUD category table and its rows under this parent.
     */
    public static void syncCatIUD(List<CatIUD> cats, long parentId) {
        for (CatIUD cat : cats) {
            cat.parentId = parentId;
            cat.isFavorite = false;
            cat.isLock = false;
        }
        List<CatIUD> origCats = getCatIUDs(parentId);
        Set<String> nameSet = new HashSet();
        for (CatIUD v : origCats) {
            for (CatIUD c : cats) {
                if (nameSet.contains(c.categoryName)) {
                    continue;
                }
                if (v.categoryName.equals(c.categoryName)) {
                    nameSet.add(v.categoryName);
                    c.isFavorite = v.isFavorite;
                    c.isLock = v.isLock;
                    break;
                }
            }
            if (!nameSet.contains(v.categoryName)) {
                deleteCatIUD(v);
            }
        }
        getDaoSession().getCatIUDDao().insertOrReplaceInTx(cats);
    }


    /**
     * Same merge as syncChansSim on the ChanSUB table, except that the adult flag is not reset.
     * Each incoming title is also logged at debug level.
     */
    public static void syncChanSUBsSim(List<ChanSUB> chans, long catId) {
        for (ChanSUB chan : chans) {
            AppLog.debug("nowis", chan.channelTitle);
            chan.catId = catId;
            chan.isFavorite = false;
            chan.isLock = false;
        }
        List<ChanSUB> origChans = getChanSUBs(catId);
        Set<String> nameSet = new HashSet();
        for (ChanSUB oc : origChans) {
            for (ChanSUB c : chans) {
                if (nameSet.contains(oc.channelTitle)) {
                    continue;
                }
                if (oc.channelTitle.equals(c.channelTitle)) {
                    nameSet.add(oc.channelTitle);
                    c.isFavorite = oc.isFavorite;
                    c.isLock = oc.isLock;
                    break;
                }
            }
            if (!nameSet.contains(oc.channelTitle)) {
                deleteChanSUB(oc);
            }
        }
        getDaoSession().getChanSUBDao().insertOrReplaceInTx(chans);
    }

    public static void syncChannels(List<Channel> channels, long prePackId) {
        // Every incoming channel whose name equals a stored favorite or locked channel takes that
        // channel's favorite, lock and open count. Open counts of channels that were neither
        // favorite nor locked are not carried over, because getChannels() does not return them.
        List<Channel> origChannels = getChannels();
        if (origChannels != null && origChannels.size() > 0) {
            for (Channel c : channels) {
                for (Channel c2 : origChannels) {
                    if (c2.name.equals(c.name)) {
                        c.isFavorite = c2.isFavorite;
                        c.isLock = c2.isLock;
                        c.openTimes = c2.openTimes;
                        break;
                    }
                }
            }
        }
        // The table is emptied before saving, so channels missing from the new list disappear even
        // if they were favorites.
        getDaoSession().getChannelDao().deleteAll();
        saveChannels(channels);
    }

    /**
     * Like syncChansSim; the kept rows are written over with insert-or-replace. The elapsed time
     * in milliseconds is logged at the end.
     */
    public static void syncChans(List<Chan> chans, long catId) {
        long start = System.currentTimeMillis();
        for (Chan chan : chans) {
            AppLog.debug("nowis", chan.channelTitle);
            chan.catId = catId;
            chan.isFavorite = false;
            chan.isLock = false;
            chan.adult = false;
        }
        List<Chan> origChans = getChans(catId);
        Set<String> nameSet = new HashSet();
        for (Chan oc : origChans) {
            for (Chan c : chans) {
                // The skip test reads the incoming title. A later stored row whose title is
                // already recorded finds no partner and copies nothing, yet it is not deleted,
                // because the deletion test below also reads nameSet.
                if (nameSet.contains(c.channelTitle)) {
                    continue;
                }
                if (oc.channelTitle.equals(c.channelTitle)) {
                    nameSet.add(oc.channelTitle);
                    c.isFavorite = oc.isFavorite;
                    c.isLock = oc.isLock;
                    break;
                }
            }
            if (!nameSet.contains(oc.channelTitle)) {
                AppLog.debug("delete channel " + oc.channelTitle);
                deleteChan(oc);
            }
        }
        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
        AppLog.debug("sync cost " + (System.currentTimeMillis() - start));
    }

    public static void syncChansAll(List<Chan> chans) {
        // The outer loop walks incoming rows. The first stored favorite or locked row with the
        // same title gives its flags, and its title goes into nameSet, so later incoming rows with
        // that title stay unflagged.
        List<Chan> origChans = getChans();
        if (origChans.size() > 0) {
            Set<String> nameSet = new HashSet();
            for (Chan oc : chans) {
                for (Chan c : origChans) {
                    if (nameSet.contains(c.channelTitle)) {
                        continue;
                    }
                    if (c.channelTitle.equals(oc.channelTitle)) {
                        nameSet.add(c.channelTitle);
                        oc.isFavorite = c.isFavorite;
                        oc.isLock = c.isLock;
                        break;
                    }
                }
            }
        }
        // The whole Chan table is emptied and replaced by the new list. Incoming rows keep
        // whatever catId they carry, and rows absent from the list are removed whatever their
        // category.
        deleteDBChans();
        AppLog.info("all chan size syncChansAll: " + chans.size());
        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
    }

    /**
     * Same as syncChansAll for ChanSUB rows, with flags taken from stored favorite or locked
     * ChanSUBs before the table is replaced.
     */
    public static void syncChansAllSUB(List<ChanSUB> chans) {
        List<ChanSUB> origChans = getChanSUBs();
        if (origChans.size() > 0) {
            Set<String> nameSet = new HashSet();
            for (ChanSUB c : chans) {
                for (ChanSUB oc : origChans) {
                    if (nameSet.contains(oc.channelTitle)) {
                        continue;
                    }
                    if (oc.channelTitle.equals(c.channelTitle)) {
                        nameSet.add(oc.channelTitle);
                        c.isFavorite = oc.isFavorite;
                        c.isLock = oc.isLock;
                        break;
                    }
                }
            }
        }
        deleteDBChanSUBs();
        getDaoSession().getChanSUBDao().insertOrReplaceInTx(chans);
    }


    /**
     * The per-category merge that syncVodChans also follows. The skip test reads the stored title,
     * so a stored duplicate of an already matched title copies nothing and is kept.
     */
    public static void syncChansSim(List<Chan> chans, long catId) {
        for (Chan chan : chans) {
            AppLog.debug("nowis", chan.channelTitle);
            chan.catId = catId;
            chan.isFavorite = false;
            chan.isLock = false;
            chan.adult = false;
        }
        List<Chan> origChans = getChans(catId);
        Set<String> nameSet = new HashSet();
        for (Chan oc : origChans) {
            for (Chan c : chans) {
                if (nameSet.contains(oc.channelTitle)) {
                    continue;
                }
                if (oc.channelTitle.equals(c.channelTitle)) {
                    nameSet.add(oc.channelTitle);
                    c.isFavorite = oc.isFavorite;
                    c.isLock = oc.isLock;
                    break;
                }
            }
            if (!nameSet.contains(oc.channelTitle)) {
                deleteChan(oc);
            }
        }
        getDaoSession().getChanDao().insertOrReplaceInTx(chans);
    }

    public static void syncPackage(List<Package> packs, long prePackId) {
        // Packages are matched by id, not name, and only stored favorite or locked packages supply
        // flags. The table is then fully replaced.
        List<Package> origPackages = getPackages();
        if (origPackages != null && origPackages.size() > 0) {
            for (Package p : packs) {
                for (Package p2 : origPackages) {
                    // equals compares id values, not object references.
                    if (p2.id.equals(p.id)) {
                        p.isFavorite = p2.isFavorite;
                        p.isLock = p2.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageDao().deleteAll();
        getDaoSession().getPackageDao().insertOrReplaceInTx(packs);
    }

    public static void syncPackageFilms(List<PackageFilm> packs, long prePackId) {
        // getPackageFilms() returns every stored film package, not only flagged ones, so each
        // stored row with a matching id supplies its flags.
        List<PackageFilm> origPackages = getPackageFilms();
        if (origPackages != null && origPackages.size() > 0) {
            for (PackageFilm pf : packs) {
                for (PackageFilm op : origPackages) {
                    if (op.id.equals(pf.id)) {
                        pf.isFavorite = op.isFavorite;
                        pf.isLock = op.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageFilmDao().deleteAll();
        getDaoSession().getPackageFilmDao().insertOrReplaceInTx(packs);
    }

    public static void syncPackageSeries(List<PackageSeries> packs, long prePackId) {
        // Flags come only from flagged series, matched by id, before the table is replaced.
        List<PackageSeries> origPackages = getPackagesSeries();
        if (origPackages != null && origPackages.size() > 0) {
            for (PackageSeries ps : packs) {
                for (PackageSeries ops : origPackages) {
                    if (ops.id.equals(ps.id)) {
                        ps.isFavorite = ops.isFavorite;
                        ps.isLock = ops.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getPackageSeriesDao().deleteAll();
        getDaoSession().getPackageSeriesDao().insertOrReplaceInTx(packs);
    }

    public static void syncVodChannels(List<VodChannel> channels, long prePackId) {
        List<VodChannel> origChannels = getVodChannels();
        if (origChannels != null && origChannels.size() > 0) {
            for (VodChannel vc : channels) {
                for (VodChannel vc2 : origChannels) {
                    // Matching uses the ch field. A null ch on an incoming channel throws
                    // NullPointerException.
                    if (vc.ch.equals(vc2.ch)) {
                        vc.isFavorite = vc2.isFavorite;
                        vc.isLock = vc2.isLock;
                        break;
                    }
                }
            }
        }
        getDaoSession().getVodChannelDao().deleteAll();
        getDaoSession().getVodChannelDao().insertOrReplaceInTx(channels);
    }

    public static void syncVodChansAll(List<VodChan> chans) {
        List<VodChan> origChans = getVodChans();
        if (origChans.size() > 0) {
            Set<String> nameSet = new HashSet();
            for (VodChan oc : chans) {
                for (VodChan c : origChans) {
                    // Incoming titles are converted from HTML to plain text before comparison.
                    // This runs only when stored favorite or locked rows exist; otherwise titles
                    // are stored as received.
                    oc.channelTitle = Html.fromHtml(oc.channelTitle).toString();
                    if (nameSet.contains(c.channelTitle)) {
                        continue;
                    }
                    if (c.channelTitle.equals(oc.channelTitle)) {
                        nameSet.add(c.channelTitle);
                        oc.isFavorite = c.isFavorite;
                        oc.isLock = c.isLock;
                        break;
                    }
                }
            }
        }
        // The table is emptied, so only the incoming list remains.
        deleteAllVodChans();
        getDaoSession().getVodChanDao().insertOrReplaceInTx(chans);
    }

    /**
     * Replaces the whole IUD channel table, carrying flags over from flagged rows of every type.
     */
    public static void syncVodChansIUDAll(List<VodChanIUD> chans) {
        List<VodChanIUD> origChans = getVodChansSUB();
        if (origChans.size() > 0) {
            Set<String> nameSet = new HashSet();
            for (VodChanIUD c : chans) {
                for (VodChanIUD oc : origChans) {
                    if (nameSet.contains(oc.channelTitle)) {
                        continue;
                    }
                    if (oc.channelTitle.equals(c.channelTitle)) {
                        nameSet.add(oc.channelTitle);
                        c.isFavorite = oc.isFavorite;
                        c.isLock = oc.isLock;
                        break;
                    }
                }
            }
        }
        deleteAllVodChansIUD();
        getDaoSession().getVodChanIUDDao().insertOrReplaceInTx(chans);
    }

    /**
     * Type-scoped variant: flags come from flagged rows of this type, and only rows of this type
     * are deleted. Rows of other types stay, though insertOrReplaceInTx can still overwrite any
     * row that shares an incoming key.
     */
    public static void syncVodChansIUDAll(List<VodChanIUD> chans, String channelType) {
        List<VodChanIUD> origChans = getVodChansX(channelType);
        if (origChans.size() > 0) {
            Set<String> nameSet = new HashSet();
            for (VodChanIUD c : chans) {
                for (VodChanIUD oc : origChans) {
                    if (nameSet.contains(oc.channelTitle)) {
                        continue;
                    }
                    if (oc.channelTitle.equals(c.channelTitle)) {
                        nameSet.add(oc.channelTitle);
                        c.isFavorite = oc.isFavorite;
                        c.isLock = oc.isLock;
                        break;
                    }
                }
            }
        }
        deleteAllVodChansIUD(channelType);
        getDaoSession().getVodChanIUDDao().insertOrReplaceInTx(chans);
    }

    /**
     * greenDAO's development helper drops every table on upgrade; this subclass overrides
     * onUpgrade to migrate the data instead.
     */
    public static class DbOpenHelper extends DaoMaster.DevOpenHelper {

        public DbOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            // MigrationHelper copies the listed tables' data aside, lets the listener drop and
            // recreate the whole schema through DaoMaster, then restores the rows into the new
            // tables, so stored flags survive a schema version change.
            MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }, CatDao.class,
                    ChanDao.class,
                    VodChanDao.class,
                    VodChanIUDDao.class,
                    CatIUDDao.class,
                    ChanSUBDao.class,
                    PackageDao.class,
                    PackageFilmDao.class,
                    PackageSeriesDao.class,
                    ChannelDao.class,
                    VodChannelDao.class);
        }
    }
}
