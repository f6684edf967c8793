/*
 * Each server call becomes a deferred RxJava request on an IO thread. A URL builder (code, user or
 * xtream) makes the address, get adds the query pairs, read fetches the body and Gson parses it,
 * then main moves delivery to the Android main thread. Catalogue calls attach a doOnNext before
 * main, so the DBManager write runs on the IO thread and ends before subscribers see the value; an
 * exception thrown there reaches them as onError. Nothing is sent until someone subscribes, and
 * each subscription sends the request again. downloadFile works apart from this, on a plain thread
 * with a main-looper Handler.
 */
package com.renratec.etsiptviptv.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratec.etsiptviptv.DB.Auth;
import com.renratec.etsiptviptv.DB.AuthX;
import com.renratec.etsiptviptv.DB.Authentification;
import com.renratec.etsiptviptv.DB.Cat;
import com.renratec.etsiptviptv.DB.CatIUD;
import com.renratec.etsiptviptv.DB.CatList;
import com.renratec.etsiptviptv.DB.CatListIUD;
import com.renratec.etsiptviptv.DB.ChanSUBs;
import com.renratec.etsiptviptv.DB.ChanX;
import com.renratec.etsiptviptv.DB.Channels;
import com.renratec.etsiptviptv.DB.Chans;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.IPEntry;
import com.renratec.etsiptviptv.DB.Listings;
import com.renratec.etsiptviptv.DB.MovieInfo;
import com.renratec.etsiptviptv.DB.MovieInfoIUD;
import com.renratec.etsiptviptv.DB.PackageFilm;
import com.renratec.etsiptviptv.DB.PackageList;
import com.renratec.etsiptviptv.DB.PackageSeries;
import com.renratec.etsiptviptv.DB.PackageUtil;
import com.renratec.etsiptviptv.DB.SeriesChanX;
import com.renratec.etsiptviptv.DB.SeriesEpisodes;
import com.renratec.etsiptviptv.DB.UserInfo;
import com.renratec.etsiptviptv.DB.VersionInfo;
import com.renratec.etsiptviptv.DB.VersionUpdateInfo;
import com.renratec.etsiptviptv.DB.VodChanIUD;
import com.renratec.etsiptviptv.DB.VodChanX;
import com.renratec.etsiptviptv.DB.VodChannel;
import com.renratec.etsiptviptv.DB.VodChans;
import com.renratec.etsiptviptv.util.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The provider's servers: the code-based API at ApiConfig's base address, and the Xtream player
 * API at the address the user gives. Each call runs on an IO thread and delivers on the main
 * thread; the catalogue calls store what they fetch through DBManager before delivering.
 */
public class ApiClient {

    /** Progress of downloadFile, reported on the main thread. */
    public interface ProgressListener {
        /**
         * current is the number of bytes written so far; total is the reported content length, or
         * current again when the server gives no length.
         */
        void onProgress(long current, long total);

        /**
         * Posted only after both streams are closed, so the file on disk is complete when this
         * runs.
         */
        void onComplete();

        /**
         * Receives a non-200 status as an IOException, and any other failure while connecting,
         * creating directories or writing.
         */
        void onError(Exception e);
    }

    /**
     * One parser shared by every request; Gson instances are thread-safe, so concurrent IO-thread
     * parses can use it.
     */
    private static final Gson GSON = new Gson();

    // ---- code logins -------------------------------------------------------------------------

    /** Which kind of login a code is, and the country of this box. */
    public static Observable<IPEntry> fetchIpEntry(String code) {
        // The code is passed as a query pair rather than through code(), so a null code is left
        // out of the address instead of being sent.
        return main(get(IPEntry.class, ApiConfig.getBaseUrl() + "api/ip", "code", code));
    }

    /** Checks a 001/004 code. */
    public static Observable<Authentification> authenticate(UserInfo userInfo) {
        // user() sends the code, mac, serial and model of userInfo as query parameters.
        return main(get(Authentification.class, user("api/auth", userInfo)));
    }

    /** Checks a 0010/0040 code. */
    public static Observable<Authentification> authenticateNeo(UserInfo userInfo) {
        return main(get(Authentification.class, user("api/neo/auth", userInfo)));
    }

    /** Checks a 002 code. */
    public static Observable<Auth> fetchAuthKey(UserInfo userInfo) {
        return main(get(Auth.class, user("api/iud/auth", userInfo)));
    }

