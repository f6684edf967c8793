/*
 * Checks DBManager's storage rules on a database emptied before every test. Server lists are
 * synced into tables keyed by a parent or category id. User flags such as favourite, lock and open
 * count must survive on rows kept by a resync, and rows missing from the new list must be deleted.
 * The class also covers substring searches, wiping tables and settings, and upgrading an older
 * schema. Two helpers build a channel with a URL derived from its title and a category with only
 * its name and id set.
 */
package com.renratec.etsiptviptv.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renratec.etsiptviptv.AppContext;
import com.renratec.etsiptviptv.TestDb;
import com.renratec.etsiptviptv.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Before
    public void setUp() {
        TestDb.reset();
    }

    private static Chan chan(String title) {
        Chan chan = new Chan();
        chan.channelTitle = title;
        chan.channelUrl = "http://tv.local/" + title;
        return chan;
    }

    private static Cat cat(String name, long id) {
        return new Cat(name, id, 0L, false, false);
    }

    @Test
    public void resyncKeepsFavouritesAndLocksAndDropsWhatTheServerNoLongerLists() {
        // The first sync stores News and Sport under parent 300. News is marked favourite, then a
        // resync with News and Kids must keep that flag and drop Sport.
        DBManager.syncCat(new ArrayList<>(Arrays.asList(cat("News", 1), cat("Sport", 2))), 300);
        Cat news = DBManager.getCats(300).get(0);
        news.isFavorite = true;
        DBManager.saveCat(news);

        DBManager.syncCat(new ArrayList<>(Arrays.asList(cat("News", 1), cat("Kids", 3))), 300);

        List<Cat> cats = DBManager.getCats(300);
        assertEquals(2, cats.size());
        for (Cat c : cats) {
            // Only News may be favourite, since Kids arrives without the flag.
            assertEquals("News".equals(c.categoryName), c.isFavorite);
            assertFalse("Sport".equals(c.categoryName));
        }

        // The same rule applies to channels under category 7. After Two is locked, a sync of Two
        // and Three keeps the lock, deletes One and leaves two rows.
        DBManager.syncChansSim(new ArrayList<>(Arrays.asList(chan("One"), chan("Two"))), 7);
        Chan two = DBManager.getChan("Two");
        two.isLock = true;
        DBManager.saveChannel(two);
        DBManager.syncChansSim(new ArrayList<>(Arrays.asList(chan("Two"), chan("Three"))), 7);
        assertTrue(DBManager.getChan("Two").isLock);
        assertNull(DBManager.getChan("One"));
        assertEquals(2, DBManager.getChans(7).size());

        // The same with syncChans, over channels it already holds.
        DBManager.syncChans(new ArrayList<>(Arrays.asList(chan("Two"), chan("Four"))), 7);
        // syncChans follows the rule too: Two stays locked, Three is deleted and the count stays
        // at 2.
        assertTrue(DBManager.getChan("Two").isLock);
        assertNull(DBManager.getChan("Three"));
        assertEquals(2, DBManager.getChans(7).size());
    }

    @Test
    public void aFilmAndAnEpisodeOfTheSameTitleDiffer() {
        // VodChan equality must look beyond the title. With series and sets set, the episode
        // differs from the film in both directions, while two films with the same title are equal.
        VodChan film = new VodChan();
        film.channelTitle = "Harbour";
        VodChan episode = new VodChan();
        episode.channelTitle = "Harbour";
        episode.series = "Harbour";
        episode.sets = "1";
        assertFalse(episode.equals(film));
        assertFalse(film.equals(episode));
        VodChan same = new VodChan();
        same.channelTitle = "Harbour";
        assertTrue(same.equals(film));
    }

    @Test
    public void withoutALoginTheUserCodeIsEmpty() {
        // With no login stored, getUserInfo is expected to return an object whose activeCode is an
        // empty string, not null.
        assertEquals("", DBManager.getUserInfo().activeCode);
    }

    @Test
    public void wholeTableSyncKeepsFlagsOfChannelsByName() {
        // syncChannels matches stored rows by name. The user's favourite flag and open count of 4
        // carry over, while ch is replaced from a to b by the server's row.
        Channel one = new Channel();
        one.name = "One";
        one.ch = "a";
        DBManager.syncChannels(new ArrayList<>(Arrays.asList(one)), 0);
        Channel stored = DBManager.getChannel("One");
        stored.isFavorite = true;
        stored.openTimes = 4;
        DBManager.saveChannel(stored);

        Channel again = new Channel();
        again.name = "One";
        again.ch = "b";
        DBManager.syncChannels(new ArrayList<>(Arrays.asList(again)), 0);

        stored = DBManager.getChannel("One");
        assertTrue(stored.isFavorite);
        assertEquals(Integer.valueOf(4), stored.openTimes);
        assertEquals("b", stored.ch);
    }

    @Test
    public void searchesMatchAnywhereInTheNameUnderTheirParent() {
        // searchChans matches anywhere in the name: BBC hits two channels, while Two hits only BBC
        // Two.
        DBManager.syncChansAll(new ArrayList<>(Arrays.asList(chan("BBC One"), chan("BBC Two"), chan("Arte"))));
        assertEquals(2, DBManager.searchChans("BBC").size());
        assertEquals(1, DBManager.searchChans("Two").size());

        DBManager.syncCat(new ArrayList<>(Arrays.asList(cat("Drama series", 1), cat("Comedy series", 2))), 201);
        DBManager.syncCat(new ArrayList<>(Arrays.asList(cat("Drama films", 3))), 202);
        // getSearchCats is limited to parent 201, so Drama films under 202 is left out. searchCats
        // spans all parents and finds both series categories.
        assertEquals(1, DBManager.getSearchCats(201, "Drama").size());
        assertEquals(2, DBManager.searchCats("series").size());
    }

    @Test
    public void clearDataEmptiesTablesAndSettings() {
        DBManager.syncChansAll(new ArrayList<>(Arrays.asList(chan("One"))));
        Prefs.putString("last_channel", "One");

        // clearData is expected to wipe both the tables and Prefs: afterwards no first channel
        // remains and last_channel reads null.
        DBManager.clearData();

        assertTrue(DBManager.getFirstChan().isEmpty());
        assertNull(Prefs.getString("last_channel"));
    }

    @Test
    public void schemaUpgradeKeepsRowsOfTheColumnsBothVersionsShare() {
        // Builds an older database by hand at the file DBManager opens. It has version 1, a CHAN
        // table with an extra GONE column and no category column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                AppContext.context.getDatabasePath("lxtreambox.db"), null);
        old.execSQL("CREATE TABLE CHAN (CHANNEL_TITLE TEXT PRIMARY KEY NOT NULL, CHANNEL_URL TEXT, IS_FAVORITE INTEGER, GONE TEXT)");
        ContentValues row = new ContentValues();
        row.put("CHANNEL_TITLE", "Kept");
        row.put("CHANNEL_URL", "http://tv.local/kept");
        row.put("IS_FAVORITE", 1);
        row.put("GONE", "x");
        old.insert("CHAN", null, row);
        old.setVersion(1);
        old.close();

        // This first read through DBManager opens the old file and upgrades it. Shared columns
        // keep their values, while catId, absent from the old table, reads null.
        Chan kept = DBManager.getChan("Kept");

        assertEquals("http://tv.local/kept", kept.channelUrl);
        assertTrue(kept.isFavorite);
        assertNull(kept.catId);
    }
}
