package com.renratec.etsiptviptv.DB;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Xtream stream address that every Xtream channel, film and episode plays from. */
@RunWith(RobolectricTestRunner.class)
public class URLUtilTest {

    @Test
    public void addsSchemeAndSlashOnlyWhereMissing() {
        assertEquals("http://tv.local:8080/live/user/pwd/7.ts",
                URLUtil.toURl("tv.local:8080", "live", "user", "pwd", 7, "ts"));
        // A given scheme is kept and a trailing slash is not doubled.
        assertEquals("https://tv.local/movie/user/pwd/12.mp4",
                URLUtil.toURl("https://tv.local/", "movie", "user", "pwd", 12, "mp4"));
    }
}