    /** Checks a saved 002 code again. */
    public static Observable<Auth> fetchCodeAuth(UserInfo userInfo) {
        return main(get(Auth.class, user("api/iud/code", userInfo)));
    }

    /** Checks a 003 code. */
    public static Observable<Auth> fetchSubAuth(UserInfo userInfo) {
        return main(get(Auth.class, user("api/sub/auth", userInfo)));
    }

    // ---- 001/004 catalogue -------------------------------------------------------------------

    public static Observable<Channels> fetchLiveChannels(String code) {
        // Storing happens in doOnNext, which sits before main and so runs on the IO thread ahead
        // of delivery; parent 0 comes from syncChannels.
        return main(get(Channels.class, code("api/qhd/channels", code)).doOnNext(syncChannels()));
    }

    /**
     * Same storing as the previous call; only the path segment differs.
     */
    public static Observable<Channels> fetchLiveChannelsRaw(String code) {
        return main(get(Channels.class, code("api/raw/channels", code)).doOnNext(syncChannels()));
    }

    public static Observable<PackageList> fetchLivePackages(String code) {
        return main(get(PackageList.class, code("api/qhd/packages", code)).doOnNext(syncPackages()));
    }

    public static Observable<PackageList> fetchLivePackagesRaw(String code) {
        return main(get(PackageList.class, code("api/raw/packages", code)).doOnNext(syncPackages()));
    }

    /**
     * The empty anonymous subclass keeps the List element type at runtime, so Gson builds
     * VodChannel objects rather than maps.
     */
    public static Observable<List<VodChannel>> fetchVodChannels(String code) {
        return main(get(new TypeToken<List<VodChannel>>() {
        }, code("api/qhd/vod", code)).doOnNext(syncVodChannels()));
    }

    public static Observable<List<VodChannel>> fetchVodChannelsRaw(String code) {
        return main(get(new TypeToken<List<VodChannel>>() {
        }, code("api/raw/vod", code)).doOnNext(syncVodChannels()));
    }

    public static Observable<List<PackageFilm>> fetchVodFilmPackages(String code) {
        return main(get(new TypeToken<List<PackageFilm>>() {
        }, code("api/qhd/vod/packages", code)).doOnNext(syncPackageFilms()));
    }

    public static Observable<List<PackageFilm>> fetchVodFilmPackagesRaw(String code) {
        return main(get(new TypeToken<List<PackageFilm>>() {
        }, code("api/raw/vod/packages", code)).doOnNext(syncPackageFilms()));
    }

    public static Observable<List<PackageSeries>> fetchSeriesPackages(String code) {
        return main(get(new TypeToken<List<PackageSeries>>() {
        }, code("api/qhd/series/packages", code)).doOnNext(syncPackageSeries()));
    }

    public static Observable<List<PackageSeries>> fetchVodSeriesPackages(String code) {
        return main(get(new TypeToken<List<PackageSeries>>() {
        }, code("api/raw/series/packages", code)).doOnNext(syncPackageSeries()));
    }

    /** The bouquets of the user of this box (the saved code when userInfo is null); not stored. */
    public static Observable<PackageList> fetchPackageList(Long parentId, UserInfo userInfo) {
        // The request is built only from the resolved UserInfo; orCurrent falls back to the saved
        // user from DBManager.
        return main(get(PackageList.class, user("api/qhd/packages", orCurrent(userInfo))));
    }

    /** The channels of one bouquet; not stored. */
    public static Observable<Channels> fetchChannels(Long packId, UserInfo userInfo) {
        // packId goes through String.valueOf, so a null Long is sent as the text "null" rather
        // than left out.
        return main(get(Channels.class, user("api/qhd/channels", orCurrent(userInfo)), "pack_id", String.valueOf(packId)));
    }

    // ---- 002 catalogue -----------------------------------------------------------------------

    public static Observable<Chans> fetchChansAll(String code) {
        // Only the channels field of the reply is stored; the whole reply is still delivered.
        return main(get(Chans.class, code("api/iud/channels", code)).doOnNext(new Consumer<Chans>() {
            @Override
            public void accept(Chans chans) {
                DBManager.syncChansAll(chans.channels);
            }
        }));
    }

    /** Live categories, stored under parent 300. */
    public static Observable<CatList> fetchCategoryList(String code) {
        // syncCats passes cats.category to DBManager.syncCat with 300 as the parent.
        return main(get(CatList.class, code("api/iud/categories", code)).doOnNext(syncCats(300)));
    }

