/*
 * Calls ApiClient's endpoints against the local provider server and checks both the parsed answers
 * and what they leave in the database through DBManager. Provider.result runs a call and hands
 * back its item, so each test reads like synchronous code. Downloads report through a listener
 * instead and are awaited. Answers depend on the user code, a code of one kind gets no catalogue
 * from another kind's endpoint, and xtream calls take the server's base URL with a user and
 * password. setUp resets the database and keeps the base URL, both for xtream calls and for
 * building expected URLs.
 */
package com.renratec.etsiptviptv.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.etsiptviptv.DB.Chan;
import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.Listings;
import com.renratec.etsiptviptv.DB.UserInfo;
import com.renratec.etsiptviptv.Provider;
import com.renratec.etsiptviptv.TestDb;
import com.renratec.etsiptviptv.util.AesUtil;
import com.renratec.etsiptviptv.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private String base;

    @Before
    public void setUp() {
        TestDb.reset();
        base = Provider.start().getBaseUrl();
    }

    private static UserInfo user(String code) {
        // Only the code varies between users; the other three constructor arguments stay fixed, so
        // the answers below depend on the code alone.
        return new UserInfo(code, "00:11:22:33:44:55", "serial", "box");
    }

    @Test
    public void codeLoginsAreAcceptedForValidCodesOfTheirKindOnly() {
        // One code gives both a type ("001") and a country ("de") from the IP entry.
        assertEquals("001", Provider.result(ApiClient.fetchIpEntry("170001")).type);
        assertEquals("de", Provider.result(ApiClient.fetchIpEntry("170001")).countryCode);
        // authenticate accepts 170001 with status "001" and a message containing "after". It gives
        // "002" for 170099 and for 150001, while authenticateNeo gives "001" for 150001, so each
        // endpoint accepts its own codes.
        assertEquals("001", Provider.result(ApiClient.authenticate(user("170001"))).authentification.get(0).status);
        assertTrue(Provider.result(ApiClient.authenticate(user("170001"))).authentification.get(0).msg.contains("after"));
        assertEquals("002", Provider.result(ApiClient.authenticate(user("170099"))).authentification.get(0).status);
        assertEquals("002", Provider.result(ApiClient.authenticate(user("150001"))).authentification.get(0).status);
        assertEquals("001", Provider.result(ApiClient.authenticateNeo(user("150001"))).authentification.get(0).status);
        // These endpoints report codeInfo.status as a number rather than a string: 190001 gives 1,
        // 190099 gives 0, and fetchSubAuth gives 1 for 310001.
        assertEquals(1, (int) Provider.result(ApiClient.fetchAuthKey(user("190001"))).codeInfo.status);
        assertEquals(0, (int) Provider.result(ApiClient.fetchAuthKey(user("190099"))).codeInfo.status);
        assertEquals(1, (int) Provider.result(ApiClient.fetchSubAuth(user("310001"))).codeInfo.status);
    }

    @Test
    public void xtreamLoginNeedsTheRightPassword() {
        // fetchAuth reports the xtream check in userInfo.auth: 1 for the right password and 0 for
        // a wrong one.
        assertEquals(1, Provider.result(ApiClient.fetchAuth(base, "demo", "demo123")).userInfo.auth);
        assertEquals(0, Provider.result(ApiClient.fetchAuth(base, "demo", "wrong")).userInfo.auth);
    }

    @Test
    public void eachKindOfCatalogueEndsInTheDatabase() {
        // All calls are built first and then run one after another through Provider.result, so
        // every write is done before the database is read.
        List<Observable<?>> calls = new ArrayList<>();
        calls.add(ApiClient.fetchLiveChannels("170001"));
        calls.add(ApiClient.fetchLivePackages("170001"));
        calls.add(ApiClient.fetchSeriesPackages("170001"));
        calls.add(ApiClient.fetchChansAll("190001"));
        calls.add(ApiClient.fetchCategoryList("190001"));
        calls.add(ApiClient.syncCategoryIUD("190001", 1, 301));
        calls.add(ApiClient.fetchCategorySync("310001"));
        calls.add(ApiClient.fetchChanSubsAll("310001"));
        calls.add(ApiClient.syncCategoryList("310001", 1, 201));
        calls.add(ApiClient.syncVodMovies(base, "demo", "demo123", "get_vod_streams"));
        calls.add(ApiClient.fetchVodCategoryIUDs(base, "demo", "demo123", "get_series_categories"));
        for (Observable<?> call : calls) Provider.result(call);

        // The channel's ch field is stored encrypted. Decrypting it with CONFIG_TOKEN as both key
        // and IV gives the server's URL for channel 1.
        String ch = DBManager.getChannels(1).get(0).ch;
        assertEquals(base + "live/qhd/1.ts?", AesUtil.decryptAes(ch, ApiConfig.CONFIG_TOKEN, ApiConfig.CONFIG_TOKEN));
        // Each count reads back the rows that one of the catalogue calls above stored.
        assertEquals(2, DBManager.getQhdAllPackages("1").size());
        assertTrue(DBManager.getPackageSeries(201) != null);
        assertEquals(2, DBManager.getCats(300).size());
        assertEquals(2, DBManager.getChans(31).size());
        assertEquals("IUD Drama series", DBManager.getCatIUDs(301).get(0).categoryName);
        assertEquals(2, DBManager.getChanSUBs(51).size());
        assertEquals(2, DBManager.getCats(201).size());
        assertEquals(1, DBManager.getCatIUDs(601).size());
        // The movie found by "Cold" has its URL built from the base, user and password the VOD
        // sync was called with, plus the stream id and extension.
        assertEquals(base + "movie/demo/demo123/2002.mkv", DBManager.getVodChanIUDLike("movie", "Cold").get(0).channelUrl);

        // A code of another kind gets no catalogue.
        Provider.result(ApiClient.fetchChansAll("310001").onErrorReturnItem(new com.renratec.etsiptviptv.DB.Chans()));
        assertEquals(2, DBManager.getChans(31).size());

        Provider.result(ApiClient.fetchCategories(base, "demo", "demo123", "get_live_categories"));
        Provider.result(ApiClient.syncChansAllByCategory(base, "demo", "demo123", "get_live_streams"));
        Chan world = DBManager.getChans(1).get(0);
        // After the xtream live sync, channel URLs take the form base, "live", user, password,
        // then the stream id with ".ts".
        assertEquals(base + "live/demo/demo123/1001.ts", world.channelUrl);
        assertEquals(2, DBManager.getCats(600).size());
    }

    @Test
    public void epgComesAsNowAndNextInEachServersEncoding() {
        Listings iud = Provider.result(ApiClient.fetchListings("190001", 3101));
        assertEquals(2, iud.epg_listings.size());
        // This server sends titles Base64-encoded; flag 0 is Base64.DEFAULT. The test accepts
        // either title as the first entry.
        String now = new String(Base64.decode(iud.epg_listings.get(0).getTitle(), 0));
        assertTrue(now.equals("Top Stories") || now.equals("Markets"));

        Listings sub = Provider.result(ApiClient.fetchNeoListings("310001", 5201));
        // fetchNeoListings gives titles as plain text.
        assertEquals("Cartoons", sub.epg_listings.get(0).getTitle());

        Listings xtream = Provider.result(ApiClient.fetchListingsByDate(base, "demo", "demo123", "get_short_epg", 1003));
        // The xtream short EPG is Base64-encoded too; the second entry is checked.
        assertEquals("Feature film", new String(Base64.decode(xtream.epg_listings.get(1).getTitle(), 0)));
    }

    @Test
    public void movieInfoOfEachServer() {
        // Movie info comes in two shapes: an info object for fetchMovieInfo and fetchVodMovieInfo,
        // and a vodinfo array for fetchMovieInfoIUD.
        assertEquals("L. Pratt", Provider.result(ApiClient.fetchMovieInfo("310001", "6201")).info.director);
        assertEquals("R. Knox", Provider.result(ApiClient.fetchVodMovieInfo(base, "demo", "demo123", "get_vod_info", 2001)).info.director);
        assertEquals("F. Lang", Provider.result(ApiClient.fetchMovieInfoIUD("190001", "4201")).vodinfo[0].director);
    }

    @Test
    public void downloadReportsProgressThenCompletionOrAnError() {
        final File dest = new File(AppContext.context.getCacheDir(), "update.apk");
        // One-element arrays hold what the listener writes, because an anonymous class can capture
        // only effectively final locals.
        final long[] last = new long[2];
        final Object[] end = new Object[1];
        ApiClient.downloadFile(base + "files/protvbox-2.apk", dest.getPath(), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
                last[0] = current;
                last[1] = total;
            }

            @Override
            public void onComplete() {
                end[0] = "done";
            }

            @Override
            public void onError(Exception e) {
                end[0] = e;
            }
        });
        // Waits until onComplete or onError has ended the download.
        Provider.await(() -> end[0] != null);
        assertEquals("done", end[0]);
        // The last progress report has current and total both equal to the saved file's size, so
        // the listener saw the whole file.
        assertEquals(dest.length(), last[0]);
        assertEquals(dest.length(), last[1]);
        assertTrue(dest.length() > 40000);

        // Cleared so that the wait below sees only the second download's outcome.
        end[0] = null;
        // A file the server lacks ends in onError with the exception, never in onComplete.
        ApiClient.downloadFile(base + "files/missing.apk", dest.getPath(), new ApiClient.ProgressListener() {
            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onComplete() {
                end[0] = "done";
            }

            @Override
            public void onError(Exception e) {
                end[0] = e;
            }
        });
        Provider.await(() -> end[0] != null);
        assertNotNull(end[0]);
        assertTrue(end[0] instanceof Exception);
    }
}
