package com.renratec.etsiptviptv;

import com.renratec.etsiptviptv.DB.DBManager;
import com.renratec.etsiptviptv.DB.DaoMaster;

import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: each test starts with a fresh database, as a new install does, out of touch mode,
 * and with clicks
 * enabled (ButterKnife's click guard is one flag for the whole app, re-enabled by a post that a
 * test may end before).
 */
public class TestDb {
    public static void reset() {
        DaoMaster open = ReflectionHelpers.getStaticField(DBManager.class, "daoMaster");
        // The open database is closed before its field is cleared, since nothing would be left
        // holding it to close it later.
        if (open != null) open.getDatabase().close();
        ReflectionHelpers.setStaticField(DBManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(DBManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(DBManager.class, "userInfo", null);
        // A box is driven by its remote: no touch mode, so views take focus as they do there.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }
}