    public static Observable<List<VodChanIUD>> fetchVodChansIUD(String code) {
        return main(get(new TypeToken<List<VodChanIUD>>() {
        }, code("api/iud/vod", code)).doOnNext(new Consumer<List<VodChanIUD>>() {
            @Override
            public void accept(List<VodChanIUD> chans) {
                DBManager.syncVodChansIUDAll(chans);
            }
        }));
    }

    /** VOD categories of one type (1 series, 2 films), stored under parentId. */
    public static Observable<CatListIUD> syncCategoryIUD(String code, final long type, final long parentId) {
        // type travels as a query parameter, while parentId is used only locally for storing and
        // is final so the inner Consumer can capture it.
        return main(get(CatListIUD.class, code("api/iud/vod/categories", code), "type", String.valueOf(type))
                .doOnNext(new Consumer<CatListIUD>() {
                    @Override
                    public void accept(CatListIUD cats) {
                        DBManager.syncCatIUD(cats.category, parentId);
                    }
                }));
    }

    /** The live categories of the user of this box; not stored. */
    public static Observable<CatList> fetchNullCategories(UserInfo userInfo) {
        return main(get(CatList.class, user("api/iud/categories", orCurrent(userInfo))));
    }

    /** The channels of one category, stored under it. */
    public static Observable<Chans> fetchChansSim(final Long categoryId, UserInfo userInfo) {
        // categoryId is both the query filter and the parent the reply is stored under, so the
        // stored rows match what was asked for.
        return main(get(Chans.class, user("api/iud/channels", orCurrent(userInfo)), "category_id", String.valueOf(categoryId))
                .doOnNext(new Consumer<Chans>() {
                    @Override
                    public void accept(Chans chans) {
                        DBManager.syncChansSim(chans.channels, categoryId);
                    }
                }));
    }

    /** EPG of a 002 channel; titles and descriptions in Base64. */
    public static Observable<Listings> fetchListings(String code, Integer channelId) {
        // channelId goes through String.valueOf, so a null Integer is sent as "null".
        return main(get(Listings.class, code("api/iud/epg", code), "channel_id", String.valueOf(channelId)));
    }

    public static Observable<MovieInfoIUD> fetchMovieInfoIUD(String code, String vodId) {
        return main(get(MovieInfoIUD.class, code("api/iud/vod/info", code), "vod_id", vodId));
    }

    // ---- 003 catalogue -----------------------------------------------------------------------

    public static Observable<ChanSUBs> fetchChanSubsAll(String code) {
        // Stores chans.channels through the SUB variant of DBManager's bulk sync.
        return main(get(ChanSUBs.class, code("api/sub/channels", code)).doOnNext(new Consumer<ChanSUBs>() {
            @Override
            public void accept(ChanSUBs chans) {
                DBManager.syncChansAllSUB(chans.channels);
            }
        }));
    }

    /** Live categories, stored under parent 200. */
    public static Observable<CatList> fetchCategorySync(String code) {
        return main(get(CatList.class, code("api/sub/categories", code)).doOnNext(syncCats(200)));
    }

    public static Observable<VodChans> fetchVodChansAll(String code) {
        return main(get(VodChans.class, code("api/sub/vod", code)).doOnNext(new Consumer<VodChans>() {
            @Override
            public void accept(VodChans chans) {
                DBManager.syncVodChansAll(chans.channels);
            }
        }));
    }

    /** VOD categories of one type (1 series, 2 films), stored under parentId. */
    public static Observable<CatList> syncCategoryList(String code, long type, long parentId) {
        // Unlike syncCategoryIUD, this parses a CatList and stores through syncCats, that is
        // DBManager.syncCat.
        return main(get(CatList.class, code("api/sub/vod/categories", code), "type", String.valueOf(type))
                .doOnNext(syncCats(parentId)));
    }

    /** The live categories of the user of this box; not stored. */
    public static Observable<CatList> fetchSubCategories(UserInfo userInfo) {
        return main(get(CatList.class, user("api/sub/categories", orCurrent(userInfo))));
    }

    /** The channels of one category, stored under it. */
    public static Observable<ChanSUBs> fetchChanSubsSim(final Long categoryId, UserInfo userInfo) {
        return main(get(ChanSUBs.class, user("api/sub/channels", orCurrent(userInfo)), "category_id", String.valueOf(categoryId))
                .doOnNext(new Consumer<ChanSUBs>() {
                    @Override
                    public void accept(ChanSUBs chans) {
                        DBManager.syncChanSUBsSim(chans.channels, categoryId);
                    }
                }));
    }

    /** EPG of a 003 channel, in plain text. */
    public static Observable<Listings> fetchNeoListings(String code, Integer channelId) {
        return main(get(Listings.class, code("api/sub/epg", code), "channel_id", String.valueOf(channelId)));
    }

    public static Observable<MovieInfo> fetchMovieInfo(String code, String vodId) {
        return main(get(MovieInfo.class, code("api/sub/vod/info", code), "vod_id", vodId));
    }

    // ---- Xtream ------------------------------------------------------------------------------

    public static Observable<AuthX> fetchAuth(String url, String userName, String userPwd) {
        // A null action leaves the action parameter out, so the request carries only the username
        // and password.
        return main(get(AuthX.class, xtream(url, userName, userPwd, null)));
    }

    /** Live categories, stored under parent 600. */
    public static Observable<List<Cat>> fetchCategories(String url, String userName, String userPwd, String action) {
        // The reply is a bare JSON array, hence the TypeToken; it is stored under parent 600
        // before delivery.
        return main(get(new TypeToken<List<Cat>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(new Consumer<List<Cat>>() {
            @Override
            public void accept(List<Cat> cats) {
                DBManager.syncCat(cats, 600);
            }
        }));
    }

    /** Live categories; not stored. */
    public static Observable<List<Cat>> fetchNeoCategories(String url, String userName, String userPwd, String action) {
        return main(get(new TypeToken<List<Cat>>() {
        }, xtream(url, userName, userPwd, action)));
    }

    /** The live streams of one category; not stored. */
    public static Observable<List<ChanX>> fetchStreamsByCategory(String url, String userName, String userPwd, String action, String categoryId) {
        // A null categoryId is dropped by get, so the request then carries no category filter.
        return main(get(new TypeToken<List<ChanX>>() {
        }, xtream(url, userName, userPwd, action), "category_id", categoryId));
    }

    /** The short EPG of one stream; titles and descriptions in Base64. */
    public static Observable<Listings> fetchListingsByDate(String url, String userName, String userPwd, String action, Integer streamId) {
        return main(get(Listings.class, xtream(url, userName, userPwd, action), "stream_id", String.valueOf(streamId)));
    }

    /** All live streams, stored as channels with their stream addresses. */
    public static Observable<List<ChanX>> syncChansAllByCategory(final String url, final String userName, final String userPwd, String action) {
        return main(get(new TypeToken<List<ChanX>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(new Consumer<List<ChanX>>() {
            @Override
            public void accept(List<ChanX> chans) {
                // The credentials and server address are passed to the converter so it can build
                // each channel's stream address before the list is stored.
                DBManager.syncChansAll(PackageUtil.ChanXList2ChanList(chans, url, userName, userPwd));
            }
        }));
    }

    /** All films, stored as "movie" rows with their stream addresses. */
    public static Observable<List<VodChanX>> syncVodMovies(final String url, final String userName, final String userPwd, String action) {
        return main(get(new TypeToken<List<VodChanX>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(new Consumer<List<VodChanX>>() {
            @Override
            public void accept(List<VodChanX> chans) {
                // The second argument labels the stored rows as "movie".
                DBManager.syncVodChansIUDAll(PackageUtil.VodChanXList2VodChanIUDList(chans, url, userName, userPwd), "movie");
            }
        }));
    }

    /** All series, stored as "series" rows. */
    public static Observable<List<SeriesChanX>> syncVodSeries(final String url, final String userName, final String userPwd, String action) {
        return main(get(new TypeToken<List<SeriesChanX>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(new Consumer<List<SeriesChanX>>() {
            @Override
            public void accept(List<SeriesChanX> series) {
                // The same store as syncVodMovies, with rows labelled "series".
                DBManager.syncVodChansIUDAll(PackageUtil.SeriesChanXList2VodChanIUDList(series, url, userName, userPwd), "series");
            }
        }));
    }

    /** Film categories, stored under parent 602. */
    public static Observable<List<CatIUD>> fetchCategoryIUDs(String url, String userName, String userPwd, String action) {
        // syncCatIUDs passes the list to DBManager.syncCatIUD with 602 as the parent.
        return main(get(new TypeToken<List<CatIUD>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(syncCatIUDs(602)));
    }

    /** Series categories, stored under parent 601. */
    public static Observable<List<CatIUD>> fetchVodCategoryIUDs(String url, String userName, String userPwd, String action) {
        return main(get(new TypeToken<List<CatIUD>>() {
        }, xtream(url, userName, userPwd, action)).doOnNext(syncCatIUDs(601)));
    }

    /** A series' episodes, by season. */
    public static Observable<SeriesEpisodes> fetchSeriesInfo(String url, String userName, String userPwd, String action, Integer seriesId) {
        // seriesId goes through String.valueOf, so a null Integer is sent as "null".
        return main(get(SeriesEpisodes.class, xtream(url, userName, userPwd, action), "series_id", String.valueOf(seriesId)));
    }

    public static Observable<MovieInfo> fetchVodMovieInfo(String url, String userName, String userPwd, String action, Integer vodId) {
        return main(get(MovieInfo.class, xtream(url, userName, userPwd, action), "vod_id", String.valueOf(vodId)));
    }

    // ---- the app -----------------------------------------------------------------------------

    public static Observable<VersionUpdateInfo> fetchVersionUpdateInfo() {
        // A bare address with no query pairs; no user or code is sent.
        return main(get(VersionUpdateInfo.class, ApiConfig.getBaseUrl() + "api/version"));
    }

    /** The ad video's version and address. */
    public static Observable<VersionInfo> fetchVersionInfo() {
        return main(get(VersionInfo.class, ApiConfig.getBaseUrl() + "api/ad/version"));
    }

    /** Downloads url to destPath on its own thread. */
    public static void downloadFile(final String url, final String destPath, final ProgressListener listener) {
        // The Handler is bound to the main looper, so every listener callback runs on the main
        // thread whatever thread calls this.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Thrown inside the try, so a bad status reaches the listener through onError
                    // instead of escaping the thread.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    // Holds -1 when the server sends no length; see the fallback below.
                    final long total = connection.getContentLengthLong();
                    File dest = new File(destPath);
                    // Creates any missing folders; a false result from mkdirs is not checked, and
                    // a failure then shows up when the file is opened.
                    dest.getParentFile().mkdirs();
                    // try-with-resources closes both streams before onComplete is posted, even
                    // when a write fails.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        // read returns -1 at the end of the stream, which ends the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // A final copy of the running count for the Runnable to capture, since
                            // done keeps changing.
                            final long current = done;
                            // One post per chunk read: a 1 MiB body read in full 8192-byte chunks
                            // queues 128 progress callbacks.
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With no length (total -1), current is passed as the total,
                                    // so callers see 100% at every step instead of a negative
                                    // total.
                                    listener.onProgress(current, total > 0 ? total : current);
                                }
                            });
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete();
                        }
                    });
                } catch (final Exception e) {
                    // e is final so the Runnable can capture it; all errors, including the status
                    // IOException, end here.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    // ---- requests ----------------------------------------------------------------------------

    private static <T> Observable<T> get(Class<T> type, String address, String... query) {
        // Wraps the Class in a TypeToken so both overloads share a single code path.
        return get(TypeToken.get(type), address, query);
    }

    /** address plus query pairs (name, value, ...); a null value is left out. */
    private static <T> Observable<T> get(final TypeToken<T> type, final String address, final String... query) {
        // fromCallable defers the work until subscription, so building the Observable costs
        // nothing and each subscriber triggers its own request.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Starts from the already-built address, so the pairs added below follow any
                // parameters it already carries.
                Uri.Builder uri = Uri.parse(address).buildUpon();
                // Pairs are read two at a time; a trailing name with no value is ignored. For
                // ("category_id", "7") the address gains category_id=7; for ("category_id", null)
                // it is unchanged.
                for (int i = 0; i + 1 < query.length; i += 2) {
                    if (query[i + 1] != null) uri.appendQueryParameter(query[i], query[i + 1]);
                }
                // Blocking network read; safe here because subscribeOn puts this callable on the
                // IO scheduler.
                String body = read(uri.build().toString());
                T result = GSON.fromJson(body, type.getType());
                // Gson returns null for an empty body; RxJava's fromCallable rejects null, so an
                // explicit exception gives a readable error instead.
                if (result == null) throw new EOFException("empty reply from " + address);
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Delivers on the main thread, after any storing done on the IO thread. */
    private static <T> Observable<T> main(Observable<T> observable) {
        // Only changes the thread downstream; doOnNext steps applied before this call keep running
        // on the IO thread.
        return observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package-private, blocking, and always returns the whole body as one string.
     */
    static String read(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Timeouts are in milliseconds: 10 seconds to connect and 20 seconds between reads.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            // The message uses getPath, which excludes the query string, so the code or
            // credentials in the query are not copied into the exception text.
            throw new IOException("HTTP " + status + " for " + connection.getURL().getPath());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Collects every chunk until read returns -1, so the text is decoded only once all
            // bytes have arrived.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding the whole byte array at once avoids splitting a multi-byte UTF-8 character
            // across chunk boundaries.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static String code(String path, String code) {
        // Uri.Builder percent-encodes the code, so special characters in it cannot break the
        // query.
        return Uri.parse(ApiConfig.getBaseUrl() + path).buildUpon()
                .appendQueryParameter("code", code).build().toString();
    }

    private static String user(String path, UserInfo userInfo) {
        // Each of the four values is encoded as its own query parameter in the order shown.
        return Uri.parse(ApiConfig.getBaseUrl() + path).buildUpon()
                .appendQueryParameter("code", userInfo.activeCode)
                .appendQueryParameter("mac", userInfo.mac)
                .appendQueryParameter("serial", userInfo.serial)
                .appendQueryParameter("model", userInfo.model).build().toString();
    }

    private static UserInfo orCurrent(UserInfo userInfo) {
        // Lets screen code pass null to mean the user saved on this box.
        return userInfo != null ? userInfo : DBManager.getUserInfo();
    }

    /** The player API of an Xtream server, as URLUtil writes its addresses. */
    private static String xtream(String url, String userName, String userPwd, String action) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
        // The slash is added only when missing, so "host/" and "host" both lead to a single "/"
        // before player_api.php.
        if (!url.endsWith("/")) url = url + "/";
        Uri.Builder uri = Uri.parse(url + "player_api.php").buildUpon()
                .appendQueryParameter("username", userName)
                .appendQueryParameter("password", userPwd);
        // Calls that only check the login pass null and send no action.
        if (action != null) uri.appendQueryParameter("action", action);
        return uri.build().toString();
    }

    private static Consumer<Channels> syncChannels() {
        return new Consumer<Channels>() {
            @Override
            public void accept(Channels channels) {
                // Shared by both the qhd and raw channel calls, which store their lists with
                // parent 0.
                DBManager.syncChannels(channels.channels, 0);
            }
        };
    }

    private static Consumer<PackageList> syncPackages() {
        return new Consumer<PackageList>() {
            @Override
            public void accept(PackageList packages) {
                // The bouquets field is what gets stored, with parent 0.
                DBManager.syncPackage(packages.bouquets, 0);
            }
        };
    }

    private static Consumer<List<VodChannel>> syncVodChannels() {
        return new Consumer<List<VodChannel>>() {
            @Override
            public void accept(List<VodChannel> channels) {
                // A new Consumer is made each call; none holds state, so sharing would behave the
                // same.
                DBManager.syncVodChannels(channels, 0);
            }
        };
    }

    private static Consumer<List<PackageFilm>> syncPackageFilms() {
        return new Consumer<List<PackageFilm>>() {
            @Override
            public void accept(List<PackageFilm> packages) {
                // Film packages are stored with parent 0.
                DBManager.syncPackageFilms(packages, 0);
            }
        };
    }

    private static Consumer<List<PackageSeries>> syncPackageSeries() {
        return new Consumer<List<PackageSeries>>() {
            @Override
            public void accept(List<PackageSeries> packages) {
                // Used by both series-package calls, which store with parent 0.
                DBManager.syncPackageSeries(packages, 0);
            }
        };
    }

    private static Consumer<CatList> syncCats(final long parentId) {
        return new Consumer<CatList>() {
            @Override
            public void accept(CatList cats) {
                // parentId is final so the Consumer can capture it; the category field of the
                // reply is what gets stored.
                DBManager.syncCat(cats.category, parentId);
            }
        };
    }

    private static Consumer<List<CatIUD>> syncCatIUDs(final long parentId) {
        return new Consumer<List<CatIUD>>() {
            @Override
            public void accept(List<CatIUD> cats) {
                // Stores the whole list under the captured parent, used for both 601 and 602.
                DBManager.syncCatIUD(cats, parentId);
            }
        };
    }
}
